/*
 * Asks the user to log in before the leads screen opens. The login button calls
 * LeadsAuthHelper.getOrCreateAccount, and its result comes back either through the Callbacks
 * methods or through onActivityResult with request code 100. Both success paths meet in
 * loginSuccess, which replaces this fragment with the one LeadsFragmentDispatcher picks. Errors
 * and cancellations only show a toast and leave this screen in place.
 */
package com.alsadex.modules.leads;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.auth.LeadsAuthHelper;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;

public class LeadsAskForLoginFragment extends LeadsBasicFragment implements View.OnClickListener, LeadsAuthHelper.Callbacks {


    /**
     * Only the module ID goes into the arguments; getModuleId reads it back when the base class
     * builds its provider.
     */
    public static LeadsAskForLoginFragment newInstance(String moduleId) {
        LeadsAskForLoginFragment fragment = new LeadsAskForLoginFragment();
        Bundle b = buildBundle(moduleId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.leads_ask_login_fragment;
    }

    private Button mLoginButton;

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        mLoginButton = (Button) view.findViewById(R.id.button_leads_login);
        mLoginButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        showDisclaimer();
    }

    private void checkForAuthent() {
        // The event ID is passed as both arguments of getAuthOptions, and this fragment receives
        // the outcome as its own Callbacks listener.
        LeadsAuthHelper.getOrCreateAccount(this, getActivity(), ModuleProvider.getAuthOptions(getEventID(), getEventID()), this);
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
        loginSuccess();
    }

    @Override
    public void onGetOrCreateAccountError() {
        Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetOrCreateAccountCancelled() {
        Toast.makeText(getActivity(), "CANCELLED", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // authentication request
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    loginSuccess();
                } else {
                    onGetOrCreateAccountCancelled();
                }
                break;
        }
        // The super call runs for every request code, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        checkForAuthent();
    }

    /**
     * The show-splash flag is saved for the current event, with a null setting stored as false.
     */
    private void loginSuccess() {
        Application.getInstance().setShowSplash(Application.getInstance().getEventId(), BooleanUtils.falseIfNull(getProvider().getLeadsSettings().getShowSplash()));
        // The cast requires the host to be a GEMainActivity, otherwise it throws
        // ClassCastException.
        GEMainActivity activity = (GEMainActivity) getActivity();
        activity.removeLastFragment();
        // Removing this fragment first means back navigation does not return to the login prompt.
        activity.addFragment(LeadsFragmentDispatcher.getFragment(activity, LeadsFragmentDispatcher.getModuleID()), "leads");
    }

}
