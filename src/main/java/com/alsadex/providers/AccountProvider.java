package com.alsadex.providers;

import android.content.SharedPreferences;

import com.alsadex.Application;

/**
 * Keeps the v3 accounts (code-visit badge login...) of the current event in the preferences, one
 * entry per account type, replaced at each new login.
 */
public class AccountProvider extends BasicProvider {

    private static AccountProvider instance = null;

    public static AccountProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (AccountProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new AccountProvider();
                }
            }
        }
        return instance;
    }

    protected AccountProvider() {
    }

    /**
     * Stores (or replaces) the account of the given type for the current event; null values
     * remove the matching keys.
     */
    public void registerOrUpdateAccount(String accountType, String driver, String login, String password, String badge) {
        long eventId = Application.getInstance().getEventId();
        SharedPreferences.Editor editor = Application.getInstance().getPreferences().edit();
        // Keys hold the account type and event, e.g. type "visit" and event 42 give
        // "visit_driver_42", so each event keeps its own account of each type.
        editor.putString(String.format("%s_driver_%d", accountType, eventId), driver);
        editor.putString(String.format("%s_login_%d", accountType, eventId), login);
        editor.putString(String.format("%s_password_%d", accountType, eventId), password);
        editor.putString(String.format("%s_badge_%d", accountType, eventId), badge);
        // Written in the background; reads in this process see the new values at once.
        editor.apply();
    }
}
