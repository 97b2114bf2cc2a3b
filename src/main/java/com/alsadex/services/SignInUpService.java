/*
 * Runs sign-in, sign-up, profile sign-in, profile sign-up and confirmation-code requests off the
 * main thread, and reports each outcome as an EventBus event. Callers use the static start
 * methods, which pack the arguments into an Intent tagged with an action string. onHandleIntent
 * sends each action to one handler, which checks connectivity, calls the auth service from
 * AuthServiceFactory, stores any returned tokens through the auth helpers or Application, and
 * posts a success or error event. The action strings and extra keys are shared between the start
 * methods and the handlers, so a key renamed on one side must be renamed on the other. As an
 * IntentService, it handles queued requests one at a time, in the order they arrive.
 */
package com.alsadex.services;

import android.accounts.NetworkErrorException;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.auth.AuthHelper;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.auth.GEAuthentDialog;
import com.alsadex.auth.LeadsAuthHelper;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.common.busevents.profile.onSignInServiceEvent;
import com.alsadex.common.busevents.profile.onSignUpServiceEvent;
import com.alsadex.exceptions.AlreadyUsedAccountException;
import com.alsadex.exceptions.CustomErrorException;
import com.alsadex.exceptions.EmailNotConfirmedException;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.LeadsAuthErrorException;
import com.alsadex.exceptions.LeadsDisabledException;
import com.alsadex.exceptions.LeadsLicenceUsedException;
import com.alsadex.exceptions.LeadsModeUnexistsException;
import com.alsadex.exceptions.LeadsServerErrorException;
import com.alsadex.exceptions.LockedAccountException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.RequiredDataMissionException;
import com.alsadex.exceptions.WrongCredentialsException;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LeadsSettings;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.Preconditions;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class SignInUpService extends IntentService {

    /**
     * Success event for sign-in and sign-up. Its constructor itself posts onSignInServiceEvent, so
     * subscribers receive that event before this object is posted by the handler that built it.
     */
    public static class OnAuthentSuccess {

        /**
         * Event the request was made for, taken from the extra_event_id extra of the handled
         * Intent.
         */
        public long eventId;

        public OnAuthentSuccess(long eventId) {
            EventBus.getDefault().post(new onSignInServiceEvent());
            this.eventId = eventId;
        }
    }

    /**
     * Failure event carrying a user-facing message, either a string resource or a literal. Errors
     * caught in the handlers build it with event id 0, while the no-network branches pass the
     * request's own event id, so a subscriber that filters on eventId sees these two kinds
     * differently.
     */
    public static class OnAuthentError {

        public long eventId;
        public String message;
        /**
         * error, login and password stay null unless the five-argument constructor is used, which
         * happens only on the email-not-confirmed path of handleProfileSignIn.
         */
        public String error;
        public String login;
        public String password;

        public OnAuthentError(long eventId,
                              String message) {
            this.eventId = eventId;
            this.message = message;
        }

        public OnAuthentError(long eventId,
                              String message,
                              String error,
                              String login,
                              String password) {
            this.eventId = eventId;
            this.message = message;
            this.error = error;
            this.login = login;
            this.password = password;
        }
    }

    /**
     * Its constructor posts onSignUpServiceEvent before the handler posts this object; it is built
     * only after signUpProfile returns without throwing.
     */
    public static class OnRegisterSuccess {

        public long eventId;

        public OnRegisterSuccess(long eventId) {
            EventBus.getDefault().post(new onSignUpServiceEvent());
            this.eventId = eventId;
        }
    }

    /**
     * Posted when profile sign-up throws RequiredDataMissionException, with that exception's
     * params and event id 0. Its constructor also posts onSignUpServiceEvent, so a sign-up
     * listener gets that event on both this outcome and on success.
     */
    public static class OnRegisterError {

        public long eventId;
        public JsonNode params;

        public OnRegisterError(long eventId, JsonNode params) {
            EventBus.getDefault().post(new onSignUpServiceEvent());
            this.eventId = eventId;
            this.params = params;
        }
    }

    /**
     * IntentService needs a name for its worker thread; the class name is used.
     */
    public SignInUpService() {
        super(SignInUpService.class.getName());
    }

    /**
     * Queues a plain sign-in. The login is stored under extra_email, which handleSignIn reads back
     * as the email.
     */
    public static void startSignInService(Context context,
                                          long eventId,
                                          String login,
                                          String password) {
        Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction("action_sign_in");

        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_email", login);
        intent.putExtra("extra_password", password);

        context.startService(intent);
    }

    /**
     * connector and jsonParams go unchanged to loginProfile; only a connector equal to "native"
     * makes the handler also save the account through ProfileAuthHelper.
     */
    public static void startSignInProfileService(Context context,
                                                 long eventId,
                                                 String login,
                                                 String password,
                                                 String connector,
                                                 String jsonParams) {
        Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction("action_profile_sign_in");

        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_email", login);
        intent.putExtra("extra_password", password);
        intent.putExtra("extra_connector", connector);
        intent.putExtra("extra_jsonparams", jsonParams);

        context.startService(intent);
    }

    /**
     * Queues account creation; handleSignUp reads these five values back under the same keys, and
     * a zero event id fails its precondition check.
     */
    public static void startSignUpService(Context context,
                                          long eventId,
                                          String email,
                                          String password,
                                          String firstname,
                                          String lastname) {
        Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction("action_sign_up");

        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_email", email);
        intent.putExtra("extra_password", password);
        intent.putExtra("extra_firstname", firstname);
        intent.putExtra("extra_lastname", lastname);

        context.startService(intent);
    }

    /**
     * The map travels as a Serializable inside a Bundle that is merged into the Intent extras;
     * handleProfileSignUp casts it back to HashMap<String, String>.
     */
    public static void startSignUpProfileService(Context context,
                                                 long eventId,
                                                 String structureId,
                                                 HashMap<String, String> structure) {
        Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction("action_profile_sign_up");

        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_structure_id", structureId);
        Bundle extras = new Bundle();
        extras.putSerializable("extra_structure", structure);
        intent.putExtras(extras);

        context.startService(intent);
    }

    /**
     * Queues confirmation of a code, followed by a profile login with the same email and password.
     */
    public static void startConfirmCodeService(Context context,
                                               long eventId,
                                               String email,
                                               String password,
                                               String rawCode) {

        Intent intent = new Intent(context, SignInUpService.class);
        intent.setAction("action_confirm_code");

        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_email", email);
        intent.putExtra("extra_password", password);
        // the confirmation code travels in the last name extra
        intent.putExtra("extra_lastname", rawCode);

        context.startService(intent);
    }

    /**
     * Runs on the IntentService worker thread. An unknown or null action is only logged and posts
     * no event, so a caller waiting on its event id receives nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();

        if ("action_sign_in".equals(action)) {
            handleSignIn(intent);
        } else if ("action_profile_sign_in".equals(action)) {
            handleProfileSignIn(intent);
        } else if ("action_sign_up".equals(action)) {
            handleSignUp(intent);
        } else if ("action_profile_sign_up".equals(action)) {
            handleProfileSignUp(intent);
        } else if ("action_confirm_code".equals(action)) {
            handleConfirmationCode(intent);
        } else {
            Timber.e("Action %s not valid", action);
        }
    }

    /**
     * Confirms the code, then logs in through loginProfile with null connector and params; the
     * login call runs only if confirmation returned without throwing. Errors are turned into
     * OnAuthentError messages the same way handleSignUp does.
     */
    private void handleConfirmationCode(final Intent intent) {
        final String code = intent.getStringExtra("extra_lastname");
        final String login = intent.getStringExtra("extra_email");
        final String password = intent.getStringExtra("extra_password");
        final long eventId = intent.getLongExtra("extra_event_id", 0);

        // A missing event id extra reads as 0 and fails this check before any network work is
        // attempted.
        Preconditions.checkArgument(eventId != 0);

        // With no network only this error event is posted and the auth service is never called.
        if (!NetworkUtils.hasNetwork()) {
            EventBus.getDefault().post(new OnAuthentError(eventId, getString(R.string.err_no_connection)));
        } else {
            try {
                AuthServiceFactory.getInstance().confirmationCode(eventId, login, password, code);
                AuthServiceFactory.getInstance().loginProfile(eventId, login, password, null, null);
            } catch (NetworkErrorException e) {
                Timber.w(e, "No network");
                // Errors caught here are posted with event id 0, unlike the no-network branch
                // above, which carries the real id.
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.err_no_connection)));
            } catch (ExpiredTokenException e) {
                Timber.w(e, "Expired Token on Sign Up");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (WrongCredentialsException e) {
                Timber.w(e, "Wrong credentials");
                EventBus.getDefault().post(new OnAuthentError(0, "Wrong credentials"));
            } catch (MissingTokenException e) {
                Timber.e(e, "Missing token in Sign Up. Wat?");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (EmailNotConfirmedException e) {
                Timber.w(e, "EmailNotConfirmedException");
                EventBus.getDefault().post(new OnAuthentError(0, "Email now needs to be confirmed"));
            } catch (Exception e) {
                Timber.e(e, "Error on Confirmation Code");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            }
        }
    }

    /**
     * Creates the account with signUp and saves it with AuthHelper when the returned map holds
     * both token keys. OnAuthentSuccess is posted whenever signUp returns without throwing, so a
     * map with only access_token skips the save but still reports success.
     */
    private void handleSignUp(final Intent intent) {
        final String email = intent.getStringExtra("extra_email");
        final String password = intent.getStringExtra("extra_password");
        final String firstname = intent.getStringExtra("extra_firstname");
        final String lastname = intent.getStringExtra("extra_lastname");
        final long eventId = intent.getLongExtra("extra_event_id", 0);

        Preconditions.checkArgument(eventId != 0);

        if (!NetworkUtils.hasNetwork()) {
            EventBus.getDefault().post(new OnAuthentError(eventId, getString(R.string.err_no_connection)));
        } else {
            try {
                Map account = AuthServiceFactory.getInstance().signUp(eventId, email, password, firstname, lastname);
                // Both keys must be present; the raw Map returns Objects, so toString turns each
                // token into the String that AuthHelper takes.
                if (account.containsKey("access_token") &&
                        account.containsKey("refresh_token")) {
                    AuthHelper.setCurrentAccount(this,
                            email,
                            password,
                            account.get("access_token").toString(),
                            account.get("refresh_token").toString(),
                            eventId);
                }

                EventBus.getDefault().post(new OnAuthentSuccess(eventId));
            } catch (NetworkErrorException e) {
                Timber.w(e, "No network");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.err_no_connection)));
            } catch (ExpiredTokenException e) {
                Timber.w(e, "Expired Token on Sign Up");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (WrongCredentialsException e) {
                Timber.w(e, "Wrong credentials");
                EventBus.getDefault().post(new OnAuthentError(0, "Wrong credentials"));
            } catch (MissingTokenException e) {
                Timber.e(e, "Missing token in Sign Up. Wat?");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (EmailNotConfirmedException e) {
                Timber.w(e, "EmailNotConfirmedException");
                EventBus.getDefault().post(new OnAuthentError(0, "Email now needs to be confirmed"));
            } catch (Exception e) {
                Timber.e(e, "Error on Sign Up");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            }
        }
    }

    /**
     * Registers a profile from a structure id and field map. Unlike sign-up, there is no
     * precondition on the event id, so 0 is accepted and passed on.
     */
    private void handleProfileSignUp(final Intent intent) {
        final String structureId = intent.getStringExtra("extra_structure_id");
        // Unchecked cast from the Serializable extra; if the extra is absent, getSerializableExtra
        // returns null and that null goes to signUpProfile as is.
        final HashMap<String, String> structure = (HashMap<String, String>) intent.getSerializableExtra("extra_structure");
        final long eventId = intent.getLongExtra("extra_event_id", 0);

        if (!NetworkUtils.hasNetwork()) {
            EventBus.getDefault().post(new OnAuthentError(eventId, getString(R.string.err_no_connection)));
        } else {
            try {
                AuthServiceFactory.getInstance().signUpProfile(eventId, structureId, structure);

                // Reached only when signUpProfile returns without throwing; its return value is
                // not read.
                EventBus.getDefault().post(new OnRegisterSuccess(eventId));
            } catch (NetworkErrorException e) {
                Timber.w(e, "No network");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.err_no_connection)));
            } catch (ExpiredTokenException e) {
                Timber.w(e, "Expired Token on Sign Up");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (WrongCredentialsException e) {
                Timber.w(e, "Wrong credentials");
                EventBus.getDefault().post(new OnAuthentError(0, "Wrong credentials"));
            } catch (MissingTokenException e) {
                Timber.e(e, "Missing token in Sign Up. Wat?");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (EmailNotConfirmedException e) {
                Timber.w(e, "EmailNotConfirmedException");
                EventBus.getDefault().post(new OnAuthentError(0, "Email now needs to be confirmed"));
            } catch (AlreadyUsedAccountException e) {
                Timber.w(e, "Already used account");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.login_already_used)));
            } catch (RequiredDataMissionException e) {
                Timber.w(e, "Required data are missing");
                EventBus.getDefault().post(new OnRegisterError(0, e.getParams()));
            } catch (Exception e) {
                Timber.e(e, "Error on Register");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            }
        }
    }

    /**
     * Logs in through loginProfile with an optional connector. When the response has both token
     * keys, the tokens are stored in Application for this event whatever the connector is, while
     * the account is saved in ProfileAuthHelper only for "native". Success is posted even when the
     * keys are absent.
     */
    private void handleProfileSignIn(final Intent intent) {
        final String email = intent.getStringExtra("extra_email");
        final String password = intent.getStringExtra("extra_password");
        final String connector = intent.getStringExtra("extra_connector");
        final String jsonParams = intent.getStringExtra("extra_jsonparams");
        final long eventId = intent.getLongExtra("extra_event_id", 0);

        Map account = null;

        if (!NetworkUtils.hasNetwork()) {
            // This no-network path uses error_network_small, where the other handlers use
            // err_no_connection.
            EventBus.getDefault().post(new OnAuthentError(eventId, getString(R.string.error_network_small)));
        } else {
            try {
                account = AuthServiceFactory.getInstance().loginProfile(eventId, email, password, connector, jsonParams);
                if (account.containsKey("access_token") &&
                        account.containsKey("refresh_token")) {

                    // isEmpty covers a null connector before equals runs; null, empty or any value
                    // other than "native" skips saving the account but still stores the tokens
                    // below.
                    if (!TextUtils.isEmpty(connector) && connector.equals("native"))
                        ProfileAuthHelper.setCurrentAccount(this,
                                email,
                                password,
                                account.get("access_token").toString(),
                                account.get("refresh_token").toString(),
                                eventId);

                    // Tokens are stored per event id, so sign-ins for different events keep
                    // separate token pairs in Application.
                    Application.getInstance().setAccessToken(eventId,
                            account.get("access_token").toString());
                    Application.getInstance().setRefreshToken(eventId,
                            account.get("refresh_token").toString());
                }

                EventBus.getDefault().post(new OnAuthentSuccess(eventId));
            } catch (NetworkErrorException e) {
                Timber.w(e, "No network");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.err_no_connection)));
            } catch (ExpiredTokenException e) {
                Timber.w(e, "Expired Token on Sign In");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (WrongCredentialsException e) {
                Timber.w(e, "Wrong credentials");
                // Profile sign-in shows the connection_failedlogin resource for wrong credentials,
                // where the other handlers post the literal "Wrong credentials".
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.connection_failedlogin)));
            } catch (LockedAccountException e) {
                Timber.w(e, "Locked account");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.account_is_locked)));
            } catch (MissingTokenException e) {
                Timber.e(e, "Missing token in Sign In. Wat?");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (EmailNotConfirmedException e) {
                Timber.w(e, "EmailNotConfirmedException");
                // This is the only error path that fills the error key, login and password, so a
                // listener can recognise "email_not_confirmed" and still has the credentials the
                // user entered.
                EventBus.getDefault().post(new OnAuthentError(0, "Email needs to be confirmed", "email_not_confirmed", email, password));
            } catch (Exception e) {
                Timber.e(e, "Exception in Sign In");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            }
        }
    }

    /**
     * Takes one of two paths depending on the module name. For "leads" it picks an auth service
     * variant by licence mode, logs in, and saves the account through LeadsAuthHelper with null
     * tokens. Otherwise it logs in, saves the account through ProfileAuthHelper with null tokens,
     * then through AuthHelper with real tokens when the response holds both keys. Both paths post
     * OnAuthentSuccess once no exception has been thrown.
     */
    private void handleSignIn(final Intent intent) {
        final String email = intent.getStringExtra("extra_email");
        final String password = intent.getStringExtra("extra_password");
        final long eventId = intent.getLongExtra("extra_event_id", 0);

        if (!NetworkUtils.hasNetwork()) {
            EventBus.getDefault().post(new OnAuthentError(eventId, getString(R.string.err_no_connection)));
        } else {
            try {
                Map account = null;
                if (GEAuthentDialog.getModuleName().equals("leads")) {
                    LeadsSettings settings = LeadsModuleProvider.getInstance().getLeadsSettings();
                    // isLicence is true only when settings exist and the mode is exactly
                    // "licence"; null settings, a null mode or any other mode all give false.
                    boolean isLicence = settings != null ? (settings.getMode() != null && "licence".equals(settings.getMode())) : false;

                    // Set before the login call, so the static name holds this email even when
                    // login throws.
                    LeadsAuthHelper.ACCOUNT_NAME = email;
                    // The licence flag selects which auth service instance handles the login; its
                    // return value is not read, so success on this path means only that no
                    // exception was thrown.
                    AuthServiceFactory.getInstance(eventId, isLicence).login(eventId, email, password);
                    LeadsAuthHelper.setCurrentAccount(this,
                            email,
                            password,
                            null,
                            null,
                            eventId);
                } else {
                    account = AuthServiceFactory.getInstance().login(eventId, email, password);

                    // The profile account is saved with null tokens before the response keys are
                    // checked, so it is saved even when no tokens come back.
                    ProfileAuthHelper.setCurrentAccount(this,
                            email,
                            password,
                            null,
                            null,
                            eventId);
                    if (account.containsKey("access_token") &&
                            account.containsKey("refresh_token")) {
                        AuthHelper.setCurrentAccount(this,
                                email,
                                password,
                                account.get("access_token").toString(),
                                account.get("refresh_token").toString(),
                                eventId);
                    }
                }

                EventBus.getDefault().post(new OnAuthentSuccess(eventId));
            } catch (NetworkErrorException e) {
                Timber.w(e, "No network");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.err_no_connection)));
            } catch (ExpiredTokenException e) {
                Timber.w(e, "Expired Token on Sign In");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (WrongCredentialsException e) {
                Timber.w(e, "Wrong credentials");
                EventBus.getDefault().post(new OnAuthentError(0, "Wrong credentials"));
            } catch (MissingTokenException e) {
                Timber.e(e, "Missing token in Sign In. Wat?");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            } catch (EmailNotConfirmedException e) {
                Timber.w(e, "EmailNotConfirmedException");
                EventBus.getDefault().post(new OnAuthentError(0, "Email needs to be confirmed"));
            } catch (LeadsDisabledException e) {
                Timber.w(e, "LeadsDisabledException");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.connection_failed)));
            } catch (LeadsServerErrorException e) {
                Timber.w(e, "LeadsServerErrorException");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.connection_failed)));
            } catch (CustomErrorException e) {
                Timber.w(e, "Custom Message Exception Error");
                EventBus.getDefault().post(new OnAuthentError(0, e.getMessage()));
            } catch (LeadsModeUnexistsException e) {
                Timber.w(e, "LeadsModeUnexistsException");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.connection_failed)));
            } catch (LeadsLicenceUsedException e) {
                Timber.w(e, "LeadsLicenceUsedException");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.licence_expired)));
            } catch (LeadsAuthErrorException e) {
                Timber.w(e, "LeadsAuthErrorException");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_auth)));
            } catch (Exception e) {
                Timber.e(e, "Exception in Sign In");
                EventBus.getDefault().post(new OnAuthentError(0, getString(R.string.error_unknown_try_later)));
            }
        }
    }
}
