package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a form: validate() checks every field, showing the errors on all the wrong ones.
 */
public class Form {

    private final List<Validate> mValidates = new ArrayList<>();

    public void addValidates(Validate validate) {
        mValidates.add(validate);
    }

    public boolean validate() {
        boolean valid = true;
        for (Validate validate : mValidates) {
            // &= rather than && so every field is checked and shows its own error. An empty form
            // is valid.
            valid &= validate.isValid();
        }
        return valid;
    }
}
