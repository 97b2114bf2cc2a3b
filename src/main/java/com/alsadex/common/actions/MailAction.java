/*
 * Opens a mail intent addressed to the stored email when clicked.
 */
package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.utils.IntentUtils;

import timber.log.Timber;

public class MailAction implements Actionnable {

    private String mEmailAddress;
    private Context mContext;

    public MailAction(Context context, String emailAddress) {
        mEmailAddress = emailAddress;
        mContext = context;
    }

    @Override
    public void performClick() {
        // An exception from the launch is logged with the address and does not reach the caller.
        try {
            IntentUtils.launchMailIntent(mContext, mEmailAddress);
        } catch (Exception e) {
            Timber.e(e, "Unable to launch Mail activity with mail %s", mEmailAddress);
        }
    }
}
