/*
 * Acts as the process-wide application object: it starts crash reporting, the event bus and the
 * beacon manager. It keeps a stack of event ids whose head is the current event, and
 * pushEvent/popEventId move between events. Each move clears cached event data and resets every
 * provider singleton so they rebuild for the new event. Each event has its own SQLite file behind
 * a single shared DaoMaster, which is reopened whenever a different event id is requested. Updated
 * data is staged in a "-update" copy of that file and later moved over the live one. Many small
 * per-event settings are kept in SharedPreferences under keys that end with the event id.
 */
package com.alsadex;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsadex.beacon.GEBeaconFactory;
import com.alsadex.beacon.GEBeaconManager;
import com.alsadex.common.busevents.VisitChangedEvent;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.tasks.SendMyVisitTask;
import com.alsadex.common.tasks.TasksManager;
import com.alsadex.dao.DaoMaster;
import com.alsadex.dao.DaoSession;
import com.alsadex.exceptions.DBInitException;
import com.alsadex.exceptions.GoomeoExceptionHandler;
import de.greenrobot.event.EventBus;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.modules.attendeedirectory.AttendeeDirectorySocket;
import com.alsadex.modules.basic.ActivatedFragmentManager;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.eventslauncher.InfoEventComparator;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.BasicProvider;
import com.alsadex.providers.EventsListProvider;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.SplashProvider;
import com.alsadex.providers.UpdateProvider;
import com.alsadex.providers.designproviders.DesignProvider;
import com.alsadex.providers.designproviders.EventsListDesignProvider;
import com.alsadex.providers.designproviders.SplashDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.BadgeModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ConfiModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.HomeDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.LiveModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.MapModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.MediaModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.QrCodeModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.WebLinkModuleDesignProvider;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;
import com.alsadex.providers.moduleproviders.ConfiModuleProvider;
import com.alsadex.providers.moduleproviders.InfoEventProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.providers.moduleproviders.SearchModuleProvider;
import com.alsadex.providers.moduleproviders.WebLinkBisModuleProvider;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;
import com.alsadex.requesters.RestAdapterFactory;
import com.alsadex.requesters.v4.V4ServiceWrapper;
import com.alsadex.services.UploadTaskService;
import com.alsadex.utils.CrashReportingTree;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.JacksonUtils;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

import timber.log.Timber;

public class Application extends android.app.Application implements LifecycleObserver, ReactApplication {

    public static class OnCachedEventsChanged {
    }

    /**
     * Posted by restoreDatabaseIfNeeded before the staged update is merged and moved into place.
     */
    public static class OnDatabaseRestoreStarted {
    }

    /**
     * Posted by restoreDatabaseIfNeeded once the update file has replaced the live database of the
     * given event.
     */
    public static class OnDatabaseRestored {

        private final long eventId;

        public OnDatabaseRestored(long eventId) {
            super();
            this.eventId = eventId;
        }

    }

    public static HashMap<String, String> mLangsMap = null;
    public static boolean mAppLangSet = false;
    /**
     * Guards lazy creation of mJacksonV4Service and its per-event lookups, so two threads never
     * build and store separate services for the same id.
     */
    private ReentrantLock mJacksonLock = new ReentrantLock();
    /**
     * Parsed and sorted copy of the cached events JSON, filled on the first successful
     * getCachedEvents call and then returned as is.
     */
    private List<InfoEvent> mCachedEvents;
    /**
     * Set in onCreate; static callers such as getApiV3Host check it for null and fall back to
     * defaults.
     */
    private static Application sInstance;

    /**
     * Installs MultiDex before onCreate() is called.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        // super.onCreate() runs first, then sInstance is assigned before anything that may call
        // getInstance(), such as the exception handler or the beacon factory.
        super.onCreate();

        // Registers this object for whole-process start/stop callbacks, which reach
        // onAppForegrounded and onAppBackgrounded.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        sInstance = this;
        // The flag is static and outlives a process-level restart of this object, so it is cleared
        // to force a fresh lookup for the current event.
        sIsMooBoxActivated = null;
        mUpdateAsked = false;

        // Init stack and add default event
        mEventsStack = new ArrayDeque<>();
        mActivatedFragmentManager = new ActivatedFragmentManager();
        // The stack is never left empty after this: popEventId pushes the last id back. getEventId
        // therefore returns this default until another event is pushed.
        mEventsStack.push(6348L);

        // Registration is needed for onEventMainThread to receive InitUpdateEndedEvent, including
        // the one this class posts after a database restore.
        EventBus.getDefault().register(this);

        Timber.plant(new CrashReportingTree());
        // using custom Fabric builder to override debug settings
        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build());
        // Runs after Fabric.with so that Crashlytics is initialised when the crash information is
        // set.
        GEBaseActivity.setCrashlyticsInformations();

        try {
            Thread.setDefaultUncaughtExceptionHandler(new GoomeoExceptionHandler());
        } catch (Exception e) {
            Timber.w(e, "Unable to set DefaultUncaughtExceptionHandler");
        }


        mGEBeaconManager = GEBeaconFactory.build(this);
    }

    public static Application getInstance() {
        return sInstance;
    }

    /**
     * Opens (creating or upgrading as needed) the database of one event and makes it the single
     * current mDaoMaster. The previous helper and master are replaced, not closed here. The
     * generated helper runs onUpgrade whenever the stored schema version is below the current one.
     */
    private void initDatabase(final long eventID) {
        // One database file per event, for example alsadex42.db for id 42. Ids of 0 or less
        // share alsadex.db.
        final String dbName = eventID > 0 ? "alsadex" + eventID + ".db" : "alsadex.db";
        mDevOpenHelper = new DaoMaster.OpenHelper(this, dbName, null) {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
              // Schemas at version 225 or older are rebuilt from scratch: all tables are dropped,
              // stored version records are removed, the event language is cleared so it is set
              // again, and onCreate recreates the empty schema. Newer schemas are migrated step by
              // step by UpdateProvider.
              if (oldVersion<=225){
                  DaoMaster.dropAllTables(db, true);
                  UpdateProvider.removeVersions(db);
                  resetEventLang(eventID);
                  onCreate(db);
              } else {
                  UpdateProvider.updateStatement(db, oldVersion, newVersion);
              }
            }
        };
        SQLiteDatabase db = mDevOpenHelper.getWritableDatabase();

        // Turns off the SQLiteDatabase Java-level locking for this connection; callers sharing the
        // session across threads rely on SQLite's own locking.
        db.setLockingEnabled(false);

        // Remembers the file of the most recently opened database for getDbPath.
        mDbPath = db.getPath();

        mDaoMaster = new DaoMaster(db);
    }

    /**
     * Opens the database for eventId only when no database has been opened yet. Otherwise it
     * returns the path of whichever event database was opened last, even if that is a different
     * event.
     */
    public String getDbPath(long eventId) {
        if (mDbPath == null) {
            initDatabase(eventId);
        }
        return mDbPath;
    }

    public String getApplicationPackageName() {
        return getApplicationInfo().packageName;
    }

    public SharedPreferences getPreferences() {
        return getSharedPreferences(getApplicationPackageName(), MODE_PRIVATE);
    }

    public static boolean isLog() {
        return false;
    }

    /**
     * A null stack (before onCreate) yields the default event id, an empty stack yields 0, and
     * otherwise the head of the stack, the most recently pushed id, is returned.
     */
    public long getEventId() {
        return mEventsStack == null ? 6348L : mEventsStack.isEmpty() ? 0
                : mEventsStack.peekFirst();
    }

    /**
     * Finds the event that was open before eventId. The deque iterates from head (newest) to tail,
     * and inserting each id at index 0 reverses it into oldest-first order. Example: pushes 6348,
     * 10, 20 give the list [6348, 10, 20]; asking for 20 returns 10 and asking for 10 returns
     * 6348. The default id always yields 0, a one-entry stack yields that entry, and an id not
     * found after index 0 yields the current head.
     */
    public long getPrevEventId(long eventId) {

        if (mEventsStack == null || mEventsStack.isEmpty() || eventId == 6348L) {
            return 0;
        } else if (mEventsStack.size() == 1) {
            return mEventsStack.peekFirst();
        }

        List<Long> eventIds = new ArrayList<Long>();
        for (Long evtId : mEventsStack) {
            eventIds.add(0, evtId);
        }

        for (int i = 1; i < eventIds.size(); ++i) {
            if (eventId == eventIds.get(i).longValue()) {
                return eventIds.get(i - 1);
            }
        }

        return mEventsStack.peekFirst();
    }

    private InfoEvent mCurrentInfoEvent;
    private TimeZone mCurrentTimeZone;

    /**
     * Memoises the single InfoEvent row of the current event database. It reloads when nothing is
     * cached or when the cached row's id differs from the current event id. It clears the cached
     * time zone so getCurrentTimeZone recomputes it from the newly loaded event.
     */
    public InfoEvent getCurrentInfoEvent() {
        if (mCurrentInfoEvent == null || mCurrentInfoEvent.getId().longValue() != getEventId()) {
            // unique() expects at most one InfoEvent row per event database; an empty table gives
            // null.
            mCurrentInfoEvent = getCurrentDaoSession().getInfoEventDao().queryBuilder().unique();
            mCurrentTimeZone = null;
        }
        return mCurrentInfoEvent;
    }

    /**
     * Called first so the cached event, and with it the cached zone, match the current event. The
     * zone comes from the event's timezone string when present; otherwise the device default is
     * used. An unrecognised id string gives GMT, per java.util.TimeZone.
     */
    public TimeZone getCurrentTimeZone() {
        getCurrentInfoEvent();
        if (mCurrentTimeZone == null && mCurrentInfoEvent != null && !TextUtils.isEmpty(mCurrentInfoEvent.getTimezone())) {
          mCurrentTimeZone = TimeZone.getTimeZone(mCurrentInfoEvent.getTimezone());
        }
        else if (mCurrentTimeZone == null)
          mCurrentTimeZone = TimeZone.getDefault();

        return mCurrentTimeZone;
    }

    /**
     * Making eventId current sends the stats of the event being left first. The cached event and
     * zone are then cleared, and all providers are reset so they rebuild for the new id. Pushing
     * the id that is already current does nothing, so the same id never appears twice in a row on
     * the stack.
     */
    public void pushEvent(long eventId) {
        long prevEventId = getEventId();
        if (eventId != prevEventId) {
            StatsManager.getInstance().sendStats(prevEventId);
            mCurrentTimeZone = null;
            mCurrentInfoEvent = null;
            mEventsStack.push(eventId);
            resetAllProviders();
        }
    }

    /**
     * Leaves the current event and returns the id now current. The new id is read right after the
     * pop, so when the popped id was the last one the returned value is 0. That id is then pushed
     * back, and no stats are sent. Example: stack [6348] gives pop 6348, return 0, stack stays
     * [6348]. Otherwise stats for the left event are sent and providers reset. Cached event data
     * is cleared in both cases. ArrayDeque.pop throws on an empty stack, which onCreate's default
     * entry prevents.
     */
    public long popEventId() {
        long prevEventId = mEventsStack.pop();
        long newEventId = getEventId();
        if (mEventsStack.isEmpty()) {
            mEventsStack.push(prevEventId);
        } else {
            StatsManager.getInstance().sendStats(prevEventId);
            resetAllProviders();
        }

        mCurrentTimeZone = null;
        mCurrentInfoEvent = null;
        return newEventId;
    }

    public DaoSession getCurrentDaoSession() {
        return getDaoSession(getEventId());
    }

    /**
     * Opens the staging copy of an event database (same name plus "-update") through a new
     * DaoMaster on every call. It is kept separate from mDaoMaster, so the live session is not
     * switched.
     */
    public DaoSession getUpdateDaoSession(long eventID) {
        String dbName = eventID > 0 ? "alsadex" + eventID + ".db-update" : "alsadex.db-update";
        DaoMaster updateDaoMaster = new DaoMaster(new DaoMaster.DevOpenHelper(this, dbName, null).getWritableDatabase());
        return updateDaoMaster.newSession();
    }

    /**
     * Runs only when setUpdateReady(eventID, true) has been recorded. The staged data is merged,
     * then the "-update" file is moved over the live file inside a transaction of the live
     * session. mDaoMaster is cleared so the next getDaoSession reopens the replaced file. The
     * ready flag is then reset and both completion events are posted. The InitUpdateEndedEvent is
     * marked successful and reaches onEventMainThread in this class.
     */
    public void restoreDatabaseIfNeeded(final long eventID) {
        if (isUpdateReady(eventID)){
            EventBus.getDefault().post(new OnDatabaseRestoreStarted());
            UpdateProvider.mergeDatabases(eventID);
            // getDaoSession also makes eventID's database the current mDaoMaster if another event
            // was open.
            final String originalPath = getDaoSession(eventID).getDatabase().getPath();
            final String updatePath = originalPath + "-update";
            getDaoSession(eventID).runInTx(new Runnable() {
                public void run() {
                    FileUtils.move(updatePath, originalPath);
                    resetAllProviders();
                    mDaoMaster = null;
                }
            });

            setUpdateReady(eventID, false);

            EventBus.getDefault().post(new OnDatabaseRestored(eventID));

            EventBus.getDefault().post(new InitUpdateEndedEvent(eventID, true, null, true));
        }
    }

    /**
     * Copies the live database file of the event to its "-update" path on every call; it makes no
     * check of its own.
     */
    public void copyDatabaseForUpdateIfNeeded(long eventID) throws IOException {
        final String originalPath = getDaoSession(eventID).getDatabase().getPath();
        final String updatePath = originalPath + "-update";

        FileUtils.copy(originalPath, updatePath, false);
    }

    /**
     * A new session is created on each call over the shared DaoMaster. The master is reopened when
     * missing or when its file name does not end with the expected "alsadexN.db". For ids of 0 or
     * less only the ".db" suffix is compared.
     */
    public DaoSession getDaoSession(long eventId) {
        if (mDaoMaster == null || !mDaoMaster.getDatabase().getPath().endsWith(eventId > 0 ? "alsadex" + eventId + ".db" : ".db")) {
            initDatabase(eventId);
        }
        return mDaoMaster.newSession();
    }

    /**
     * Uses the same reopen rule as getDaoSession but returns the shared master itself.
     */
    public DaoMaster getDaoMaster(long eventId) {
        if (mDaoMaster == null || !mDaoMaster.getDatabase().getPath().endsWith(eventId > 0 ? "alsadex" + eventId + ".db" : ".db")) {
            initDatabase(eventId);
        }
        return mDaoMaster;
    }

    /**
     * Checks that the event database can be read by loading the InfoEvent with id 1. Any exception
     * is wrapped in DBInitException, so the method either returns true or throws. A missing row is
     * not an error.
     */
    public boolean testDatabase(long eventId) throws DBInitException {
        DaoMaster daoMaster = getDaoMaster(eventId);
        DaoSession currentSession = daoMaster.newSession();
        try {
            currentSession.getInfoEventDao().load(Long.valueOf(1));
        } catch (Exception e) {
            throw new DBInitException("Error while testing database after copy: " + e.toString(), e);
        }
        return true;
    }

    /**
     * Only one event database is open through this field at a time; asking for another event
     * replaces it.
     */
    private DaoMaster mDaoMaster;
    private String mDbPath;

    private DaoMaster.OpenHelper mDevOpenHelper;
    private boolean mUpdateAsked;
    /**
     * Head is the current event; the tail holds earlier events in the order they were opened.
     */
    private Deque<Long> mEventsStack;
    private ActivatedFragmentManager mActivatedFragmentManager;
    public void setAskedUpdate(boolean askedUpdate) {
        mUpdateAsked = askedUpdate;
    }

    /**
     * Tri-state cache: null means not yet known, so isMooBoxActivated looks it up again.
     * resetAllProviders sets it back to null when the event changes.
     */
    private static Boolean sIsMooBoxActivated = null;

    /**
     * Loads the current event once and caches its flag. If loading throws or finds no event, the
     * cache stays null, the next call retries, and false is returned meanwhile.
     */
    public boolean isMooBoxActivated() {
        if(sIsMooBoxActivated == null) {
            InfoEvent infoEvent = null;
            try {
                infoEvent = InfoEventProvider.getInstance().loadEvent(getEventId());
            } catch (Exception e) {
                // ignored: the flag stays unset
            }
            if(infoEvent != null) {
                sIsMooBoxActivated = infoEvent.isMooBoxActivated();
            }
        }
        return sIsMooBoxActivated == null ? false : sIsMooBoxActivated;
    }


    /**
     * Version numbers default to 0 when none has been stored for the event.
     */
    public int getEventVersion() {
        return getPreferences().getInt("version_" + getEventId(), 0);
    }

    public int getEventV4Version() {
        return getPreferences().getInt("versionv4_" + getEventId(), 0);
    }

    public int getEventVersion(long eventId) {
        return getPreferences().getInt("version_" + eventId, 0);
    }

    public int getEventV4Version(long eventId) {
        return getPreferences().getInt("versionv4_" + eventId, 0);
    }

    public void setEventVersion(long eventId, int version) {
        getPreferences().edit().putInt("version_" + eventId, version).apply();
    }

    public void setEventV4Version(long eventId, int version) {
        getPreferences().edit().putInt("versionv4_" + eventId, version).apply();
    }

    public void setAdvertsVersion(long eventId, int version) {
        getPreferences().edit().putInt("version_adv_" + eventId, version).apply();
    }

    public int getAdvertsVersion(long eventId) {
        return getPreferences().getInt("version_adv_" + eventId, 0);
    }

    /**
     * Clears all three stored version numbers of the event and zeroes its visit and data
     * timestamps, so their getters report 0 as if nothing had been fetched.
     */
    public void removeVersions(long id) {
        getPreferences().edit().remove("version_" + id).remove("versionv4_" + id).remove("version_adv_" + id).apply();

        setLastMyVisitUpdateTimestamp(id, 0L);
        setLastDataUpdateTimestamp(id, 0L);
    }

    public void setIsEventV6(long eventId, boolean isEventV6) {
        getSharedPreferences().edit()
                .putBoolean(String.format("is_event_v6_%s", eventId), isEventV6)
                .apply();
    }

    public void setGcmRegistrationId(String registrationId, long forEventId) {
        SharedPreferences gcmPreferences =
                getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gcmPreferences.edit().putString(String.format("registration_id_%d", forEventId), registrationId).apply();
    }

    /**
     * Registration is needed when no id is stored for the event and notifications are on.
     * notif_status defaults to true, so a missing setting counts as on.
     */
    public boolean shouldRegisterPush(long forEventId) {
        SharedPreferences preferences = getSharedPreferences();
        return TextUtils.isEmpty(preferences.getString(String.format("registration_id_%d", forEventId), null))
                && preferences.getBoolean(String.format("notif_status_%d", forEventId), true);
    }

    /**
     * Unregistration is needed only when an id is stored and notifications were explicitly turned
     * off.
     */
    public boolean shouldUnregisterPush(long forEventId) {
        SharedPreferences preferences = getSharedPreferences();
        return !TextUtils.isEmpty(preferences.getString(String.format("registration_id_%d", forEventId), null))
                && !preferences.getBoolean(String.format("notif_status_%d", forEventId), true);
    }

    public void setRefreshBackground(boolean refreshBackground) {
        getSharedPreferences().edit().putBoolean("key_preferences_reload_design", refreshBackground).apply();
    }

    public boolean shouldRefreshBackground() {
        return getSharedPreferences().getBoolean("key_preferences_reload_design", false);
    }

    public String getAccessToken(long eventId) {
        return getSharedPreferences().getString(String.format("key_preferences_access_token_%s", eventId), null);
    }

    public void setAccessToken(long eventId, String accessToken) {
        getSharedPreferences().edit().putString(String.format("key_preferences_access_token_%s", eventId), accessToken).apply();
    }

    public String getRefreshToken(long eventId) {
        return getSharedPreferences().getString(String.format("key_preferences_refresh_token_%s", eventId), null);
    }

    public void setRefreshToken(long eventId, String refreshToken) {
        getSharedPreferences().edit().putString(String.format("key_preferences_refresh_token_%s", eventId), refreshToken).apply();
    }

    public String getReactNativeHashProperties(String hashKey) {
        return getSharedPreferences().getString(String.format("key_preferences_refresh_token_%s", hashKey), null);
    }

    public void setReactNativeHashProperties(String hashKey, String properties) {
        getSharedPreferences().edit().putString(String.format("key_preferences_refresh_token_%s", hashKey), properties).apply();
    }

    public boolean getStopRemindMeBarcodeReader(long eventId) {
        return getSharedPreferences().getBoolean(String.format("key_preferences_stopremindme_barcode_reader_%s", eventId), false);
    }

    public void setStopRemindMeBarcodeReader(long eventId, boolean stopRemindMe) {
        getSharedPreferences().edit().putBoolean(String.format("key_preferences_stopremindme_barcode_reader_%s", eventId), stopRemindMe).apply();
    }

    public String getEventLang(long eventId) {
        return getSharedPreferences().getString(String.format("key_preferences_langs_map_%s", eventId), null);
    }

    /**
     * Writes only when no language, or an empty one, is stored; the first value kept wins until
     * resetEventLang stores "" again.
     */
    public void setEventLang(long eventId, String eventLang) {
        if(TextUtils.isEmpty(getSharedPreferences().getString(String.format("key_preferences_langs_map_%s", eventId), ""))) {
            getSharedPreferences().edit().putString(String.format("key_preferences_langs_map_%s", eventId), eventLang).apply();
        }
    }

    /**
     * Goes through the event's account name; with no account name for the event the tracker is
     * null.
     */
    public String getLeadsTracker(long eventId) {
        return getLeadsTracker(getEvtIdAccountName(eventId));
    }
    public String getLeadsTracker(String accountName) {
        return !TextUtils.isEmpty(accountName) ? getSharedPreferences().getString(String.format("key_preferences_leads_tracker_%s", accountName), null) : null;
    }
    public void setLeadsTracker(String accountName, String tracker) {
        getSharedPreferences().edit().putString(String.format("key_preferences_leads_tracker_%s", accountName), tracker).apply();
    }
    /**
     * Defaults to true when no setting has been stored for the event.
     */
    public boolean getLeadsDisplayContactAfterScan(long eventId) {
        return getSharedPreferences().getBoolean(String.format("key_preferences_settings_leads_silent_scan_%s", eventId), true);
    }

    /**
     * Stores a JSON snapshot of every LeadsEncounter row of the event's database in preferences.
     * An empty table is stored as "" rather than "[]". Opening the session switches the shared
     * database to eventId.
     */
    public void updateLeadsEncounterSharedPreferences(long eventId) {
        SharedPreferences.Editor edit = Application.getInstance().getPreferences().edit();
        List<LeadsEncounter> leadsEncounters = Application.getInstance().getDaoSession(eventId).getLeadsEncounterDao().queryBuilder().list();

        if(leadsEncounters.size() > 0) {
            Gson gson = new Gson();
            String output = gson.toJson(leadsEncounters);
            edit.putString("database_leads_list" + eventId, output);
        } else {
            edit.putString("database_leads_list" + eventId, "");
        }
        edit.apply();
    }
    /**
     * Reads back the snapshot written by updateLeadsEncounterSharedPreferences. Gson returns null
     * for the "" stored for an empty table or a missing key. A parse error is logged and also
     * gives null, so callers must handle null as well as a list.
     */
    public List<LeadsEncounter> getLeadsEncounterSharedPreferences(long eventId) {
        List<LeadsEncounter> leadsEncounterList = null;
        try {
            String input = Application.getInstance().getSharedPreferences().getString("database_leads_list" + eventId, "");

            Type listType = new TypeToken<ArrayList<LeadsEncounter>>(){}.getType();

            Gson gson = new Gson();
            leadsEncounterList = gson.fromJson(input, listType);
        } catch (Exception e) {
            Timber.e("Error while trying to cast Leads Encounter SharedPreferences into LeadsEncounter list : ", e);
        }

        return leadsEncounterList;
    }

    /**
     * Same snapshot scheme as updateLeadsEncounterSharedPreferences, for LeadsQualifierQualifiers
     * rows.
     */
    public void updateLeadsQualifierSharedPreferences(long eventId) {

        SharedPreferences.Editor edit = Application.getInstance().getPreferences().edit();
        List<LeadsQualifierQualifiers> leadsQualifier = Application.getInstance().getDaoSession(eventId).getLeadsQualifierQualifiersDao().queryBuilder().list();

        if(leadsQualifier.size() > 0) {
            Gson gson = new Gson();
            String output = gson.toJson(leadsQualifier);
            edit.putString("database_qualifiers_list" + eventId, output);
        } else {
            edit.putString("database_qualifiers_list" + eventId, "");
        }
        edit.apply();
    }

    /**
     * Like getLeadsEncounterSharedPreferences it yields null for "" or a missing key, but a parse
     * error is not caught here and reaches the caller.
     */
    public List<LeadsQualifierQualifiers> getLeadsQualifierSharedPreferences(long eventId) {
        String input = Application.getInstance().getSharedPreferences().getString("database_qualifiers_list" + eventId, "");

        Type listType = new TypeToken<ArrayList<LeadsQualifierQualifiers>>(){}.getType();

        Gson gson = new Gson();
        return gson.fromJson(input, listType);
    }

    public void setShowLeadsDisclamer(long eventId, boolean showDisclamer) {
        getSharedPreferences().edit()
                .putBoolean(String.format("key_preferences_leads_show_disclaimer_%s", eventId),
                        showDisclamer)
                .apply();
    }

    /**
     * Defaults to true, so the disclaimer is shown until it is turned off for the event.
     */
    public boolean getShowLeadsDisclamer(long eventId) {
        return getSharedPreferences().getBoolean(String.format("key_preferences_leads_show_disclaimer_%s", eventId), true);
    }


    /**
     * The stored value must start with the key prefix; the prefix is then stripped. For example
     * "preferences_profile_account_name_abc" gives "abc". Empty values or values without the
     * prefix give null.
     */
    public String getEvtIdAccountName(long eventId) {
        String accountName = Application.getInstance().getPreferences().getString(String.format("preferences_profile_account_name_%s", eventId), null);
        return !TextUtils.isEmpty(accountName) && accountName.startsWith("preferences_profile_account_name_") ? accountName.replace("preferences_profile_account_name_", "") : null;
    }

    public boolean getShowSplash(long eventId) {
        return getSharedPreferences().getBoolean(String.format("key_preferences_show_splash_%s", eventId), true);
    }
    public void setShowSplash(long eventId, boolean showSplash) {
        getSharedPreferences().edit().putBoolean(String.format("key_preferences_show_splash_%s", eventId), showSplash).apply();
    }
    /**
     * Defaults to -1, which tells "never checked" apart from a checked version 0.
     */
    public int getGDPRCheckedVersion(long eventid) {
        return getSharedPreferences().getInt(String.format("key_preferences_gdpr_version_checked_%s", eventid), -1);
    }
    public void setGDPRCheckedVersion(long eventid, int version) {
        getSharedPreferences().edit().putInt(String.format("key_preferences_gdpr_version_checked_%s", eventid), version).apply();
    }


    public void resetEventLang(long eventId) {
        getSharedPreferences().edit().putString(String.format("key_preferences_langs_map_%s", eventId), "").apply();
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }

    public boolean isGooglePlayAlreadyAsked() {
        return getSharedPreferences().getBoolean("key_preferences_googleplay_asked", false);
    }

    public void setGooglePlayAsked(boolean googlePlayAsked) {
        getSharedPreferences().edit().putBoolean("key_preferences_googleplay_asked", googlePlayAsked).apply();
    }

    public boolean isUpdateReady(long eventId) {
        return getSharedPreferences().getBoolean(String.format("key_preferences_update_ready_%d", eventId), false);
    }

    public void setUpdateReady(long eventId, boolean isUpdateReady) {
        getSharedPreferences().edit().putBoolean(String.format("key_preferences_update_ready_%d", eventId), isUpdateReady).apply();
    }

    public SharedPreferences getGlobalPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Only the portrait ratio is stored; landscape is its reciprocal. Example: portrait 0.5 gives
     * landscape 2.0, and setLandscapeRatio(4) stores 0.25. Float division does not throw, so a
     * zero gives an infinite value instead.
     */
    public float getLandscapeRatio() {
        return 1 / getPortraitRatio();
    }

    public float getPortraitRatio() {
        return getPreferences().getFloat("key_preferences_ratio_portrait", 1.0f);
    }

    public void setLandscapeRatio(float landscape) {
        setPortraitRatio(1 / landscape);
    }

    public void setPortraitRatio(float portrait) {
        getPreferences().edit().putFloat("key_preferences_ratio_portrait", portrait).apply();
    }

    /**
     * Picks the ratio matching the current orientation reported by InformationsContent.
     */
    public float getRatio() {
        return InformationsContent.isLandscapeOriented() ? getLandscapeRatio() : getPortraitRatio();
    }

    public void setScale(float scale) {
        getPreferences().edit().putFloat("key_preferences_scale", scale).apply();
    }

    public float getScale() {
        return getPreferences().getFloat("key_preferences_scale", 1.0f);
    }

    private GEBeaconManager mGEBeaconManager;

    public GEBeaconManager getGEBeaconManager() {
        return mGEBeaconManager;
    }

    /**
     * Lazily created shared Bundle; resetAllProviders drops it so the next getBundleMap starts
     * empty.
     */
    private static Bundle sPFBundle;

    public static Bundle getBundleMap() {
        if (sPFBundle == null) {
            sPFBundle = new Bundle();
        }
        return sPFBundle;
    }

    /**
     * The stored host overrides the built-in default. Before onCreate has set sInstance, the
     * default is returned.
     */
    public static String getApiV3Host() {
        return sInstance == null ? "https://v3.eventsapi.example" : sInstance.getPreferences().getString("key_preferences_api_v3_host", "https://v3.eventsapi.example");
    }

    public static String getApiV4Host() {
        return sInstance == null ? "https://gapi.eventsapi.example/v1.2" : sInstance.getPreferences().getString("key_preferences_api_v4_host", "https://gapi.eventsapi.example/v1.2");
    }

    /**
     * Drops every design, module and basic provider singleton so each one is rebuilt, on next use,
     * from the event that is then current. It also clears the cached flag and the shared Bundle.
     * It is static, so it can run without an instance, and it is called after every event switch
     * and database restore.
     */
    public static void resetAllProviders() {
        BadgeModuleDesignProvider.resetSingleton();
        HomeDesignProvider.resetSingleton();
        InfoModuleDesignProvider.resetSingleton();
        MapModuleDesignProvider.resetSingleton();
        MediaModuleDesignProvider.resetSingleton();
        ModuleDesignProvider.resetSingleton();
        MyVisitModuleDesignProvider.resetSingleton();
        QrCodeModuleDesignProvider.resetSingleton();
        QrCodeModuleDesignProvider.resetSingleton();
        WebLinkModuleDesignProvider.resetSingleton();
        DesignProvider.resetSingleton();
        EventsListDesignProvider.resetSingleton();
        SplashDesignProvider.resetSingleton();
        LiveModuleDesignProvider.resetSingleton();
        ConfiModuleDesignProvider.resetSingleton();
        MyAgendaModuleDesignProvider.resetSingleton();
        NetworkingModuleDesignProvider.resetSingleton();

        BadgeModuleProvider.resetSingleton();
        InfoEventProvider.resetSingleton();
        InfoModuleProvider.resetSingleton();
        MapModuleProvider.resetSingleton();
        MediaModuleProvider.resetSingleton();
        ModuleProvider.resetSingleton();
        MyVisitModuleProvider.resetSingleton();
        SearchModuleProvider.resetSingleton();
        WebLinkModuleProvider.resetSingleton();
        WebLinkBisModuleProvider.resetSingleton();
        LiveModuleProvider.resetSingleton();
        ConfiModuleProvider.resetSingleton();
        MyAgendaModuleProvider.resetSingleton();
        NetworkingModuleProvider.resetSingleton();

        BasicProvider.resetSingleton();
        EventsListProvider.resetSingleton();
        HomeProvider.resetSingleton();
        ImageRessourceProvider.resetSingleton();
        InitProvider.resetSingleton();
        SplashProvider.resetSingleton();
        UpdateProvider.resetSingleton();

        sIsMooBoxActivated = null;
        sPFBundle = null;
    }

    /**
     * Caching happens only after a successful parse. An absent or empty JSON string returns null
     * without caching, so it is read again on the next call. Parsed events are sorted with
     * InfoEventComparator. A parse failure is logged and returns null.
     */
    public List<InfoEvent> getCachedEvents() {
        if (mCachedEvents == null) {
            String cachedInfoEventsJson = getPreferences().getString("key_preferences_cached_infoevents_json", null);
            if (TextUtils.isEmpty(cachedInfoEventsJson)) {
                return null;
            }
            try {
                mCachedEvents = JacksonUtils.buildObjectMapper().readValue(cachedInfoEventsJson, new TypeReference<List<InfoEvent>>() {
                });
                if(mCachedEvents != null) {
                    Collections.sort(mCachedEvents, new InfoEventComparator());
                }
            } catch (IOException e) {
                Timber.e(e, "Error while parsing %s INTO List<InfoEvent>", cachedInfoEventsJson);
                mCachedEvents = null;
            }
        }
        return mCachedEvents;
    }

    private LongSparseArray<V4ServiceWrapper> mJacksonV4Service;

    public V4ServiceWrapper getJacksonV4Service(long eventId) {
        return getJacksonV4Service(eventId, false);
    }

    /**
     * Foreground callers share one service per event id, created on first request and kept in
     * mJacksonV4Service. Background callers get a newly built service each time, passing true to
     * the factory, and it is never stored. The lock is released in finally even when building
     * throws.
     */
    public V4ServiceWrapper getJacksonV4Service(long eventId, boolean isOnBackground) {
        V4ServiceWrapper service = null;
        try {
            mJacksonLock.lock();
            if (mJacksonV4Service == null) {
                mJacksonV4Service = new LongSparseArray<>();
            }
            //For background operations, we don't want to share service
            if (isOnBackground) {
                service = RestAdapterFactory.buildV4RestService(eventId, true);
            } else {
                service = mJacksonV4Service.get(eventId);
                if (service == null) {
                    service = RestAdapterFactory.buildV4RestService(eventId);
                    mJacksonV4Service.put(eventId, service);
                }
            }
        } finally {
            mJacksonLock.unlock();
        }
        return service;
    }

    public long getLastCrashTime() {
        return getPreferences().getLong("key_preferences_last_crash", 0L);
    }

    /**
     * Stores wall-clock milliseconds; getLastCrashTime returns 0 when nothing was stored.
     */
    public void setLastCrashTime() {
        getPreferences().edit().putLong("key_preferences_last_crash", System.currentTimeMillis()).apply();
    }

    public void notifyVisitChanged(long eventId) {
        notifyVisitChanged(eventId, true);
    }

    /**
     * The dirty flag is saved before the event is posted, so subscribers that read the preference
     * see the new value.
     */
    public void notifyVisitChanged(long eventId, boolean isDirty) {
        getPreferences().edit().putBoolean(String.format("key_preferences_visit_changed_%d", eventId), isDirty).apply();
        EventBus.getDefault().post(new VisitChangedEvent(eventId));
    }

    public ActivatedFragmentManager getActivatedFragmentManager() {
        return mActivatedFragmentManager;
    }

    public void setLastMyVisitUpdateTimestamp(long eventId, long timestamp) {
        getSharedPreferences().edit().putLong(String.format("key_preferences_last_myvisit_timestamp_%d", eventId), timestamp).apply();
    }

    public long getLastMyVisitUpdateTimestamp(long eventId) {
        return getSharedPreferences().getLong(String.format("key_preferences_last_myvisit_timestamp_%d", eventId), 0L);
    }

    public void setLastDataUpdateTimestamp(long eventId, long timestamp) {
        getSharedPreferences().edit().putLong(String.format("key_preferences_last_update_timestamp_%d", eventId), timestamp).apply();
    }

    public long getLastDataUpdateTimestamp(long eventId) {
        return getSharedPreferences().getLong(String.format("key_preferences_last_update_timestamp_%d", eventId), 0L);
    }

    public void setTutorialGuideMeFirstLaunch(boolean isIt) {
        getSharedPreferences().edit().putBoolean("key_preferences_tutorial_guide_me_first_launch", isIt).apply();
    }

    public boolean getTutorialGuideMeFirstLaunch() {
        return getSharedPreferences().getBoolean("key_preferences_tutorial_guide_me_first_launch", true);
    }

    public void setTutorialTrafficLightsFirstLaunch(boolean isIt) {
        getSharedPreferences().edit().putBoolean("key_preferences_tutorial_traffic_lights_first_launch", isIt).apply();
    }

    public boolean getTutorialTrafficLightsFirstLaunch() {
        return getSharedPreferences().getBoolean("key_preferences_tutorial_traffic_lights_first_launch", true);
    }

    public void setKeyPreferencesLeadsProfileLicenceConfirmed(String evtAccountName, boolean confirmed) {
        getSharedPreferences().edit()
                .putBoolean(String.format("key_preferences_leads_profile_licence_confirmed_%s", evtAccountName), confirmed)
                .apply();
    }

    public boolean getKeyPreferencesLeadsProfileLicenceConfirmed(String evtAccountName) {
        return getSharedPreferences().getBoolean(String.format("key_preferences_leads_profile_licence_confirmed_%s", evtAccountName), false);
    }


    /**
     * Called on the main thread by EventBus for each InitUpdateEndedEvent, including the one
     * posted by restoreDatabaseIfNeeded. On success the beacon manager learns of the update. A
     * SendMyVisitTask for the event is queued first, replacing any equal task, and the upload
     * service is started. Failed updates trigger nothing here.
     */
    public void onEventMainThread(InitUpdateEndedEvent event) {
        if (event.isSuccess()) {

            if(mGEBeaconManager != null){
                mGEBeaconManager.notifyUpdate(event.getEventId());
            }

            //send my visit and pending uploads
            TasksManager.getInstance().addFirstAndRemoveSame(new SendMyVisitTask(event.getEventId()));
            UploadTaskService.startService(this);
        }
    }

    private static LocationManager mLocationManager;

    public void initLocationManager() {
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    public void resetLocationManager() {
        if (mLocationManager != null) {
            mLocationManager.addGpsStatusListener(null);
            mLocationManager = null;
        }
    }

    private static AttendeeDirectorySocket mAttendeeDirectorySocket;

    public AttendeeDirectorySocket getAttendeeDirectorySocket() {
        return mAttendeeDirectorySocket;
    }

    /**
     * Builds a socket only when the current event has a profile with a non-empty id. Otherwise the
     * existing socket, if any, is left as it was.
     */
    public void launchAttendeeSocket(Activity activity) {
        if (ProfileModuleProvider.getInstance(getEventId()).getProfile() != null) {
            String attendeeId = ProfileModuleProvider.getInstance(getEventId()).getProfile().getId();

            if (!TextUtils.isEmpty(attendeeId)) {
                mAttendeeDirectorySocket = new AttendeeDirectorySocket(activity, attendeeId);
                mAttendeeDirectorySocket.initSocketEvents();
            }
        }
    }

    public void disconnectAttendeeSocket() {
        if (mAttendeeDirectorySocket != null) {
            mAttendeeDirectorySocket.disconnectSocket();
        }
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return null;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onAppForegrounded() {
        // App in foreground
    }

    /**
     * Each time the whole process goes to the background, the current event's last data update
     * time is zeroed, so getLastDataUpdateTimestamp returns 0 afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onAppBackgrounded() {
        // App in background
        setLastDataUpdateTimestamp(Application.getInstance().getEventId(), 0L);
    }
}
