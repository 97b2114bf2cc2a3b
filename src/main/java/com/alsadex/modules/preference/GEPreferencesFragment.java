/*
 * Shows and edits per-event settings on a preference screen: update mode, global push, networking
 * push and mail, leads scan behaviour, cache clearing, licenses, version info, a GDPR entry and
 * sign-out. onCreate loads the connected profile's stored settings row, then builds the screen and
 * removes categories that do not apply, then attaches listeners; the listeners rely on the
 * preferences found while building. A setting change is written to SharedPreferences under a key
 * ending in the event id, and most changes are copied into the profile settings row when a profile
 * exists and pushed to the server by sendSettings on a background task. A "preferences_send" flag
 * records whether the last push succeeded, and a recorded failure is retried the next time the
 * screen is created. Cache clearing and sign-out run on worker threads behind a shared progress
 * dialog and finish the activity with result 1.
 */
package com.alsadex.modules.preference;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alsadex.Application;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.common.ui.dialogs.LicensesDialog;
import com.alsadex.dao.ProfileSettingsDao;
import de.greenrobot.event.EventBus;
import com.alsadex.models.AccountSetting;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.ProfileSettings;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.moduleproviders.AttendeeDirectoryModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaV4ModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.NetworkUtils;

import retrofit.client.Response;

import timber.log.Timber;

/**
 * Hosts can register a GDPRDisplayListener to be told when the GDPR entry is tapped; without one,
 * the tap does nothing.
 */
public class GEPreferencesFragment extends PreferenceFragment
{
    /**
     * Root screen from which initViews removes the networking, leads, GDPR and sign-out categories
     * when they do not apply.
     */
    private PreferenceScreen           preferenceScreen;
    /**
     * Set by the host through setGDPRDisplayListener and may stay null, so every use checks it
     * first.
     */
    GDPRDisplayListener                mGDPRDisplayListener;

    /**
     * Global push switch; its checked state is also the fallback for the global push value when
     * sendSettings finds no stored key.
     */
    CheckBoxPreference prefPush;
    /**
     * Both networking checkboxes are looked up only when a profile with settings is connected and
     * the attendee directory module is available; otherwise they stay null, and sendSettings and
     * onSaveInstanceState leave them out.
     */
    CheckBoxPreference prefNetworkingPush;
    CheckBoxPreference prefNetworkingMail;
    /**
     * The leads option is stored only on the device and is never part of the server request.
     */
    CheckBoxPreference prefLeadsDisplayContactAfterScan;
    private ListPreference automaticUpdates;

    /**
     * Shared by the cache and sign-out flows; whichever dialog was created last is the one
     * onDestroy dismisses.
     */
    private ProgressDialog             mDialog;
    private SharedPreferences          prefs;
    /**
     * Read once in onCreate; decides whether the sign-out category and the networking options are
     * kept.
     */
    private boolean                    isConnected;
    /**
     * True when a GDPR version greater than zero has been recorded for this event; otherwise the
     * GDPR category is removed and no listener is attached.
     */
    private boolean						hasGDPR;
    Preference                         disconnectProfile;
    Preference                         prefCache;
    Preference                         prefLicenses;
    Preference                         prefAppVersion;
    Preference                         prefGDPR;
    PreferenceCategory                 networkingCategory;
    PreferenceCategory                 leadsCategory;
    PreferenceCategory                 disconnectCategory;
    PreferenceCategory					GDPRCategory;
    /**
     * Suffix of every per-event preference key, so each event keeps its own values; for event 42
     * the global push key is notif_status_42.
     */
    private long                       eventId;
    /**
     * Connected profile, or null; while null, nothing is copied into profileSettings and
     * sendSettings does nothing.
     */
    private LnsEntity mProfile;
    /**
     * Filled as a side effect of isLeadsModuleAvailable.
     */
    private LeadsModule mLeadsModule;
    /**
     * settings of the connected profile
     */
    private ProfileSettings profileSettings;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Order matters: initProfileSettings must set mProfile and profileSettings before
        // initViews reads them, and initViews must find and keep the preferences before
        // initListener attaches handlers to them.
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.ge_preferences);
        eventId = Application.getInstance().getEventId();
        prefs = Application.getInstance().getPreferences();

        initProfileSettings();
        isConnected = ProfileModuleProvider.getInstance(eventId).isConnected();
        hasGDPR = Application.getInstance().getGDPRCheckedVersion(eventId) > 0;
        initViews();
        initListener();
    }

    @Override
    public void onDestroy()
    {
        // Closes a progress dialog still showing, for example the one the cache worker leaves open
        // when it finishes the activity.
        super.onDestroy();
        if (mDialog != null) mDialog.dismiss();
    }

    /**
     * Initialize the profileSettings from local database.
     * If the data was modified and not sent to the server we send this settings.
     */
    private void initProfileSettings()
    {
        mProfile = ProfileModuleProvider.getInstance(eventId).getProfile();
        // Everything here, including the resend of a failed push, is skipped when no profile is
        // connected. The flag defaults to true, so a missing flag means nothing is pending; only a
        // recorded failure triggers sendSettings, which then runs before initViews.
        if(mProfile != null) {
            // Loads the single stored row for this profile from the event's database.
            profileSettings = getProfileSettings().queryBuilder().where(ProfileSettingsDao.Properties.IdLnsEntity.eq(mProfile.getId())).unique();
            // With no stored row, a fresh unsaved row is created, so profileSettings is never null
            // while mProfile is set; the row is written to the database only after a successful
            // server call in sendSettings.
            if (profileSettings == null) {
                profileSettings = new ProfileSettings();
                profileSettings.setIdLnsEntity(mProfile.getId());
            }
            //check if the settings was send to the server
            if(!prefs.getBoolean("preferences_send", true)) {
                //if not, send them
                sendSettings();
            }
        }
    }

    /**
     * Initialize local and remote settings for views.
     * The settings are preferred from the remote.
     */
    private void initViews()
    {
        preferenceScreen = (PreferenceScreen) findPreference("preferenceScreen");

        automaticUpdates = (ListPreference) findPreference("prefs_sync");
        //local settings
        String value = prefs.getString(String.format("key_preferences_settings_update_mode_%s", eventId),"");
        // remote settings
        if (isProfileSettingsAvailable() && !TextUtils.isEmpty(profileSettings.getUpdateMode())) {
            value = profileSettings.getUpdateMode();
        }
        // Maps the mode name to a list index. For example, a local "wifi" with a remote "never"
        // gives index 0; an empty or unknown name falls back to the list's own stored value,
        // parsed as an integer index.
        int index;
        switch (value) {
            case "never":
                index = 0;
                break;
            case "wifi":
                index = 1;
                break;
            case "always":
                index = 2;
                break;
            default: {
                index = Integer.valueOf(automaticUpdates.getValue());
            }
        }
        // The summary shows the entry at that index, so the index must lie within the list's
        // entries or this throws.
        automaticUpdates.setSummary(automaticUpdates.getEntries()[index]);

        prefPush = (CheckBoxPreference) findPreference("notif_activate");
        //local settings
        boolean localPrefPush = prefs.getBoolean(String.format("notif_status_%d", eventId),prefPush.isChecked());
        //remote settings
        boolean checked = (isProfileSettingsAvailable() && profileSettings.getSendPushGlobal() != null) ? profileSettings.getSendPushGlobal() : localPrefPush;
        // A non-null server value wins; the local value itself defaults to the checkbox's current
        // state when no key has been stored yet.
        prefPush.setChecked(checked);

        networkingCategory = (PreferenceCategory) findPreference("networkingCategory");
        // The same three conditions guard the networking listeners in initListener and their
        // saving in onSaveInstanceState, because these fields stay null when this branch is
        // skipped.
        if(isProfileSettingsAvailable() && isConnected && ProfileModuleProvider.getInstance(eventId).hasAttendeeDirectoryModuleAvailable()) {
            prefNetworkingPush = (CheckBoxPreference) findPreference("networking_notif_activate");
            //local settings
            boolean localPrefNetworkingPush = prefs.getBoolean(String.format("key_preferences_settings_networking_push_%s", eventId), prefNetworkingPush.isChecked());
            //remote settings
            checked = (profileSettings.getSendPush() != null ? profileSettings.getSendPush() : localPrefNetworkingPush);
            // A non-null server value again overrides the stored value, which defaults to the
            // checkbox state; the mail option below follows the same rule.
            prefNetworkingPush.setChecked(checked);


            prefNetworkingMail = (CheckBoxPreference) findPreference("networking_mail_activate");
            //local settings
            boolean localPrefNetworkingMail = prefs.getBoolean(String.format("key_preferences_settings_networking_mail_%s", eventId), prefNetworkingMail.isChecked());
            //remote settings
            checked = (profileSettings.getSendMail() != null ? profileSettings.getSendMail() : localPrefNetworkingMail);
            prefNetworkingMail.setChecked(checked);
        } else {
            preferenceScreen.removePreference(networkingCategory);
        }


        leadsCategory = (PreferenceCategory) findPreference("leadsCategory");
        prefLeadsDisplayContactAfterScan = (CheckBoxPreference) findPreference("leads_silent_scan");
        //local settings
        boolean prefSilentScan = prefs.getBoolean(String.format("key_preferences_settings_leads_silent_scan_%s", eventId), true);
        // Silent scan defaults to true when never stored and has no server counterpart. The leads
        // category is removed when this event's database holds no leads module row.
        if (isLeadsModuleAvailable()) {
            prefLeadsDisplayContactAfterScan.setChecked(prefSilentScan);
        } else {
            preferenceScreen.removePreference(leadsCategory);
        }

        prefCache = findPreference("clear_cache");
        prefLicenses = findPreference("licenses");
        prefAppVersion = findPreference("version");
        prefGDPR = findPreference("gdpr");
        GDPRCategory = (PreferenceCategory) findPreference("gdprCategory");

        // The GDPR and sign-out categories are removed when their flag is false, and initListener
        // attaches their handlers only under the same flags.
        if(!hasGDPR)
	        preferenceScreen.removePreference(GDPRCategory);
        disconnectProfile = findPreference("disconnect");
        disconnectCategory = (PreferenceCategory) findPreference("disconnectCategory");
        if(!isConnected)
            preferenceScreen.removePreference(disconnectCategory);

    }

    /**
     * Add listener on changing the option in a preference.
     */
    private void initListener()
    {
        // Most handlers write a change to its per-event key, copy it into profileSettings when a
        // profile exists and call sendSettings; the leads option only writes its key.
        automaticUpdates
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
                {
                    @Override
                    public boolean onPreferenceChange(Preference preference,
                                                      Object newValue)
                    {
                        // newValue is the selected entry value string, parsed as an index; for
                        // example "2" sets the summary to entries[2] and stores "always". An index
                        // outside 0 to 2 stores an empty string, which sendSettings treats as
                        // unset and replaces from the list value.
                        int index = Integer.valueOf(newValue.toString());
                        preference.setSummary(((ListPreference) preference)
                                .getEntries()[index].toString());
                        String value = "";
                        switch (index) {
                            case 0: {
                                value = "never";
                            }
                            break;
                            case 1: {
                                value = "wifi";
                            }
                            break;
                            case 2: {
                                value = "always";
                            }
                            break;
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(String.format("key_preferences_settings_update_mode_%s",eventId), value);
                        editor.apply();
                        // profileSettings is non-null whenever mProfile is set, so this single
                        // check covers both.
                        if(mProfile != null) {
                            profileSettings.setUpdateMode(value);
                        }
                        // sendSettings reads the mode back from the key just written, so the write
                        // must come first.
                        sendSettings();
                        return true;
                    }
                });

        prefPush.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(Preference preference,
                                              Object newValue)
            {
                // Only when Google Play Services is usable is registration started and the value
                // saved and sent; the handler still returns true, so the checkbox toggles either
                // way.
                if(InformationsContent.checkGooglePlayServices(getActivity())) {
                    IntentUtils.launchGCMRegisterService(getActivity(), eventId);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(String.format("notif_status_%d", eventId), (Boolean) newValue);
                    editor.apply();
                    // The static locator manager on GEMainActivity is updated only when it has
                    // been created.
                    if (GEMainActivity.myPISLocatorServicesManager != null) {
                        GEMainActivity.myPISLocatorServicesManager.set_LocalNotificationEnabled((Boolean) newValue);
                    }
                    if(mProfile != null) {
                        profileSettings.setSendPushGlobal((Boolean) newValue);
                    }
                    sendSettings();
                }
                return true;
            }
        });

        // Same condition as in initViews, in a different order, so both networking checkboxes are
        // non-null inside this block.
        if (isConnected && ProfileModuleProvider.getInstance(eventId).hasAttendeeDirectoryModuleAvailable() && isProfileSettingsAvailable())
        {
            prefNetworkingPush.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference,
                                                  Object newValue)
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(String.format("key_preferences_settings_networking_push_%s", eventId), (Boolean) newValue);
                    editor.apply();
                    if(mProfile != null) {
                        profileSettings.setSendPush((Boolean) newValue);
                    }
                    sendSettings();
                    return true;
                }
            });

            prefNetworkingMail.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(String.format("key_preferences_settings_networking_mail_%s", eventId), (Boolean) newValue);
                    editor.apply();
                    if(mProfile != null) {
                        profileSettings.setSendMail((Boolean) newValue);
                    }
                    sendSettings();
                    return true;
                }
            });
        }

        prefLeadsDisplayContactAfterScan.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                // No sendSettings call here: this value stays on the device.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(String.format("key_preferences_settings_leads_silent_scan_%s", eventId), (Boolean) newValue);
                editor.apply();
                return true;
            }
        });

        // Clearing asks for confirmation first; OK shows a non-cancelable progress dialog and runs
        // the work on a new thread.
        prefCache
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
                {
                    @Override
                    public boolean onPreferenceClick(Preference preference)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getActivity());
                        builder.setMessage(R.string.settings_clear_cache_confirm);
                        builder.setNegativeButton(Application.getInstance().getString(R.string.cancel),
                                new DialogInterface.OnClickListener()
                                {

                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                });
                        builder.setPositiveButton(Application.getInstance().getString(R.string.ok), new DialogInterface.OnClickListener()
                        {

                            public void onClick(DialogInterface dialog, int which)
                            {
                                mDialog = (new CompatProgressDialog(getActivity()).newInstance());
                                mDialog.setMessage(Application.getInstance().getString(R.string.loading));
                                mDialog.setCancelable(false);
                                mDialog.show();

                                new Thread(new Runnable()
                                {

                                    @Override
                                    public void run()
                                    {
                                        // STARTED and ENDED events are posted from the worker
                                        // thread around the removal, both carrying the event id.
                                        EventBus.getDefault().post(new CacheClearedEvent(
                                                eventId, CacheClearedEvent.State.STARTED));
                                        InitProvider.getInstance().removeCache(eventId);
                                        EventBus.getDefault().post(new CacheClearedEvent(
                                                eventId, CacheClearedEvent.State.ENDED));
                                        // The fragment may be detached by the time the thread
                                        // ends, so the activity is checked first; the progress
                                        // dialog is left for onDestroy to close when the activity
                                        // finishes with result 1.
                                        Activity activity = getActivity();
                                        if (activity != null) {
                                            activity.setResult(1);
                                            activity.finish();
                                        }
                                    }
                                }).start();
                            }
                        });

                        builder.create().show();

                        return true;
                    }
                });

        // The licenses entry may be absent, so its handler is attached only when the preference
        // was found.
        if (prefLicenses != null)
        {
            prefLicenses
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
                    {
                        @Override
                        public boolean onPreferenceClick(Preference preference)
                        {
                            LicensesDialog.newInstance().getDialog(getActivity()).show();
                            return true;
                        }
                    });
        }

        // Tapping the version shows the device id and both event version numbers in a short toast;
        // returning false leaves the click unconsumed.
        prefAppVersion.setSummary(InformationsContent.getApplicationVersion());
        prefAppVersion.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Toast.makeText(getActivity(),
                        String.format("Device id: %s\nVersion v3: %d\nVersion v4: %d",
                        InformationsContent.getPhoneId(),
                        Application.getInstance().getEventVersion(),
                        Application.getInstance().getEventV4Version()),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        if(hasGDPR)
        {
            // The summary is set to a fixed text, and the tap is forwarded to the host listener
            // only when one is registered.
            prefGDPR.setSummary("GDPR");
            prefGDPR.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
    			@Override
    			public boolean onPreferenceClick(Preference arg0) {
    				if(mGDPRDisplayListener != null)
    					mGDPRDisplayListener.showGDPR();
    				return false;
    			}
    		});
        }
        
        // Sign-out asks for confirmation, then refuses to start without a network connection and
        // shows a short error toast instead.
        if(isConnected)
        {
            disconnectProfile
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
                    {

                        @Override
                        public boolean onPreferenceClick(Preference preference)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    getActivity());
                            builder.setMessage(getString(R.string.sign_out_confirmation));
                            builder.setNegativeButton(Application.getInstance().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener()
                                    {

                                        public void onClick(
                                                DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.setPositiveButton(Application.getInstance().getString(R.string.ok), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    if(!NetworkUtils.hasNetwork()) {
                                        Toast.makeText(getActivity(), getString(R.string.error_network_small),Toast.LENGTH_SHORT).show();
                                    }else{
                                        // The non-cancelable dialog keeps the user on this screen
                                        // while the worker below runs its steps.
                                        mDialog = (new CompatProgressDialog(getActivity()).newInstance());
                                        mDialog.setMessage(Application.getInstance().getString(R.string.loading));
                                        mDialog.setCancelable(false);
                                        mDialog.show();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Steps run in order: server sign-out, token
                                                // invalidation, account removal, removal of attendee
                                                // directory and agenda files, then cache clearing;
                                                // an exception at any step skips the rest; the dialog
                                                // is then closed with an error message and the screen
                                                // stays open.
                                                try {
                                                    //Sign out the user on the server
                                                    AuthServiceFactory.getInstance(eventId).signoutProfile();

                                                    //Invalidate the acces token
                                                    String accessToken = Application.getInstance().getAccessToken(eventId);
                                                    ProfileAuthHelper.invalidateToken(Application.getInstance().getApplicationContext(), accessToken);

                                                    //Delete the account from AccountManager
                                                    Account ac = ProfileAuthHelper.getCurrentAccountOrNull(getActivity(), eventId);
                                                    // The account is removed only when one exists for
                                                    // this event and the fragment is still attached;
                                                    // with a null callback and handler, the removal's
                                                    // result is not awaited.
                                                    if (ac != null && getActivity() != null) {
                                                        ProfileAuthHelper.deleteAccount(eventId);
                                                        AccountManager am = AccountManager.get(getActivity());
                                                        am.removeAccount(ac, null, null);
                                                    }
                                                    // Local attendee directory and agenda files are
                                                    // removed next, before the shared cache is cleared.
                                                    new AttendeeDirectoryModuleProvider().disconnectSocketAndRemoveFiles();
                                                    MyAgendaV4ModuleProvider.getInstance().deleteMyAgendaDirectoryFiles();

                                                    //Clear the cache
                                                    EventBus.getDefault().post(new CacheClearedEvent(
                                                            eventId, CacheClearedEvent.State.STARTED));
                                                    InitProvider.getInstance().removeCache(eventId);
                                                    EventBus.getDefault().post(new CacheClearedEvent(
                                                            eventId, CacheClearedEvent.State.ENDED));
                                                    
                                                    //Close the progress dialog
                                                    mDialog.dismiss();
                                                    //Close the screen with result 1
                                                    getActivity().setResult(1);
                                                    getActivity().finish();
                                                }catch (Exception e){
                                                    // The worker thread cannot show a toast itself, so
                                                    // the message is posted to the UI thread, and only
                                                    // while the activity still exists.
                                                    Timber.e("Error while trying to send signout confirmation to the server", e);
                                                    mDialog.dismiss();
                                                    final Activity activity = getActivity();
                                                    if (activity != null) {
                                                        activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(activity, activity.getString(R.string.error_network_small), Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        }).start();
                                    }
                                }
                            });

                            builder.create().show();

                            return true;
                        }
                    });
        }
    }

    /**
     * Because initProfileSettings always creates profileSettings when mProfile is set, this is
     * true exactly when a profile was found in onCreate.
     */
    private boolean isProfileSettingsAvailable() {
        return (mProfile != null && profileSettings != null);
    }

    /**
     * Queries this event's database for its leads module row and keeps it in mLeadsModule; true
     * when such a row exists.
     */
    private boolean isLeadsModuleAvailable() {

        mLeadsModule = Application.getInstance().getDaoSession(eventId)
                .getLeadsModuleDao().queryBuilder().unique();
        return (mLeadsModule != null);
    }

    /**
     * Send the settings to the server.
     */
    private void sendSettings() {
        // The request is built from SharedPreferences, not from profileSettings, with each value
        // falling back to the matching widget's current state when its key is missing.
        if(mProfile != null) {
            final AccountSetting accSettings = new AccountSetting();
            // Looked up here because the resend from initProfileSettings runs before initViews has
            // assigned these fields.
            if (automaticUpdates == null) automaticUpdates = (ListPreference) findPreference("prefs_sync");
            if (prefPush == null) prefPush = (CheckBoxPreference) findPreference("notif_activate");
            String updateMode = prefs.getString(String.format("key_preferences_settings_update_mode_%s", eventId), "");
            // With no stored mode, the list's own value, parsed as an index, gives the name; for
            // example value "1" sends "wifi".
            if(TextUtils.isEmpty(updateMode)) {
                switch (Integer.valueOf(automaticUpdates.getValue())) {
                    case 0: {
                        updateMode = "never";
                    }
                    break;
                    case 1: {
                        updateMode = "wifi";
                    }
                    break;
                    case 2: {
                        updateMode = "always";
                    }
                    break;
                }
            }
            accSettings.getSettings().setUpdateMode(updateMode);
            boolean sendPushGlobal = prefs.getBoolean(String.format("notif_status_%d", eventId), BooleanUtils.falseIfNull(prefPush.isChecked()));
            accSettings.getSettings().setSendPushGlobal(sendPushGlobal);
            // Networking values are sent only when their checkboxes were set up; during the resend
            // from initProfileSettings they are still null, so that request leaves them unset.
            if (prefNetworkingPush != null) {
                boolean sendPush = prefs.getBoolean(String.format("key_preferences_settings_networking_push_%s", eventId), prefNetworkingPush.isChecked());
                accSettings.getSettings().setSendPush(sendPush);
            }
            if (prefNetworkingMail != null) {
                boolean sendMail = prefs.getBoolean(String.format("key_preferences_settings_networking_mail_%s", eventId), prefNetworkingMail.isChecked());
                accSettings.getSettings().setSendMail(sendMail);
            }
            // The call runs off the UI thread; the result is true only when the server call and
            // the local save both complete without throwing.
            new AsyncTask<Void, Void, Boolean>() {
                boolean result = false;
                Response res;
                @Override
                protected Boolean doInBackground(Void... voids) {
                    try {
                        Gson gson = new Gson();
                        res = Application.getInstance().getJacksonV4Service(eventId).
                                updateSettings(String.valueOf(eventId),gson.toJson(accSettings.getSettings()));
                        // Saving after the server call means a failed request leaves the stored
                        // row as it was, although the in-memory profileSettings already holds the
                        // change.
                        Application.getInstance().getDaoSession(eventId).getProfileSettingsDao().insertOrReplace(profileSettings);
                        result = true;
                    } catch (Exception e) {
                        Timber.e("Error while trying to update Settings", e);
                    }

                    return result;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // Records the outcome on the UI thread so that initProfileSettings resends on
                    // the next onCreate after a failure.
                    SharedPreferences.Editor editor = prefs.edit();
                    if (result)
                        editor.putBoolean("preferences_send", true);
                    else
                        editor.putBoolean("preferences_send", false);
                    editor.apply();
                }
            }.execute();
        }
    }

    /**
     * Get a ProfileSettingsDao instance
     * @return - the Dao of the current event
     */
    private ProfileSettingsDao getProfileSettings() {
        // Returns the DAO of this event's session, which initProfileSettings queries for the
        // profile's row.
        return Application.getInstance().getDaoSession(eventId).getProfileSettingsDao();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies the widgets' current state into the per-event keys so they match the screen;
        // nothing is put into outState itself.
        SharedPreferences.Editor editor = prefs.edit();

        String value = "";
        // Same index-to-name mapping as the update listener; an index outside 0 to 2 stores an
        // empty mode.
        switch (Integer.valueOf(automaticUpdates.getValue())) {
            case 0: value = "never";  break;
            case 1: value = "wifi";  break;
            case 2: value = "always";  break;
        }
        editor.putString(String.format("key_preferences_settings_update_mode_%s",eventId), value);
        editor.putBoolean(String.format("notif_status_%d", eventId), prefPush.isChecked());
        if(isProfileSettingsAvailable()) {
            // Guarded by the same conditions as initViews, because the networking checkboxes are
            // null otherwise.
            if (isConnected && ProfileModuleProvider.getInstance(eventId).hasAttendeeDirectoryModuleAvailable()) {
                editor.putBoolean(String.format("key_preferences_settings_networking_push_%s", eventId), prefNetworkingPush.isChecked());
                editor.putBoolean(String.format("key_preferences_settings_networking_mail_%s", eventId), prefNetworkingMail.isChecked());
            }
        }
        editor.apply();
        super.onSaveInstanceState(outState);
    }

    /**
     * Called by the host to receive GDPR taps; passing null turns the forwarding off.
     */
    public void setGDPRDisplayListener(GDPRDisplayListener listener)
    {
         mGDPRDisplayListener = listener;
     }
    
    /**
     * Implemented by the host to display GDPR content when the entry is tapped.
     */
    public interface GDPRDisplayListener
    {
    	public void showGDPR();
    }
}
