/*
 * Opens the stored address through an intent helper when clicked.
 */
package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.utils.IntentUtils;

import timber.log.Timber;

public class AddressAction implements Actionnable {

    private String mAddress;
    private Context mContext;

    public AddressAction(Context context, String address) {
        mAddress = address;
        mContext = context;
    }

    @Override
    public void performClick() {
        // Any exception from the launch is logged with the address instead of reaching the caller.
        try {
            IntentUtils.launchAddressIntent(mContext, mAddress);
        } catch (Exception e) {
            Timber.e(e, "Unable to launch Address activity with address %s", mAddress);
        }
    }
}
