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
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.Preconditions;

import java.io.IOException;

import timber.log.Timber;

/**
 * AuthHelper is a thin abstraction layer on top of {@link AccountManager} and authentication flow
 * in general. The name of the current account of each event is kept in the shared preferences.
 *
 * <ul>
 *   <li>When login is requested, {@link AccountManager#addAccount} is called. If an authenticator
 *       activity has to be shown, it is started for result from the given fragment or activity.</li>
 *   <li>When auth token is requested,
 *       {@link AccountManager#blockingGetAuthToken(Account, String, boolean)} is called. If it failed
 *       by any mean, null is returned.</li>
 * </ul>
 *
 * @see AccountManager
 */
public class AuthHelper {

    /**
     * Returns null when no account is stored for the event or when fetching the token fails; a
     * caller has to treat null as "log in again".
     */
    public static String getAuthTokenOrNull(Context context, long eventId) {
        String authToken = null;
        Account account = getCurrentAccountOrNull(context, eventId);
        if (account != null) {
            try {
                // Passing true lets the authenticator show a notification if it needs the user,
                // instead of blocking on an activity here.
                authToken = AccountManager.get(context).blockingGetAuthToken(account, "full", true);
            } catch (OperationCanceledException e) {
                Timber.w(e, "lel");
            } catch (IOException e) {
                // Network error, no auth token available
                Timber.w(e, "lel");
            } catch (AuthenticatorException e) {
                // Authenticator failed: forget the account, no auth token available
                deleteAccount(eventId);
                // The preference entry is cleared first so that a later lookup never points at the
                // account being removed.
                AccountManager.get(context).removeAccount(account, null, null);
                Timber.w(e, "lel");
            }
        }
        return authToken;
    }

    public static void invalidateToken(Context context, String authToken) {
        // Only invalidates the cached token for this account type; the stored account and its
        // preference entry stay.
        AccountManager.get(context).invalidateAuthToken("com.alsadex.sforl.auth", authToken);
    }

    public static Account getCurrentAccountOrNull(Context context, long eventId) {
        Account account = null;
        String accountName = Application.getInstance().getPreferences().getString(
                String.format("preferences_account_name_%d", eventId), null);
        // Each event keeps its own account name under "preferences_account_name_<eventId>", e.g.
        // event 42 uses "preferences_account_name_42".
        if (!TextUtils.isEmpty(accountName)) {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.alsadex.sforl.auth");
            if (!CollectionsUtils.isEmpty(accounts)) {
                // Match by name only, since all candidates are already of this app's account type.
                for (Account candidate : accounts) {
                    if (accountName.equals(candidate.name)) {
                        account = candidate;
                        break;
                    }
                }
            } else {
                // Account is not found, you must authenticate again
                Application.getInstance().getPreferences().edit().putString(
                        String.format("preferences_account_name_%d", eventId), null).apply();
            }
        }
        // Null both when no name is stored and when the stored name matches none of the existing
        // accounts.
        return account;
    }

    public static void getOrCreateAccount(Activity target, AuthOptions authOptions,
                                          Callbacks callbacks) {
        // An Activity serves both as the start-for-result target and as the Context.
        getOrCreateAccount(target, target, authOptions, callbacks);
    }

    public static void getOrCreateAccount(Object target, Context context, AuthOptions authOptions,
                                           Callbacks callbacks) {
        Preconditions.checkNotNull(callbacks);
        String accountName = Application.getInstance().getPreferences().getString(
                String.format("preferences_account_name_%d", authOptions.getEventId()), null);
        // Retrieve all accounts
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.alsadex.sforl.auth");
        // A stored name with no matching account falls through to creating a new one, as does an
        // empty name.
        if (!TextUtils.isEmpty(accountName) && !CollectionsUtils.isEmpty(accounts)) {
            for (Account account : accounts) {
                if (accountName.equals(account.name)) {
                    callbacks.onGetOrCreateAccountSuccess(account);
                    return;
                }
            }
        }
        // Create a new account
        createAccount(target, context, authOptions, callbacks);
    }

    /**
     * When this method is called, an authentication process is launched and may end on
     * an authenticator activity presentation.<br/>
     *
     * @param target the object that request the operation (used on possible callback)
     * @param context current context
     * @param authOptions the options that this authentication must take into account
     */
    private static void createAccount(Object target, final Context context,
                                      final AuthOptions authOptions,
                                      final Callbacks callbacks) {

        // Only a support Fragment or an Activity can start the authenticator for its result; any
        // other target fails here.
        Preconditions.checkArgument(target instanceof Fragment || target instanceof Activity);
        final Object localAuthActivity = target;

        final Bundle authParams = new Bundle();
        // These keys are read back by the authenticator, so renaming them breaks the login
        // screen's event id and hints.
        authParams.putLong("key_event_id", authOptions.getEventId());
        authParams.putString("extra_auth_hintlogin", authOptions.getHintLogin());
        authParams.putString("extra_auth_hintpassword", authOptions.getHintPassword());

        AccountManager accountManager = AccountManager.get(context);

        assert accountManager != null;
        // The null activity argument makes the manager hand back KEY_INTENT rather than launching
        // the login screen itself, so the callback starts it.
        accountManager.addAccount("com.alsadex.sforl.auth", "full",
                null, authParams, null,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        if (future.isCancelled()) {
                            callbacks.onGetOrCreateAccountCancelled();
                            return;
                        }
                        try {
                            Bundle bnd = future.getResult();
                            final Intent intent = (Intent) bnd.getParcelable(AccountManager.KEY_INTENT);
                            if (intent != null) {
                                // The intent is rebuilt to target GEAuthentActivity directly while
                                // keeping the action and extras the authenticator supplied.
                                Intent authIntent = new Intent(context, GEAuthentActivity.class);
                                authIntent.setAction(intent.getAction());
                                authIntent.putExtras(intent.getExtras());

                                // Request code 100 has to match what the target checks in its
                                // onActivityResult; no Callbacks method fires on this path.
                                if (localAuthActivity instanceof Fragment) {
                                    ((Fragment) localAuthActivity).startActivityForResult(
                                            authIntent,
                                            100);
                                } else if (localAuthActivity instanceof Activity) {
                                    ((Activity)localAuthActivity).startActivityForResult(
                                            authIntent,
                                            100);
                                }
                            } else {
                                // Reached when the authenticator finished without needing UI and
                                // returned the account straight away.
                                String newAuthAccount = bnd.getString(AccountManager.KEY_ACCOUNT_NAME);
                                String newAuthAccountType = bnd.getString(AccountManager.KEY_ACCOUNT_TYPE);
                                Account account = new Account(newAuthAccount, newAuthAccountType);
                                callbacks.onGetOrCreateAccountSuccess(account);
                            }
                        } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                            // All three failures are reported the same way, so the caller cannot
                            // tell a cancel inside getResult from a network error.
                            callbacks.onGetOrCreateAccountError();
                        }
                    }
                }, null);
    }

    /**
     * Public method allowing caller to create account following the desire of the
     * server side. It will give to {@link AccountManager} the name of the account created on the
     * server, its password and its tokens.
     *
     * @param context     the current {@link Context} of the caller
     * @param accountName name of the account created on the server
     * @param password    password of the account
     * @param authToken   token retrieved from the server
     * @param refreshToken token retrieved from the server
     */
    public static void setCurrentAccount(Context context, String accountName, String password, String authToken, String refreshToken, long eventId) {
        Bundle userData = new Bundle();
        userData.putString("key_profile_refresh_token", refreshToken);

        final Account account = new Account(accountName, "com.alsadex.sforl.auth");
        final AccountManager accountManager = AccountManager.get(context);
        // The refresh token is stored as account user data, so it is deleted when the account is
        // removed.
        if (!accountManager.addAccountExplicitly(account, password, userData)) {
            accountManager.setPassword(account, password);
            accountManager.setUserData(account, "key_profile_refresh_token", refreshToken);
        }
        // Caching the token here lets blockingGetAuthToken return it without asking the
        // authenticator.
        AccountManager.get(context).setAuthToken(account, "full",
                authToken);

        // Set SharedPreference with the authentified account in order to retrieve it later.
        Application.getInstance().getPreferences().edit().putString(
                String.format("preferences_account_name_%d", eventId), accountName).apply();
    }

    /**
     * Only forgets which account belongs to the event; the account itself stays in AccountManager.
     */
    public static void deleteAccount(long eventId) {
        // Reset SharePref value
        Application.getInstance().getPreferences().edit().remove(
                String.format("preferences_account_name_%d", eventId)).apply();
    }

    /**
     * Exactly one of these methods is called per request, except when the login activity is
     * launched, where the result arrives through onActivityResult.
     */
    public interface Callbacks {
        void onGetOrCreateAccountSuccess(Account account);
        void onGetOrCreateAccountError();
        void onGetOrCreateAccountCancelled();
    }
}
