package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.AbstractValidator;
import com.alsadex.sforl.R;

/**
 * The text must be an e-mail address; an empty text passes (NotEmptyValidator checks that).
 */
public class EmailValidator extends AbstractValidator {

    public EmailValidator(Context context) {
        super(context, R.string.validator_email);
    }

    @Override
    public boolean isValid(String value) {
        // Blanks around the address are trimmed before matching. A text of blanks alone is not
        // empty, so it fails here.
        return TextUtils.isEmpty(value) || Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches();
    }
}
