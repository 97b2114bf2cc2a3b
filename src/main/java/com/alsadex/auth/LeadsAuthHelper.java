/*
 * Tracks which AccountManager account is current for each event, and obtains one when none is set.
 * The current account name is kept in app preferences under "preferences_leads_account_name_" plus
 * the event id. The account names themselves use that prefix plus the event id and the email, and
 * getPreferencesAccountName migrates older plain-email values to that form. getOrCreateAccount
 * returns a stored match synchronously, or else asks AccountManager to add an account, which for
 * this type ends in GEAuthentActivity launched with request code 100.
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
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.Preconditions;

import java.io.IOException;

public class LeadsAuthHelper {

    public static String ACCOUNT_NAME = "";

    /**
     * Returns the account whose name equals the stored name for this event, or null. When no
     * accounts of the type exist at all the stored name is cleared; when some exist but none
     * match, it is kept.
     */
    public static Account getCurrentAccountOrNull(Context context, long eventId) {
        String currentAccountEmail = getPreferencesAccountName(context, eventId);
        if(!TextUtils.isEmpty(currentAccountEmail)) {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.alsadex.sforl.auth");
            if (!CollectionsUtils.isEmpty(accounts)) {
                for (Account account : accounts) {
                    if (currentAccountEmail.equals(account.name)) {
                        return account;
                    }
                }
            } else {
                Application.getInstance().getPreferences().edit()
                        .putString(String.format("preferences_leads_account_name_%s", eventId), null)
                .apply();
            }
        }
        return null;
    }

    public static void getOrCreateAccount(final Activity activity, AuthOptions authOptions, Callbacks callbacks) {
        getOrCreateAccount(activity, activity, authOptions, callbacks);
    }

    /**
     * activityLauncher must be a support Fragment or an Activity, which createAccount checks, and
     * it receives the activity result if a login screen is needed. A stored match calls
     * onGetOrCreateAccountSuccess before returning; otherwise the outcome comes later.
     */
    public static void getOrCreateAccount(final Object activityLauncher, final Context context, AuthOptions authOptions, Callbacks callbacks) {
        Preconditions.checkNotNull(callbacks);
        final long eventId = authOptions.getEventId();
        String currentAccountEmail = getPreferencesAccountName(context, eventId);
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.alsadex.sforl.auth");

        // Unlike getCurrentAccountOrNull, this does not clear a stale preference; a missing match
        // simply falls through to account creation.
        if (!TextUtils.isEmpty(currentAccountEmail) && !CollectionsUtils.isEmpty(accounts)) {
            for (Account account : accounts) {
                if (currentAccountEmail.equals(account.name)) {
                    callbacks.onGetOrCreateAccountSuccess(account);
                    return;
                }
            }
        }

        createAccount(activityLauncher, context, authOptions, callbacks);

    }

    private static void createAccount(final Object activityLauncher, final Context context, AuthOptions authOptions, final Callbacks callbacks) {
        Preconditions.checkArgument(activityLauncher instanceof Fragment || activityLauncher instanceof Activity);
        final String accountType = "com.alsadex.sforl.auth";
        final String authTokenType = "leads_full";
        final String[] requiredFeatures = null;
        final Bundle options = new Bundle();
        options.putLong("key_event_id", authOptions.getEventId());
        options.putString("extra_auth_hintlogin", authOptions.getHintLogin());
        options.putString("extra_auth_hintpassword", authOptions.getHintPassword());
        AccountManager accountManager = AccountManager.get(context);
        assert accountManager != null; // can never return null
        // Passing a null activity makes AccountManager return the authenticator's login intent in
        // the result instead of starting it. The null handler runs the callback on the main
        // thread.
        accountManager.addAccount(accountType, authTokenType, requiredFeatures, options, null,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        if (future.isCancelled()) {
                            callbacks.onGetOrCreateAccountCancelled();
                        } else {
                            try {
                                final Bundle result = future.getResult();
                                final Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
                                if (intent != null) {
                                    // The intent is rebuilt as an explicit GEAuthentActivity
                                    // intent with the same action and extras. It is then started
                                    // for result with code 100 from whichever launcher was given,
                                    // so that launcher's onActivityResult sees the login outcome.
                                    final Intent fillUpIntent
                                            = new Intent(context, GEAuthentActivity.class);
                                    fillUpIntent.setAction(intent.getAction());
                                    fillUpIntent.putExtras(intent.getExtras());

                                    if (activityLauncher instanceof Fragment) {
                                        ((Fragment) activityLauncher).startActivityForResult(fillUpIntent, 100);
                                    } else if (activityLauncher instanceof Activity) {
                                        ((Activity) activityLauncher).startActivityForResult(fillUpIntent, 100);
                                    }
                                } else {
                                    // With no intent in the result, the authenticator answered
                                    // directly, so the account is built from the returned name and
                                    // type.
                                    final String authAccount = result.getString(AccountManager.KEY_ACCOUNT_NAME);
                                    final String accountType = result.getString(AccountManager.KEY_ACCOUNT_TYPE);
                                    callbacks.onGetOrCreateAccountSuccess(new Account(authAccount, accountType));
                                }
                            } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                                // Failures while reading the future go to
                                // onGetOrCreateAccountError; a cancelled future is reported
                                // separately above.
                                callbacks.onGetOrCreateAccountError();
                            }
                        }
                    }
                }
                , null /*handler*/);
    }

    public static void setCurrentAccount(Context context, String email, String password, String token, String refreshToken, long eventId) {
        Bundle userData = new Bundle();
        // For example, event 42 and email x give "preferences_leads_account_name_42_x". The
        // "leads_full" token is set so a later peekAuthToken for that type can return it, and the
        // name is then recorded as the current account for the event.
        String accountName = String.format("preferences_leads_account_name_%s", eventId + "_" + email);
        Account account = new Account(accountName, "com.alsadex.sforl.auth");

        AccountManager.get(context).addAccountExplicitly(account, password, userData);
        AccountManager.get(context).setAuthToken(account, "leads_full", token);

        Application.getInstance().getPreferences().edit()
                .putString(String.format("preferences_leads_account_name_%s", eventId), accountName)
        .apply();
    }

    private static String getPreferencesAccountName(Context context, long eventId) {
        String currentAccountEmail = Application.getInstance().getPreferences()
                .getString(String.format("preferences_leads_account_name_%s", eventId), null);

        // A stored value without the prefix is an older plain email. The matching account is
        // renamed to the prefixed form and the preference is rewritten; for example, "x" for event
        // 42 becomes "preferences_leads_account_name_42_x".
        if (!TextUtils.isEmpty(currentAccountEmail) && !currentAccountEmail.startsWith("preferences_leads_account_name_")) {
            //	Migrate
            Account[] accounts = AccountManager.get(context)
                    .getAccountsByType("com.alsadex.sforl.auth");
            if (!CollectionsUtils.isEmpty(accounts)) {
                for (Account account : accounts) {

                    if (currentAccountEmail.equals(account.name)) {
                        String preferencesAccountName = String.format(
                                "preferences_leads_account_name_%s", eventId + "_" + account.name);

                        // The rename is asynchronous and its future is not waited on; the new name
                        // is written to preferences immediately.
                        AccountManager.get(context)
                                .renameAccount(account, preferencesAccountName, null, null);

                        Application.getInstance().getPreferences().edit()
                                .putString(String.format("preferences_leads_account_name_%s", eventId), preferencesAccountName)
                        .apply();


                        return preferencesAccountName;
                    }
                }
            }
        }
        // Reached when there is no stored value, when the value already has the prefix, or when no
        // account matches for migration. The preference is returned as stored.
        return Application.getInstance().getPreferences()
                .getString(String.format("preferences_leads_account_name_%s", eventId), null);
    }

    /**
     * Outcomes of getOrCreateAccount. When a login screen is launched none of them is called; the
     * result comes through the launcher's onActivityResult instead.
     */
    public interface Callbacks {
        void onGetOrCreateAccountSuccess(final Account account);
        void onGetOrCreateAccountError();
        void onGetOrCreateAccountCancelled();
    }

}
