package com.alsadex.common.ui.views.textviews;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

/**
 * EmailAutoCompleteTextView is an AutoCompleteTextView that suggests all the
 * email addresses of the accounts registered on the user's device.
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {

    /**
     * The adapter wraps this same list, so later changes to emails show up in the suggestions once
     * the adapter is notified.
     */
    private ArrayAdapter<String> adapter;
    // initialize the emails list to empty
    private ArrayList<String> emails = new ArrayList<String>();

    //The following 3 constructors are the default constructors of AutoCompleteTextView

    public EmailAutoCompleteTextView(final Context context) {

        super(context);
        init();
    }

    public EmailAutoCompleteTextView(final Context context,
                                     final AttributeSet attrs) {

        super(context, attrs);
        init();
    }

    public EmailAutoCompleteTextView(final Context context,
                                     final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);
        init();
    }

    /*
     * Initializes the AutoCompleteTextView with the device's email addresses.
     */
    private void init() {

        //Get all emails from the user's device
        emails.clear();
        // Only accounts whose name matches the email pattern are kept, and each address appears
        // once even when several account types share it.
        Account[] accounts = AccountManager.get(getContext()).getAccounts();
        for (Account account : accounts) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                // contains is a linear scan, which is fine for the handful of accounts a device
                // holds.
                if (!emails.contains(account.name) ) {
                    emails.add(account.name);
                }
            }
        }

        //Initialize the adapter with all the emails found
        adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, emails);
        setAdapter(adapter);
    }

    /**
     * This function is used to control the threshold above which we start suggesting possible completions.
     * We return 0 as the threshold for suggestions so that we can immediately suggest all email
     * addresses.
     */
    @Override
    public int getThreshold() {

        // A threshold of 0 together with enoughToFilter returning true lets the dropdown open on
        // an empty field.
        return 0;
    }

    /**
     * This function is used to control whether suggestions are shown. We
     * return true so that even if the user has not input anything, the
     * system should still show us all possible email suggestions.
     */
    @Override
    public boolean enoughToFilter() {

        // Returning true means filtering runs for any input length, including none.
        return true;
    }

}
