/*
 * Shows the login and password form plus optional lost password, registration and guest buttons,
 * each set up in initViews from what the profile provider allows. signIn checks the fields,
 * disables the form and starts the service. The outcome comes back through the two
 * onEventMainThread handlers, which either take the user on to the event or re-enable the form
 * with the error. The prelaunch flag and the event id travel in the fragment arguments and decide
 * where the user goes next.
 */
package com.alsadex.modules.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.devspark.appmsg.AppMsg;
import com.alsadex.Application;
import com.alsadex.models.AuthLogin;
import com.alsadex.models.AuthentRegistration;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.SignInUpService;
import com.alsadex.sforl.R;
import com.alsadex.utils.AppMsgUtils;
import com.alsadex.utils.CollectionsUtils;

import java.util.List;

import timber.log.Timber;

/**
 * Profile sign-in with the event's native connector (login and password), through
 * SignInUpService. It also leads to the lost password screen, the registration form and, before
 * the event starts (prelaunch), the guest entry, when the event allows them.
 */
public class ProfileConnectionFragment extends GEBasicFragment<ProfileModuleProvider, ProfileModuleDesignProvider>
        implements View.OnClickListener {

    /**
     * These argument keys are visible to the package. The prelaunch flag decides whether the guest
     * button shows and where continueToEvent leads.
     */
    static final String KEY_PRELAUNCH = "isPrelaunch";
    static final String KEY_CONNECTOR = "key_connector";

    private EditText mLogin;
    private EditText mPassword;
    private Button mSignInButton;
    private Button mLostPasswordButton;
    private Button mRegisterButton;
    private Button mGuestButton;

    public static ProfileConnectionFragment newInstance(Bundle args) {
        ProfileConnectionFragment fragment = new ProfileConnectionFragment();
        // A null Bundle is replaced by an empty one, so getArguments is never null for fragments
        // made here.
        fragment.setArguments(args != null ? args : new Bundle());
        return fragment;
    }

    public static ProfileConnectionFragment newInstance(boolean isPrelaunch, String connector) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_PRELAUNCH, isPrelaunch);
        args.putString(KEY_CONNECTOR, connector);
        return newInstance(args);
    }

    private boolean isPrelaunch() {
        // A missing flag reads as false, meaning not prelaunch.
        return getArguments().getBoolean(KEY_PRELAUNCH, false);
    }

    @Override
    public long getEventID() {
        // An event id in the arguments overrides the one from the base class. newInstance(boolean,
        // String) never puts one, so only a Bundle passed to newInstance(Bundle) can carry it. The
        // provider and the sign-in both use this id.
        return getArguments() != null && getArguments().containsKey("key_event_id")
                ? getArguments().getLong("key_event_id") : super.getEventID();
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mLogin = (EditText) view.findViewById(R.id.profile_connection_login);
        mPassword = (EditText) view.findViewById(R.id.profile_connection_password);
        mSignInButton = (Button) view.findViewById(R.id.profile_connection_signin);
        mLostPasswordButton = (Button) view.findViewById(R.id.profile_connection_lost_password);
        mRegisterButton = (Button) view.findViewById(R.id.profile_connection_register);
        mGuestButton = (Button) view.findViewById(R.id.profile_connection_guest);
    }

    @Override
    protected void initViews() {
        super.initViews();
        String connector = getArguments().getString(KEY_CONNECTOR);
        // A connector other than empty or "native" is only logged; the form still signs in with
        // the native connector.
        if (!TextUtils.isEmpty(connector) && !"native".equals(connector)) {
            // Only the native connector signs in with a login and a password.
            Timber.w("Connector %s is not signed in from the connection screen", connector);
        }

        mSignInButton.setOnClickListener(this);

        AuthLogin authLogin = getProvider().getAuthLogin();
        // The lost password button needs both the option and its label, so a missing AuthLogin
        // hides it.
        if (getProvider().hasForgotPassword() && authLogin != null) {
            mLostPasswordButton.setText(authLogin.getForgotPwdLabel());
            mLostPasswordButton.setOnClickListener(this);
        } else {
            mLostPasswordButton.setVisibility(View.GONE);
        }

        if (getProvider().hasRegistrationEnabled()) {
            List<AuthentRegistration> registrations = Application.getInstance().getDaoSession(getEventID()).getAuthentRegistrationDao().loadAll();
            // The first stored registration gives the label; with no registration, or an empty
            // label, the button shows the generic submit string.
            String label = CollectionsUtils.isEmpty(registrations) ? null : registrations.get(0).getSubmitLabel();
            mRegisterButton.setText(TextUtils.isEmpty(label) ? getString(R.string.submit) : label);
            mRegisterButton.setOnClickListener(this);
        } else {
            mRegisterButton.setVisibility(View.GONE);
        }

        // The guest entry exists only before the event starts, and only when the event allows
        // guests.
        if (isPrelaunch() && getProvider().hasGuestConnectionAllowed()) {
            mGuestButton.setOnClickListener(this);
        } else {
            mGuestButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity; hidden buttons never get this listener, so they
        // cannot reach here.
        if (v == mSignInButton) {
            signIn();
        } else if (v == mLostPasswordButton) {
            ((GEMainActivity) getActivity()).addFragment(ProfileLostPasswordFragment.newInstance(isPrelaunch()), "profile_lost_password");
        } else if (v == mRegisterButton) {
            ((GEMainActivity) getActivity()).addFragment(
                    ProfileRegisterFragment.newInstance(0, mRegisterButton.getText().toString(), isPrelaunch(), getEventID()),
                    "profile_register");
        } else if (v == mGuestButton) {
            // A guest goes on without signing in.
            continueToEvent();
        }
    }

    /** Checks the form, then signs in through the profile sign-in service. */
    boolean signIn() {
        // The login is trimmed but the password is taken as typed, so spaces in the password
        // count.
        String login = mLogin.getText().toString().trim();
        String password = mPassword.getText().toString();
        boolean valid = true;
        // Both fields are checked before returning, so two empty fields show their errors
        // together.
        if (TextUtils.isEmpty(login)) {
            mLogin.setError(getString(R.string.validator_empty));
            valid = false;
        }
        if (TextUtils.isEmpty(password)) {
            mPassword.setError(getString(R.string.validator_empty));
            valid = false;
        }
        if (valid) {
            // The form stays disabled until an error event re-enables it; on success the screen is
            // left instead.
            setFormEnabled(false);
            // The result arrives later through OnAuthentSuccess or OnAuthentError; the return
            // value only says whether the form was valid.
            SignInUpService.startSignInProfileService(getActivity(), getEventID(), login, password, "native", null);
        }
        return valid;
    }

    private void setFormEnabled(boolean enabled) {
        mLogin.setEnabled(enabled);
        mPassword.setEnabled(enabled);
        mSignInButton.setEnabled(enabled);
    }

    /**
     * Before the event starts, the splash screen goes on to the event; otherwise the profile
     * replaces this screen.
     */
    private void continueToEvent() {
        if (isPrelaunch()) {
            Intent intent = new Intent(getActivity(), SplashActivity.class);
            intent.putExtra("key_event_id", getEventID());
            // CLEAR_TOP removes the activities above an existing splash screen in the task, and
            // the finish call below makes sure this activity is gone too.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().finish();
        } else {
            ((GEMainActivity) getActivity()).replaceFragment(ProfileFragment.newInstance(), "profile_home");
        }
    }

    public void onEventMainThread(SignInUpService.OnAuthentSuccess event) {
        // Success for another event is ignored.
        if (event.eventId == getEventID()) {
            // The profile fetch starts before continueToEvent may finish the activity.
            launchGetProfile();
            continueToEvent();
        }
    }

    public void onEventMainThread(SignInUpService.OnAuthentError event) {
        // The service posts most errors with an event id of 0.
        if (event.eventId == 0 || event.eventId == getEventID()) {
            setFormEnabled(true);
            // Without a message, the form is only re-enabled; with one, the message shows as an
            // alert under the action bar.
            if (!TextUtils.isEmpty(event.message)) {
                AppMsgUtils.cancelAllAndShow(createCroutonUnderActionBar(event.message, AppMsg.STYLE_ALERT));
            }
        }
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected ProfileModuleProvider initProvider() {
        // The provider is built from getEventID, so an event id in the arguments also selects the
        // provider.
        return ProfileModuleProvider.getInstance(getEventID());
    }

    @Override
    protected ProfileModuleDesignProvider initDesignProvider() {
        return ProfileModuleDesignProvider.getInstance();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.profile_connection_fragment;
    }
}
