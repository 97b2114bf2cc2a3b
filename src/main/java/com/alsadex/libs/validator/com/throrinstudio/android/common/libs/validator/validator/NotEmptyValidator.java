/*
 * Rejects text that is missing, empty or made only of blanks.
 */
package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator;

import android.content.Context;
import android.text.TextUtils;

import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.AbstractValidator;
import com.alsadex.sforl.R;

/**
 * The text must hold something other than blanks.
 */
public class NotEmptyValidator extends AbstractValidator {

    public NotEmptyValidator(Context context) {
        super(context, R.string.validator_empty);
    }

    @Override
    public boolean isValid(String value) {
        // Trimmed before the test, so a text of spaces fails; null stays null, which
        // TextUtils.isEmpty also treats as empty.
        return !TextUtils.isEmpty(value == null ? null : value.trim());
    }
}
