package com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator;

import android.content.Context;

/**
 * One rule on a field's text, with the message shown when the text breaks it.
 */
public abstract class AbstractValidator {

    protected Context mContext;
    private final int mErrorMessageRes;

    public AbstractValidator(Context context, int errorMessageRes) {
        mContext = context;
        mErrorMessageRes = errorMessageRes;
    }

    /**
     * From Validate, value is never null: a null text arrives as "".
     */
    public abstract boolean isValid(String value);

    /**
     * Resolved on each call, so the resource is looked up afresh.
     */
    public String getMessage() {
        return mContext.getString(mErrorMessageRes);
    }
}
