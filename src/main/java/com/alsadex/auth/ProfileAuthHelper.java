/*
 * Ties each event id to one AccountManager account of type "com.alsadex.sforl.auth" by storing the
 * account name in the app preferences under "preferences_profile_account_name_<eventId>". Lookups
 * read that stored name, upgrading a bare name on the way, and match it against the registered
 * accounts. When nothing matches, getOrCreateAccount starts the sign-in service and asks
 * AccountManager to add an account, reporting the outcome through Callbacks. setCurrentAccount
 * records credentials and tokens after a sign-in, while deleteAccount and invalidateToken clear
 * the per-event tokens and profile data held by Application and ProfileModuleProvider.
 */
package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.SignInUpService;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.Preconditions;

import java.io.IOException;

import timber.log.Timber;

/**
 * A helper class to manage the profile {@link Account}.
 */
@SuppressWarnings("WeakerAccess")
public class ProfileAuthHelper {
    /**
     * Returns the registered account whose name equals the stored name for eventId, or null when
     * nothing is stored or no account matches; if accounts exist but none matches, the stored name
     * is kept.
     */
    public static Account getCurrentAccountOrNull(Context context, long eventId) {
        final String preferencesAccountName = getPreferencesAccountName(context, eventId);
        if (!TextUtils.isEmpty(preferencesAccountName)) {
            final AccountManager accountManager = AccountManager.get(context);
            final Account[] accounts = accountManager.getAccountsByType("com.alsadex.sforl.auth");
            if (!CollectionsUtils.isEmpty(accounts)) {
                for (final Account account : accounts) {
                    if (preferencesAccountName.equals(account.name)) {
                        return account;
                    }
                }
            } else { // We don't have any account registered nor in AccountManager. So the one in preferences is already invalidated.
                // Writing null through putString removes the key, e.g.
                // "preferences_profile_account_name_42" for event 42, so later lookups return null
                // before AccountManager is queried.
                Application.getInstance().getPreferences().edit().putString(String.format("preferences_profile_account_name_%s", (eventId)), null).apply();
            }
        }
        return null;
    }

    /**
     * The activity serves both as the host passed on to createAccount and as the Context for
     * AccountManager.
     */
    public static void getOrCreateAccount(Activity activity, AuthOptions options, Callbacks cb, String eventId, String language, String clientId, String deviceId) {
        getOrCreateAccount(activity, activity, options, cb, eventId, language, clientId, deviceId);
    }

    /**
     * The lookup uses options.getEventId(); the String eventId, language, clientId and deviceId
     * only go to the sign-in service. Every matching account is reported through
     * onGetOrCreateAccountSuccess; with no stored name, no accounts or no match, the add-account
     * flow starts instead.
     */
    public static void getOrCreateAccount(Object activityOrFragment, Context context, AuthOptions options, Callbacks callbacks, String eventId, String language, String clientId, String deviceId) {
        Preconditions.checkNotNull(callbacks);
        final String preferencesAccountName = getPreferencesAccountName(context, options.getEventId());
        boolean getAccountSuccess = false;
        final AccountManager accountManager = AccountManager.get(context);
        final Account[] accounts = accountManager.getAccountsByType("com.alsadex.sforl.auth");
        if (!TextUtils.isEmpty(preferencesAccountName)) {
            if (!CollectionsUtils.isEmpty(accounts)) {
                for (final Account account : accounts) {
                    if (preferencesAccountName.equals(account.name)) {
                        getAccountSuccess = true;
                        callbacks.onGetOrCreateAccountSuccess(account);
                    }
                }
            }
        }

        if (!getAccountSuccess) {
            // The sign-in service receives both the application's current event id and the eventId
            // argument, and is started before the add-account request is made.
            SignInUpService.startSignInProfileService(Application.getInstance().getApplicationContext(), Application.getInstance().getEventId(), eventId, language, clientId, deviceId);
            createAccount(activityOrFragment, context, options, callbacks);
        }
    }

    /**
     * blockingGetAuthToken waits for the authenticator, so this must run off the main thread.
     * Returns null when there is no current account or when the request is cancelled or fails with
     * an I/O error.
     */
    public static String getAuthTokenOrNull(Context context, long eventId) {
        String authToken = null;
        final Account account = getCurrentAccountOrNull(context, eventId);
        if (account != null) {
            try {
                authToken = AccountManager.get(context).blockingGetAuthToken(account, "full", true);
            } catch (OperationCanceledException e) {
                Timber.w(e, "lel");
            } catch (IOException e) {
                Timber.w(e, "lel");
            } catch (AuthenticatorException e) {
                // An authenticator error drops the event's tokens, profile data and stored name,
                // then removes the account itself, so the next getCurrentAccountOrNull returns
                // null.
                deleteAccount(eventId);
                AccountManager.get(context).removeAccount(account, null, null);
                Timber.w(e, "lel");
            }
        }
        return authToken;
    }

    public static void invalidateToken(Context context, String authToken) {
        invalidateToken(context, Application.getInstance().getEventId(), authToken);
    }

    public static void invalidateToken(Context context, long eventId, String authToken) {
        // The AccountManager token cache is only touched for the application's current event,
        // while the profile data and Application tokens for eventId are cleared in every case.
        if (eventId == Application.getInstance().getEventId()) {
            AccountManager.get(context).invalidateAuthToken("com.alsadex.sforl.auth", authToken);
        }
        ProfileModuleProvider.getInstance(eventId).deleteProfileInformationInDatabase();
        Application.getInstance().setAccessToken(eventId, null);
        Application.getInstance().setRefreshToken(eventId, null);
    }

    private static void createAccount(final Object activityOrFragment, Context context, AuthOptions options, final Callbacks callbacks) {
        // The host must be a support Fragment or an Activity; addAccount itself is given no
        // activity, so AccountManager hands back any sign-in screen as KEY_INTENT in the result
        // bundle instead of starting it.
        Preconditions.checkArgument(activityOrFragment instanceof Fragment || activityOrFragment instanceof Activity);
        final Bundle addAccountOptions = new Bundle();
        // The event id and the login and password hints are passed to the authenticator as
        // add-account options.
        addAccountOptions.putLong("key_event_id", options.getEventId());
        addAccountOptions.putString("extra_auth_hintlogin", options.getHintLogin());
        addAccountOptions.putString("extra_auth_hintpassword", options.getHintPassword());
        final AccountManager accountManager = AccountManager.get(context);
        assert accountManager != null;
        accountManager.addAccount("com.alsadex.sforl.auth", "full", null, addAccountOptions, null, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(final AccountManagerFuture<Bundle> future) {
                if (future.isCancelled()) {
                    callbacks.onGetOrCreateAccountCancelled();
                } else {
                    try {
                        final Bundle result = future.getResult();
                        final Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
                        // A result carrying an intent produces no callback here; only a result
                        // naming an account is reported as success.
                        if (intent == null) {
                            final String accountName = result.getString(AccountManager.KEY_ACCOUNT_NAME);
                            final String accountType = result.getString(AccountManager.KEY_ACCOUNT_TYPE);
                            callbacks.onGetOrCreateAccountSuccess(new Account(accountName, accountType));
                        }
                    } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                        callbacks.onGetOrCreateAccountError();
                    }
                }
            }
        }, null);
    }


    /**
     * Account names embed the event and email, e.g. event 7 and email x give
     * "preferences_profile_account_name_7_x"; the same name is then stored as the event's current
     * account.
     */
    public static void setCurrentAccount(Context context, String email, String password, String accessToken, String refreshToken, long eventId) {
        final String accountName = String.format("preferences_profile_account_name_%s", eventId + "_" + email);
        final Bundle extraData = new Bundle();
        extraData.putString("key_profile_refresh_token", refreshToken);
        final Account account = new Account(accountName, "com.alsadex.sforl.auth");
        // addAccountExplicitly returns false when the account cannot be added, such as when it
        // already exists; the password and refresh token are then written onto the existing
        // account.
        if (!AccountManager.get(context).addAccountExplicitly(account, password, extraData)) {
            AccountManager.get(context).setPassword(account, password);
            AccountManager.get(context).setUserData(account, "key_profile_refresh_token", refreshToken);
        }
        // The access token is cached under the "full" token type, the type that getAuthTokenOrNull
        // and createAccount request.
        AccountManager.get(context).setAuthToken(account, "full", accessToken);
        Application.getInstance().getPreferences().edit().putString(String.format("preferences_profile_account_name_%s", (eventId)), accountName).apply();
        Application.getInstance().setAccessToken(eventId, accessToken);
        Application.getInstance().setRefreshToken(eventId, refreshToken);
    }

    /**
     * Clears only local state for the event and sets its splash flag; the AccountManager account
     * stays registered, and getAuthTokenOrNull removes it separately when needed.
     */
    public static void deleteAccount(long eventId) {
        ProfileModuleProvider.getInstance(eventId).deleteProfileInformationInDatabase();
        Application.getInstance().setAccessToken(eventId, null);
        Application.getInstance().setRefreshToken(eventId, null);
        Application.getInstance().setShowSplash(eventId, true);
        Application.getInstance().getPreferences().edit().remove(String.format("preferences_profile_account_name_%s", (eventId))).apply();
    }

    /**
     * A stored name not starting with the prefix is upgraded: if an account with exactly that name
     * exists, it is renamed to the prefixed form and the preference updated, e.g. event 7 and
     * stored "x" become "preferences_profile_account_name_7_x".
     */
    private static String getPreferencesAccountName(Context context, long eventId) {
        String preferencesAccountName;

        preferencesAccountName = Application.getInstance().getPreferences().getString(String.format("preferences_profile_account_name_%s", (eventId)), null);

        if (!TextUtils.isEmpty(preferencesAccountName) && !preferencesAccountName.startsWith("preferences_profile_account_name")) {
            final AccountManager accountManager = AccountManager.get(context);
            final Account[] accounts = accountManager.getAccountsByType("com.alsadex.sforl.auth");
            if (!CollectionsUtils.isEmpty(accounts)) {
                for (final Account account : accounts) {
                    if (preferencesAccountName.equals(account.name)) {
                        preferencesAccountName = String.format("preferences_profile_account_name_%s", (eventId + "_" + account.name));
                        AccountManager.get(context).renameAccount(account, preferencesAccountName, null, null);
                        Application.getInstance().getPreferences().edit().putString(String.format("preferences_profile_account_name_%s", (eventId)), preferencesAccountName).apply();
                        return preferencesAccountName;
                    }
                }
            }
        }
        // Without an upgrade, the preference is read again and returned as stored, or null if
        // absent.
        preferencesAccountName = Application.getInstance().getPreferences().getString(String.format("preferences_profile_account_name_%s", (eventId)), null);
        return preferencesAccountName;
    }

    /**
     * Outcome of getOrCreateAccount: success with the found or created account, cancellation of
     * the add-account request, or an error from its result.
     */
    public interface Callbacks {
        void onGetOrCreateAccountSuccess(Account account);

        void onGetOrCreateAccountCancelled();

        void onGetOrCreateAccountError();
    }
}
