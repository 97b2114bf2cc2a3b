/*
 * Hosts the sign-in dialog in an empty layout; AuthHelper starts it for result when the account
 * authenticator asks for user input.
 */
package com.alsadex.auth;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alsadex.common.FragmentAccountAuthenticatorActivity;
import com.alsadex.models.LeadsSettings;

import timber.log.Timber;

public class GEAuthentActivity extends FragmentAccountAuthenticatorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(new FrameLayout(this));

        // A missing extra reads as 0, which the check below treats as an error.
        long eventId = getIntent().getLongExtra("key_event_id", 0);

        if (eventId == 0) {
            Timber.e("EventID must be passed");
            finish();
        }

        // The fragment manager restores a shown dialog after recreation, so looking it up by tag
        // keeps a second copy from being added.
        if (getSupportFragmentManager().findFragmentByTag("dialog_authent") == null) {
            boolean stateSignIn = false;
            GEAuthentDialog dialog = GEAuthentDialog.newInstance(stateSignIn, eventId, getIntent().getStringExtra("arg_login_hint"), getIntent().getStringExtra("arg_password_hint"), LeadsSettings.getLeadsHidePassword());
            dialog.show(getSupportFragmentManager(), "dialog_authent");
        }
    }
}
