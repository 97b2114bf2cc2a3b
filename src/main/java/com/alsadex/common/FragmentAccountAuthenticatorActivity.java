package com.alsadex.common;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * AccountAuthenticatorActivity on a FragmentActivity, so that support fragments can be used.
 * The AccountAuthenticatorResponse passed by the authenticator in the intent is answered when the
 * activity finishes: with the result set by setAccountAuthenticatorResult, or as canceled.
 */
public class FragmentAccountAuthenticatorActivity extends FragmentActivity {

    /**
     * Null when the activity was not started by the AccountManager; finish then answers nobody.
     */
    private AccountAuthenticatorResponse mAccountAuthenticatorResponse = null;
    private Bundle mResultBundle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onRequestContinued tells the waiting caller that this activity now handles the request,
        // so it keeps waiting for onResult or onError.
        mAccountAuthenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (mAccountAuthenticatorResponse != null) {
            mAccountAuthenticatorResponse.onRequestContinued();
        }
    }

    /**
     * Result sent back to the AccountManager caller when the activity finishes.
     */
    public final void setAccountAuthenticatorResult(Bundle result) {
        // Only read in finish, so the last call before finishing wins.
        mResultBundle = result;
    }

    @Override
    public void finish() {
        if (mAccountAuthenticatorResponse != null) {
            if (mResultBundle != null) {
                mAccountAuthenticatorResponse.onResult(mResultBundle);
            } else {
                // Leaving without a result, by back or by code, is reported to the caller as a
                // cancel.
                mAccountAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            // Answered once, even if finish is called again.
            mAccountAuthenticatorResponse = null;
        }
        super.finish();
    }
}
