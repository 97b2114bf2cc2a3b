/*
 * Checks one TextView's text against its rules in the order they were added, and sets or clears
 * the error shown on that view.
 */
package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of one field. validate() shows the message of the first broken rule on the field.
 */
public class Validate {

    private final TextView mSource;
    private final List<AbstractValidator> mValidators = new ArrayList<>();

    public Validate(TextView source) {
        mSource = source;
    }

    public void addValidator(AbstractValidator validator) {
        mValidators.add(validator);
    }

    public boolean isValid() {
        // A null text is checked as the empty string, so rules never receive null.
        String value = mSource.getText() == null ? "" : mSource.getText().toString();
        for (AbstractValidator validator : mValidators) {
            // The first broken rule wins: its message is shown and the later rules are not run.
            if (!validator.isValid(value)) {
                mSource.setError(validator.getMessage());
                return false;
            }
        }
        // All rules passed, so any earlier error is removed from the field.
        mSource.setError(null);
        return true;
    }

    public TextView getSource() {
        return mSource;
    }
}
