/*
 * Opens the stored phone number through an intent helper when clicked.
 */
package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.utils.IntentUtils;

import timber.log.Timber;

public class PhoneAction implements Actionnable {

    private String mPhoneNumber;
    private Context mContext;

    public PhoneAction(Context context, String phoneNumber) {
        mPhoneNumber = phoneNumber;
        mContext = context;
    }

    @Override
    public void performClick() {
        // An exception from the launch is logged with the number and does not reach the caller.
        try {
            IntentUtils.launchPhoneNumber(mContext, mPhoneNumber);
        } catch (Exception e) {
            Timber.e(e, "Unable to launch Phone Number activity with number %s", mPhoneNumber);
        }
    }
}
