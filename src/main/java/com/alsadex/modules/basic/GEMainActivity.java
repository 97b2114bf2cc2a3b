/*
 * Hosts the main screen of an event: it picks the root fragment, swaps module screens in one
 * container through a back stack whose entry names are fragment tags, and routes intents, GUri
 * handlers, redirect clicks and EventBus events to those screens. Each launch or new intent is
 * dispatched once in onPostResume by tryDispatch, which first strips the intent's action and data
 * so that returning to the activity does not dispatch it again. Screens that need runtime
 * permissions are first stored in the static mFragmentToDispatch and are added only when a check
 * method, or the later permission result, finds the permissions granted. While such a request is
 * pending, checkPermission makes onSaveInstanceState hold the bundle back. The activity also keeps
 * the map pathfinding start, destination and computed steps, runs the search on its own thread and
 * takes the result back through onDijkstraEnd, and it chooses each event's language from the event
 * data.
 */
package com.alsadex.modules.basic;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;
import com.alsadex.Application;
import com.alsadex.auth.GEAuthentDialog;
import com.alsadex.common.actions.GeoIdTourAction;
import com.alsadex.common.actions.RedirectListener;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.busevents.application.ApplicationClosedEvent;
import com.alsadex.common.busevents.fragmentoperations.GetFragmentEvent;
import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.busevents.initupdate.NotifyInitUpdateProgressEvent;
import com.alsadex.common.busevents.initupdate.NotifyUpdateEvent;
import com.alsadex.common.busevents.initupdate.NotifyUpdateNetworkError;
import com.alsadex.common.busevents.initupdate.UpdateForceClearCacheEvent;
import com.alsadex.common.busevents.initupdate.UpdateSuccessEvent;
import com.alsadex.common.busevents.lns.ColorPlanEvent;
import com.alsadex.common.busevents.push.OnNotificationsChangedEvent;
import com.alsadex.common.busevents.social.OnNeedAuthEvent;
import com.alsadex.common.geoloc.maps.RenvoTiaGeolocProvider;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.dao.RedirectDao;
import com.alsadex.dispatchers.modules.AbstractModuleDispatcher;
import com.alsadex.dispatchers.modules.AttendeeMessagesDispatcher;
import com.alsadex.dispatchers.modules.LnsModuleDispatcher;
import com.alsadex.dispatchers.modules.MapHDModuleDispatcher;
import com.alsadex.dispatchers.modules.MapModuleDispatcher;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;
import com.alsadex.entities.ConfiVote;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.entities.ResultMessage;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.guri.GUri;
import com.alsadex.guri.GUriHandler;
import de.greenrobot.event.EventBus;
import com.alsadex.libs.gpversionchecker.GPVersionChecker;
import com.alsadex.libs.gpversionchecker.base.CheckingStrategy;
import com.alsadex.loaders.NotificationsUnreadLoader;
import com.alsadex.loaders.NotificationsUnreadUnseen;
import com.alsadex.models.BeaconTrigger;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.models.Plan;
import com.alsadex.models.PushNotification;
import com.alsadex.models.Redirect;
import com.alsadex.modules.SuperDialog;
import com.alsadex.modules.attendeedirectory.AttendeeDirectoryModuleFragmentDispatcher;
import com.alsadex.modules.badge.BadgeModuleFragment;
import com.alsadex.modules.badge.tasks.SendBadgeIdTask;
import com.alsadex.modules.componentpage.ComponentPageFragment;
import com.alsadex.modules.confi.ConfiFragment;
import com.alsadex.modules.credits.CreditsFragment;
import com.alsadex.modules.eventslauncher.EventsListFragment;
import com.alsadex.modules.genericweblink.GenericWebLinkFragment;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.info.InfoModuleFragment;
import com.alsadex.modules.leads.LeadsFragmentDispatcher;
import com.alsadex.modules.live.LiveFragment;
import com.alsadex.modules.lns.details.BaseLnsDetailsFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.modules.lns.details.lnsactions.MapLocationActionView;
import com.alsadex.modules.lns.details.profiles.ProfileViewBadgeFragment;
import com.alsadex.modules.lns.details.profiles.ProfileViewDetailsFragment;
import com.alsadex.modules.lns.list.LnsListFilterSortClickListener;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.list.MapModuleFragment;
import com.alsadex.modules.map.pathfinding.PFRunnable;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.modules.maphdm.viewer.MapHDMViewerFragment;
import com.alsadex.modules.media.MediaModuleFragment;
import com.alsadex.modules.more.MoreFragment;
import com.alsadex.modules.myagenda.MyAgendaFragmentDispatcher;
import com.alsadex.modules.myagenda.details.MyAgendaEventDetailsFragment;
import com.alsadex.modules.myagendav4.MyAgendaV4ModuleFragmentDispatcher;
import com.alsadex.modules.myvisit.MyVisitFragmentDispatcher;
import com.alsadex.modules.myvisit.report.ReportCallbacks;
import com.alsadex.modules.networking.NetworkingFragment;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsFragment;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;
import com.alsadex.modules.notif.NotificationCenterDispatcher;
import com.alsadex.modules.notif.NotificationCenterFragment;
import com.alsadex.modules.photobooth.PhotoboothFragment;
import com.alsadex.modules.preference.GEPreferencesActivity;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.modules.profile.ProfileFragmentDispatcher;
import com.alsadex.modules.profile.ui.ProfileConnectionFragment;
import com.alsadex.modules.profile.ui.ProfileEditFragment;
import com.alsadex.modules.profile.ui.ProfileLostPasswordFragment;
import com.alsadex.modules.profile.ui.ProfilePhotoHomeFragment;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.reactnative.MyGEReactFragment;
import com.alsadex.modules.reactnative.nativemodule.ActivityResultListener;
import com.alsadex.modules.search.SearchFragment;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.modules.weblink.WebLinkDispatcher;
import com.alsadex.modules.weblink.WebLinkModuleFragment;
import com.alsadex.modules.weblinkbis.WebLinkBisModuleFragment;
import com.alsadex.providers.CreditsModuleProvider;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.moduleproviders.AttendeeDirectoryModuleProvider;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;
import com.alsadex.providers.moduleproviders.ComponentPageModuleProvider;
import com.alsadex.providers.moduleproviders.ConfiModuleProvider;
import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaV4ModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;
import com.alsadex.providers.moduleproviders.PhotoboothModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.providers.moduleproviders.TimelineModuleProvider;
import com.alsadex.providers.moduleproviders.WebLinkBisModuleProvider;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;
import com.alsadex.services.DownloaderService;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.services.RefreshNotificationsService;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.RedirectUtils;
import com.alsadex.utils.Utils;
import com.renvotia.MyPISServicesManager.Bo.PISIBeaconExt;
import com.renvotia.MyPISServicesManager.Bo.PISNotificationExt;
import com.renvotia.MyPISServicesManager.Bo.PISPositionExt;
import com.renvotia.MyPISServicesManager.Interfaces.PISServiceDataUpdateListener;
import com.renvotia.MyPISServicesManager.Interfaces.PISServiceLocationListener;
import com.renvotia.MyPISServicesManager.Interfaces.PISServiceNotificationListener;
import com.renvotia.MyPISServicesManager.Interfaces.PISServicesListener;
import com.renvotia.MyPISServicesManager.MyPISLocatorServicesManager;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Each listener interface here makes this one activity the callback target: the React Native
 * back-button handler, redirect and GUri callbacks, the pathfinding end listener, the map viewer
 * callbacks, and the locator service listeners for data updates, positions and local
 * notifications.
 */
public class GEMainActivity extends GEBasicFragmentActivity implements
        DefaultHardwareBackBtnHandler, RedirectListener, GUriHandler.HandlerCallbacks, PFRunnable.OnDijkstraEndListener,
        MapViewerFragment.GEMapListener, PISServiceDataUpdateListener, PISServiceLocationListener,
        PISServiceNotificationListener, PISServicesListener {

    /**
     * Extra names read by tryDispatch. KEY_EXTRA_DATA is a Bundle passed on to tryDispatchModule,
     * and KEY_CLEAR_STACK decides whether the stack is reset before a module opens; it defaults to
     * true when absent. KEY_USE_START_GEO_ID goes into the map HD viewer arguments.
     */
    public static final String KEY_EXTRA_DATA = "key_extra_data";
    public static final String KEY_CLEAR_STACK = "key_clear_stack";
    public static final String KEY_USE_START_GEO_ID = "key_use_start_geoid";

    /**
     * Intent actions handled by tryDispatch. Actions that begin with fKEY_DISPATCH_MODULE are
     * matched by prefix and the rest by exact equality, so a new action string must not start with
     * this value unless it should take the module path.
     */
    public static final String fKEY_DISPATCH_MODULE = "key_dispatch_module";
    public static final String fKEY_DISPATCH_WEBVIEW = "key_dispatch_webview";
    public static final String fKEY_DISPATCH_MAP = "key_dispatch_map";
    public static final String fKEY_DISPATCH_LIVE = "key_dispatch_live";
    public static final String fKEY_DISPATCH_BADGE = "key_dispatch_badge";

    public static final String fKEY_DISPATCH_MYAGENDA = "key_dispatch_myagenda";
    public static final String fKEY_DISPATCH_GENERIC_WEBLINK = "key_dispatch_generic_weblink";
    public static final String fKEY_DISPATCH_LOST_PASSWORD = "key_dispatch_lost_password";
    public static final String fKEY_DISPATCH_LEADS = "key_dispatch_leads";

    public static final String fKEY_DISPATCH_ENCOUNTER = "key_dispatch_encounter";


    public static final String fKEY_DISPATCH_PROFILE = "key_dispatch_profile";
    public static final String fKEY_DISPATCH_PROFILE_HOME = "key_dispatch_profile_home";
    public static final String fKEY_DISPATCH_PROFILE_EDIT = "key_dispatch_profile_edit";
    public static final String fKEY_DISPATCH_PROFILE_PHOTO_HOME = "key_dispatch_profile_photo_home";
    public static final String fKEY_DISPATCH_PROFILE_BADGE = "key_dispatch_profile_badge";
    public static final String fKEY_DISPATCH_PROFILE_MESSAGES = "key_dispatch_profile_messages";
    public static final String fKEY_DISPATCH_PHOTOBOOTH = "key_dispatch_photobooth";
    public static final String fKEY_DISPATCH_TIMELINE = "key_dispatch_timeline";

    /**
     * Extra names rather than actions: the module name, module id, target element and submodule,
     * plus a boolean that marks an intent built from a push notification. When a module dispatch
     * fails, that boolean makes tryDispatch fall back to the notification center.
     */
    public static final String fKEY_DISPATCH_CATEGORY_ID = "key_dispatch_category_id";
    public static final String fKEY_DISPATCH_MODULE_ID = "key_dispatch_module_id";
    public static final String fKEY_DISPATCH_TARGET = "key_dispatch_target";
    public static final String fKEY_DISPATCH_SUBMODULE = "key_dispatch_submodule";
    public static final String fKEY_DISPATCH_PUSH = "key_dispatch_push";

    public static final String fKEY_DISPATCH_LNS = "key_dispatch_lns";
    /**
     * Boolean extra used by the profile connection and profile details actions. When true,
     * replaceFragment pops the current top entry and takes its place. When false, the new screen
     * stacks on top of the current one.
     */
    public static final String fKEY_DISPATCH_AND_REPLACE = "key_dispatch_and_replace";
    public static final String fKEY_DISPATCH_MYVISIT = "key_dispatch_myvisit";
    public static final String fKEY_DISPATCH_MEDIA = "key_dispatch_media";
    public static final String fKEY_DISPATCH_MAPHD = "key_dispatch_maphd";

    public static final String fKEY_DISPATCH_PROFILE_CONNECTION = "key_dispatch_profile_connection";
    /**
     * Request codes passed to ActivityCompat.requestPermissions and matched in
     * onRequestPermissionsResult. There, only the QR code, photobooth, external storage and
     * timeline codes have branches, so those values must stay distinct from one another.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_PHOTOBOOTH = 2;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA_PROFILEPICTURE = 3;
    public static final int MY_PERMISSIONS_REQUEST_NOTE_MICRO = 4;
    public static final int MY_PERMISSIONS_REQUEST_NOTE_PHOTO = 5;
    public static final int MY_PERMISSIONS_REQUEST_LEADS_CAMERA = 6;
    public static final int MY_PERMISSIONS_REQUEST_GPS = 7;
    public static final int MY_PERMISSIONS_REQUEST_PLANET_INTUS = 8;
    public static final int MY_PERMISSIONS_REQUEST_NOTE_VIDEO = 11;
    public static final int MY_PERMISSIONS_REQUEST_TIMELINE = 12;

    public static final int MY_PERMISSIONS_REQUEST_CAMERA_QRCODE = 1;
    public static final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 9;

    public static final int MY_PERMISSIONS_REQUEST_MAPVIEW_CLICK_EVENT = 10;

    /**
     * Action that pops the stack back to the first fragment instead of opening a screen.
     */
    public static final String fKEY_DISPATCH_HOME = "key_dispatch_home";

    /**
     * Matched by prefix, so any action that starts with this string runs onUpdate.
     */
    public static final String fACTION_UPDATE = "key_action_update";

    /**
     * Vote action; the ConfiVote travels as a Serializable under fKEY_VOTE and is shown in a
     * confirmation dialog.
     */
    public static final String fACTION_VOTE = "key_action_vote";
    public static final String fKEY_VOTE = "key_vote";

    /**
     * Tag of the home root. getFragmentTag falls back to it, and several module dispatches keep it
     * as the tag when it is passed in, so the new module screen can still be found under the
     * root's tag.
     */
    public static final String HOME_TAG = "home";
    /**
     * Root tag used when a startup redirect supplies the first fragment instead of the home
     * screen.
     */
    public static final String STARTUP_TAG = "startup";

    /**
     * Static flag set when the QR code activity starts. On a later onPostResume it is cleared only
     * if the More screen is on top, and that screen is then popped.
     */
    private static boolean mIsQCodeActivityLaunch;
    /**
     * Tag of the root fragment chosen by getFragment; null means HOME_TAG.
     */
    private String mFragmentTag;
    /**
     * Read from the launching intent's extras in getFragment; when true the root is an empty
     * placeholder fragment.
     */
    private boolean mIsPrelaunch;
    /**
     * Set on creation and on each same-event new intent, then consumed once in onPostResume, so
     * the intent is dispatched only after the activity has fully resumed.
     */
    private boolean mShouldCallTryDispatch;
    /**
     * Set through setLnsListFilterSortClickListener; redirect types 2 and 3 forward to it and do
     * nothing while it is null.
     */
    protected LnsListFilterSortClickListener mLnsListFilterSortClickListener;
    /**
     * Created fresh in each onResume and removed in onPause, so exactly one instance observes the
     * content view while the activity is resumed.
     */
    private RefreshBackgroundLayoutListener mRefreshBackgroundLayoutListener;
    /**
     * The LNS, map and attendee dispatch callbacks return false without acting while this is
     * false.
     */
    private boolean mIsActivityResumed;
    /**
     * Set by changeModule and replaceFragment, and read then cleared by isChangingModule.
     */
    private boolean mIsChangingModule;
    /**
     * Static handoff for screens opened after a permission check. Callers store the fragment here
     * before calling a check method, which adds it directly or after the permission result.
     * GetFragmentEvent also overwrites it with each dispatched fragment.
     */
    public static Fragment mFragmentToDispatch;

    // POI color pour côté carte
    private Map<String, Boolean> mPOIsListEnabled;

    // Pathfinding
    private MapGLSurfaceView.SelectableItem mStart;
    /**
     * Pathfinding endpoints. Selecting a new item clears the old item's select type, and a route
     * is computed as soon as both endpoints are set.
     */
    private MapGLSurfaceView.SelectableItem mDestination;
    /**
     * Steps from the last search, each starting on one map. Lookups by map id serve
     * getPathFindingStep and the previous/next route controls.
     */
    private ArrayList<PathFindingStep> mPathFindingSteps;

    /**
     * Static flag that is true while a runtime permission request is pending. On Android M and
     * later, onSaveInstanceState then only keeps the bundle in outState, and each handled
     * permission result sets the flag back to false.
     */
    public static boolean checkPermission;

    /**
     * Non-cancelable dialog shown by onRouteComputationClick and dismissed on the main thread once
     * the search ends.
     */
    private DialogFragment mLoadingDialog;
    /**
     * Static React Native host manager; this activity forwards host resume and pause to it only
     * when it is non-null.
     */
    public static ReactInstanceManager mReactInstanceManager;
    /**
     * Static locator services manager, created and started once by addPISListeners and used by the
     * data update callbacks.
     */
    public static MyPISLocatorServicesManager myPISLocatorServicesManager;

    /**
     * onActivityResult forwards every result to each listener in this list before doing its own
     * handling.
     */
    private List<ActivityResultListener> mListeners = new ArrayList<>();
    /**
     * When non-null, this listener receives every permission result before the activity's own
     * switch.
     */
    private PermissionListener listener;
    /**
     * Bundle held back by onSaveInstanceState while a permission request is pending. It is passed
     * back to onSaveInstanceState when a request is denied.
     */
    public Bundle outState;

    /**
     * Sets up crash reporting, a store version check limited to once a day and the Facebook SDK.
     * If the event has not been initialised, it forwards the launch intent's action and extras to
     * SplashActivity and finishes. Otherwise it arms the dispatch flag, starts the download and
     * notification refresh services, reattaches a restored network error dialog and loads the
     * event languages.
     */
    @Override
    protected void internalOnCreate(Bundle savedInstanceState) {
        super.internalOnCreate(savedInstanceState);
        Fabric.with(new Fabric.Builder(this).kits(new Crashlytics())
                .debuggable(true)
                .build()
        );

        setCrashlyticsInformations();
        // The version checker runs at most once per day because of the ONE_PER_DAY strategy.
        new GPVersionChecker.Builder(this)
                .setCheckingStrategy(CheckingStrategy.ONE_PER_DAY)
                .create();

        // Init Facebook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // Pushes this event id onto the application's event stack. onBackPressed and the
        // preferences result pop from it to decide whether to finish or to return to a previous
        // event.
        Application.getInstance().pushEvent(getEventID());
        if (!InitProvider.getInstance().isInitialized(getEventID())) {
            // Copies the action and any extras so the splash screen gets the same destination that
            // this activity would have dispatched.
            final Intent intent = new Intent(this, SplashActivity.class);
            intent.setAction(getIntent().getAction());
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            finish();
        } else {

            // Marked resumed already in creation, so dispatch callbacks that arrive before
            // onResume are not refused.
            mIsActivityResumed = true;
            mIsChangingModule = false;

            mShouldCallTryDispatch = true;


            XitiManager.getInstance(this).sendPage("1", "Accueil");
            // Starts the downloader for this event; onUpdate starts it again after each update.
            notifyDownloadService();
            RefreshNotificationsService.launchService(this, getEventID(), false);

            // On replace le callback sur la boite de dialogue si
            // elle existe déjà
            if (savedInstanceState != null) {
                CustomDialog errorNetworkDialog = (CustomDialog) getSupportFragmentManager().findFragmentByTag("error_network_dialog");

                if (errorNetworkDialog != null) {
                    SuperDialog.configureErrorUpdateNetwork(errorNetworkDialog);
                }
            }
            // Resolves the languages of this event and of its external events so that later locale
            // switches find a stored language.
            setmLangsMap(getEventID());
        }
    }

    private void notificationAction(Context c) {

        long eventId = Application.getInstance().getEventId();
        Date notificationDate = new Date(System.currentTimeMillis());

        Random r = new Random();
        int pushCode = r.nextInt(Integer.MAX_VALUE);

        PushNotification notification = new PushNotification();
        notification.setStatus(0);
        notification.setId("id");
        notification.setTarget("idTarget");
        notification.setModule("module");
        notification.setMessage("hey msg !");
        notification.setSubmodule("ssmodule");
        notification.setDate(notificationDate);
        notification.setTitle("title");

        if (TextUtils.isEmpty(notification.getTarget()) && !TextUtils.isEmpty(notification.getSubmodule())) {
            notification.setTarget(notification.getSubmodule());
        }

        notification.setPushCode(pushCode);

        Timber.d("Push Received: %s", notification.toString());

        NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        String contentTitle = notification.getTitle();
        if (TextUtils.isEmpty(contentTitle)) {
            contentTitle = c.getString(R.string.application_name);
        }

        Intent intent = new Intent(c, GEMainActivity.class);
        if (HomeProvider.menuId().equals(notification.getModule())) {
            intent.setAction(GEMainActivity.fKEY_DISPATCH_HOME);
        } else {
            intent.setAction(GEMainActivity.fKEY_DISPATCH_MODULE);
        }
        intent.putExtra(GEMainActivity.fKEY_DISPATCH_PUSH, true);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("key_first", false);
        intent.putExtra(GEMainActivity.fKEY_DISPATCH_MODULE, TextUtils.isEmpty(notification.getModule()) ? NotificationsModuleProvider.menuId() : notification.getModule());
        intent.putExtra(GEMainActivity.fKEY_DISPATCH_TARGET, notification.getTarget());
        intent.putExtra(GEMainActivity.fKEY_DISPATCH_SUBMODULE, notification.getSubmodule());
        intent.putExtra("key_notitication", notification);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final PendingIntent contentIntent = PendingIntent.getActivity(c, pushCode, intent, 0);
        final Notification l_notif = new NotificationCompat.Builder(c)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .setTicker(contentTitle)
                .setWhen(when)
                .setLargeIcon(((BitmapDrawable) ContextCompat.getDrawable(c, R.drawable.icon)).getBitmap())
                .setSmallIcon(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ? R.drawable.notif_silhouette : R.drawable.icon)
                .setContentTitle(contentTitle)
                .setContentText(notification.getMessage())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getMessage()))
                .setContentIntent(contentIntent)
                .build();

        if (!TextUtils.isEmpty(notification.getId())) {
            NotificationsModuleProvider notificationsModuleProvider = new NotificationsModuleProvider(eventId);
            notificationsModuleProvider.saveNotification(notification);
        }

        EventBus.getDefault().post(new OnNotificationsChangedEvent(eventId));
        mNotificationManager.notify(notification.getPushCode(), l_notif);
    }

    /**
     * Starts DownloaderService with this activity's event id under key_event_id.
     */
    private void notifyDownloadService() {
        Intent intent = new Intent(this, DownloaderService.class);
        intent.putExtra("key_event_id", getEventID());
        startService(intent);
    }

    /**
     * Callers use this to skip fragment transactions while the activity is paused.
     */
    public boolean isActivityResumed() {
        return mIsActivityResumed;
    }

    /**
     * Registers a new layout listener, whose constructor records the current content size, and
     * hides the progress bar. It then marks the activity resumed, reloads the unread notification
     * count, replays any pending sticky auth request and resumes the React host.
     */
    @Override
    protected void onResume() {

        mRefreshBackgroundLayoutListener = new RefreshBackgroundLayoutListener();
        // Paired with the removal in onPause; the listener instance is replaced on each resume.
        findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(mRefreshBackgroundLayoutListener);
        mSmoothProgressBar.setVisibility(View.GONE);

        mIsActivityResumed = true;
        super.onResume();

        // initLoader reuses an existing loader with the same id, so forceLoad is what makes the
        // unread count refresh on every resume.
        getSupportLoaderManager().initLoader(R.id.loader_notifications_unread2, null, mNotificationsUnreadLoaderCallbacks).forceLoad();

        // An auth request posted as sticky while the activity was away is removed first and then
        // posted again as a normal event. It is therefore delivered once and not kept for later
        // subscribers.
        OnNeedAuthEvent event = EventBus.getDefault().getStickyEvent(OnNeedAuthEvent.class);
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(OnNeedAuthEvent.class);
            EventBus.getDefault().post(event);
        }

        // The React host needs this activity both as its host and as its back-button handler.
        if (mReactInstanceManager != null)
            mReactInstanceManager.onHostResume(this, this);

    }

    /**
     * Runs the pending dispatch once, after the activity has fully resumed. It then pops the More
     * screen if the QR code activity was launched from it.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();

        if (mShouldCallTryDispatch) {
            mShouldCallTryDispatch = false;
            tryDispatch(getIntent());
        }
        // The QR flag stays set until a resume finds the More screen on top, so later resumes keep
        // checking.
        if (BooleanUtils.falseIfNull(mIsQCodeActivityLaunch)) {
            if (getLastFragment() instanceof MoreFragment) {
                mIsQCodeActivityLaunch = false;
                onBackPressed();
            }
        }
    }

    /**
     * Mirrors onResume: marks the activity paused, removes the layout listener and pauses the
     * React host before the superclass pauses.
     */
    @Override
    protected void onPause() {
        mIsActivityResumed = false;

        // The same instance that onResume registered is removed.
        findViewById(android.R.id.content).getViewTreeObserver().removeGlobalOnLayoutListener(mRefreshBackgroundLayoutListener);

        if (mReactInstanceManager != null)
            mReactInstanceManager.onHostPause();

        super.onPause();
    }

    /**
     * Posts ApplicationClosedEvent before the superclass tears the activity down.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(new ApplicationClosedEvent());
        super.onDestroy();
    }

    /**
     * Because the root fragment is on the back stack, a count of one means only the root is
     * showing. getLastFragment and onBackPressed rely on that.
     */
    @Override
    protected boolean addFirstFragmentToBackStack() {
        return true;
    }

    /**
     * Chooses the root fragment. It returns an empty Fragment when the event is not initialised or
     * the launch is a prelaunch. Otherwise it uses the last startup redirect when that is type 4
     * and yields a fragment, and falls back to HomeFragment for the intent's event id.
     */
    @Override
    protected Fragment getFragment() {
        // A launch without extras throws here, and the catch treats that as not a prelaunch.
        try {
            mIsPrelaunch = getIntent().getExtras().getBoolean("isPrelaunch", false);
        } catch (Exception ignore) {
            mIsPrelaunch = false;
        }

        // Placeholder root while internalOnCreate hands the launch over to SplashActivity.
        if (!InitProvider.getInstance().isInitialized(getEventID())) {
            return new Fragment();
        }

        // Prelaunch also gets an empty root, so no home content is built for it.
        if (mIsPrelaunch) {
            return new Fragment();
        }

        // Loads every redirect flagged as startup for this event; only the last one in query order
        // is used.
        final List<Redirect> redirects = Application
                .getInstance()
                .getDaoSession(getEventID())
                .getRedirectDao()
                .queryBuilder()
                .where(RedirectDao.Properties.IsStartup.eq(true))
                .build()
                .list();

        if (!CollectionsUtils.isEmpty(redirects)) {
            // get last redirect
            Redirect r = redirects.get(redirects.size() - 1);
            mFragmentToDispatch = null;
            // Only type 4, the module redirect that onRedirectViewClicked sends to
            // redirectToModuleV4, can replace the home root. Its fragment is tagged STARTUP_TAG so
            // getFragmentTag returns that tag.
            if (r.getType().intValue() == 4) {
                mFragmentTag = STARTUP_TAG;
                mFragmentToDispatch = RedirectUtils.getStartupRedirect(this, getEventID(), r, mIsPrelaunch);


            }

            // A startup redirect of another type, or one that yields no fragment, falls back to
            // the home screen.
            if (mFragmentToDispatch == null) {
                mFragmentToDispatch = HomeFragment.newInstance(getIntent().getLongExtra("key_event_id", Application.getInstance().getEventId()), mIsPrelaunch);
            }
            return mFragmentToDispatch;
        } else {
            mFragmentToDispatch = HomeFragment.newInstance(getIntent().getLongExtra("key_event_id", Application.getInstance().getEventId()), mIsPrelaunch);
            return mFragmentToDispatch;
        }


    }

    /**
     * HOME_TAG unless getFragment chose the startup redirect.
     */
    @Override
    protected String getFragmentTag() {
        return mFragmentTag == null ? HOME_TAG : mFragmentTag;
    }


    /**
     * Convenience overload with no transaction customisation.
     */
    public void addFragment(final Fragment fragment, final String tag) {
        addFragment(fragment, tag, null);
    }
    /**
     * Pushes a back-stack entry named by the tag and replaces the container's fragment.
     * getLastFragment can therefore find the visible fragment from the top entry's name. func may
     * adjust the transaction before replace and commit.
     */
    public void addFragment(final Fragment fragment, final String tag, final Utils.Func<FragmentTransaction> func) {
        closeKeyboard();

        // addToBackStack is set before func runs, so func sees and can extend a transaction that
        // is already on the stack.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().addToBackStack(tag);
        if (func != null) {
            func.apply(transaction);
        }
        transaction
                .replace(getResourceFragment(), fragment, tag)
                .commit();
    }

    /*
    * pour enlever le fragment si il est déjà ouvert
    * */

    public void addFilteredFragment(final Fragment fragment, final String tag) {

        closeKeyboard();
        // An existing fragment with the same tag is removed in its own commit before the new one
        // is added, so the old instance is dropped first.
        Fragment oldFrgm = getSupportFragmentManager().findFragmentByTag(tag);

        if (oldFrgm != null) { // Remplacer si même id déjà ajouté

            // Enlever le fragment
            getSupportFragmentManager().beginTransaction().remove(oldFrgm).commit();
        }

        // Built like addFragment but without keyboard-independent customisation, after the removal
        // above has been committed.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(tag);
        transaction.replace(getResourceFragment(), fragment, tag);
        transaction.commit();

    }


    /**
     * Pops the top entry, then adds the new fragment with a fade. The commit id is stored in
     * mIdFirstFragment, and resetFragmentsStack later pops back to that entry while keeping it.
     */
    public void setHomeFragment(final Fragment fragment, final String tag) {
        closeKeyboard();
        // popBackStack is queued, so the pop runs before the commit that follows it.
        getSupportFragmentManager().popBackStack();
        mIdFirstFragment = getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(tag)
                .replace(getResourceFragment(), fragment, tag)
                .commit();
    }

    /**
     * Pops the current top entry and pushes the new fragment in its place, so Back skips the
     * replaced screen. It also marks a module change for isChangingModule.
     */
    public void replaceFragment(final Fragment fragment, final String tag) {
        closeKeyboard();
        mIsChangingModule = true;
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .addToBackStack(tag)
                .replace(getResourceFragment(), fragment, tag)
                .commit();
    }

    /**
     * Stacks the fragment on the current screen with a close transition. Intents, deep links and
     * redirect dispatches use it.
     */
    public void addFragmentToFirstLevel(final Fragment fragment, final String tag) {
        closeKeyboard();
        getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .addToBackStack(tag)
                .replace(getResourceFragment(), fragment, tag)
                .commit();
    }

    /**
     * Entry names equal fragment tags, so the top entry's name finds the visible fragment. With
     * one entry or none, the fragment under the root fragment's tag is returned. The cast fails when that
     * fragment is not a GEBasicFragment.
     */
    protected GEBasicFragment getLastFragment() {
        GEBasicFragment lastFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();

        if (backStackEntryCount > 1) {
            String lastTag = fragmentManager.getBackStackEntryAt(
                    fragmentManager.getBackStackEntryCount() - 1).getName();
            lastFragment = (GEBasicFragment) fragmentManager.findFragmentByTag(lastTag);
        } else {
            lastFragment = (GEBasicFragment) fragmentManager.findFragmentByTag(getFragmentTag());
        }
        return lastFragment;

    }

    /**
     * With clear set, the stack is first popped back to the first fragment, so the new module sits
     * directly above the root. Without it, the module stacks on the current screen.
     */
    public void changeModule(final Fragment fragment, final String tag, boolean clear) {
        mIsChangingModule = true;
        if (clear) {
            resetFragmentsStack();
        }
        addFragment(fragment, tag);
    }

    /**
     * Read-once flag: it returns whether a module change is pending and clears it. A second call
     * returns false until the next changeModule or replaceFragment.
     */
    public boolean isChangingModule() {
        final boolean isChangingModule = mIsChangingModule;
        mIsChangingModule = false;
        return isChangingModule;
    }

    /**
     * Pops the top entry after hiding the keyboard.
     */
    public void removeLastFragment() {
        closeKeyboard();
        getSupportFragmentManager().popBackStack();
    }

    /**
     * popBackStack with flags 0 removes every entry above mIdFirstFragment and keeps that entry,
     * which returns to the first fragment.
     */
    public void resetFragmentsStack() {
        closeKeyboard();
        getSupportFragmentManager().popBackStack(mIdFirstFragment, 0);
    }

    /**
     * Above the root, the visible fragment may consume Back first, and the superclass acts only
     * when a fragment was found and declined. At the root, one event id is popped from the
     * application's stack. A focused home search view then takes Back, 0 finishes the activity,
     * and any other id restarts this activity for that event.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        GEBasicFragment fragment = getLastFragment();

        // More than one entry means a screen sits above the root, given that
        // addFirstFragmentToBackStack is true.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            if (!(fragment != null && fragment.onBackPressed())) {
                if (fragment != null) {
                    super.onBackPressed();
                }
            }
        } else {
            Application app = (Application) getApplicationContext();
            final long eventId = app.popEventId();
            if (isSearchViewFocused(fragment)) {
                fragment.onBackPressed();
            } else if (eventId == 0) {
                finish();
            } else {
                setLocaleLang(Application.getInstance().getEventLang(eventId)); // utiliser la langue de levent
                finish();
                // Finishing first and then starting a new instance with key_event_id switches the
                // whole activity to the previous event. The language was already applied above.
                final Intent intent = new Intent(this, GEMainActivity.class);
                intent.putExtra("key_event_id", eventId);
                startActivity(intent);
            }
        }
    }

    /**
     * Only the fragment tagged HOME_TAG is checked; any other fragment, or null, yields false.
     */
    public boolean isSearchViewFocused(Fragment fragment) {
        boolean hasFocus = false;
        if (fragment != null) {
            if (fragment.getTag().equals(HOME_TAG)) {
                if (((GEBasicFragment) fragment).getSearchView() != null) {
                    hasFocus = ((GEBasicFragment) fragment).getSearchView().isFocused();
                }
            }
        }
        return hasFocus;
    }

    private boolean isMoreSecondToLastFragment(FragmentManager fragmentManager) {
        List<Fragment> liste = new ArrayList<Fragment>(fragmentManager.getFragments());
        while (liste.remove(null)) ;
        return !CollectionsUtils.isEmpty(liste) && liste.size() > 1 && liste.get(liste.size() - 2) != null && "more".equals(liste.get(liste.size() - 2).getTag());
    }

    /**
     * An intent for another event finishes this activity and starts that intent as a fresh task.
     * An intent for the same event replaces the current one and arms the dispatch flag, which the
     * following onPostResume consumes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // A missing key_event_id defaults to the current event, so plain intents stay in this
        // activity.
        final long extraEventId = intent.getLongExtra("key_event_id", getEventID());

        if (extraEventId != getEventID()) {
            final Intent i = new Intent(intent);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(i);
        } else {
            closeKeyboard();
            mShouldCallTryDispatch = true;
            setIntent(intent);
        }

    }

    /**
     * Refreshes the visible fragment's bottom bar and content, then restarts the downloader for
     * newly updated data.
     */
    public void onUpdate() {
        getLastFragment().refreshBottomBar();
        getLastFragment().refreshFragment();
        notifyDownloadService();
    }


    /**
     * Branches on the action. Module actions try a target element, then the module by name, then
     * the notification center for pushes. Other actions build their screen and add it at the
     * chosen level. Any non-null dispatchedFragment is posted as GetFragmentEvent, whose handler
     * stores it in mFragmentToDispatch.
     */
    private boolean tryDispatch(Intent intent) {
        // On nullifie l'intention pour ne pas la relancer si on revient à l'activité
        Intent nullIntent = new Intent(intent);
        nullIntent.setData(null);
        nullIntent.setAction(null);
        // From here getIntent returns the stripped copy; the local intent keeps the action, data
        // and extras used below.
        setIntent(nullIntent);

        // Première chose à faire, marquer la notification comme lue
        markNotificationAsRead(intent);

        String action = intent.getAction();

        if (action != null) {

            // A data URI goes to its GUri handler first, and the action branches below still run
            // afterwards.
            if (intent.getData() != null) {
                handleGUri(intent.getData());
            }

            // Non-null default, so actions without a screen of their own, such as home, update,
            // vote and the beacon reset, still post a GetFragmentEvent carrying an empty Fragment.
            Fragment dispatchedFragment = new Fragment();

            if (fKEY_DISPATCH_HOME.equals(action)) {
                resetFragmentsStack();
            } else if (action.startsWith(fKEY_DISPATCH_MODULE)) {
                // The module's own dispatch keeps in mFragmentToDispatch what a pending permission
                // request adds later, so no fragment is announced here.
                dispatchedFragment = null;
                // Short-circuit order: the target element is tried first, then the module by name,
                // and only if both return false and the intent came from a push is the
                // notification center opened. Example: a push with module X and no target makes
                // tryDispatchElement return false and tryDispatchModule open X, so the
                // notification center is skipped.
                if (!tryDispatchElement(intent.getExtras())
                        && !tryDispatchModule(intent.getStringExtra(fKEY_DISPATCH_MODULE),
                        intent.getStringExtra(fKEY_DISPATCH_MODULE_ID),
                        intent.getBundleExtra(KEY_EXTRA_DATA),
                        intent.getBooleanExtra(KEY_CLEAR_STACK, true))
                        && intent.getBooleanExtra(fKEY_DISPATCH_PUSH, false)) {
                    launchNotificationsCenter();
                }
            } else if (action.startsWith(fACTION_UPDATE)) {
                onUpdate();
            } else if (fACTION_VOTE.equals(action)) {
                showVoteDialog((ConfiVote) intent.getSerializableExtra(fKEY_VOTE));
            } else if (fKEY_DISPATCH_LNS.equals(action)) {
                // The intent's extras become the details screen's arguments.
                dispatchedFragment = LnsDetailsFragment.newInstance(intent.getExtras());
                addFragment(dispatchedFragment, "lns_det");
            } else if (fKEY_DISPATCH_PROFILE_HOME.equals(action)) {
                dispatchedFragment = ProfileFragment.newInstance(intent.getExtras());
                addFragmentToFirstLevel(dispatchedFragment, "profile_home");
            } else if (fKEY_DISPATCH_PROFILE_CONNECTION.equals(action)) {
                dispatchedFragment = ProfileConnectionFragment.newInstance(intent.getExtras());
                // The replace variant pops the current top entry first, so Back skips the screen
                // being replaced.
                if (intent.getBooleanExtra(fKEY_DISPATCH_AND_REPLACE, false)) {
                    replaceFragment(dispatchedFragment, "profile_connection");
                } else {
                    addFragmentToFirstLevel(dispatchedFragment, "profile_connection");
                }

            } else if (fKEY_DISPATCH_PROFILE_PHOTO_HOME.equals(action)) {
                dispatchedFragment = new ProfilePhotoHomeFragment();
                addFragmentToFirstLevel(dispatchedFragment, "login");
            } else if (fKEY_DISPATCH_PROFILE.equals(action)) {
                dispatchedFragment = ProfileViewDetailsFragment.newInstance(intent.getExtras());
                if (intent.getBooleanExtra(fKEY_DISPATCH_AND_REPLACE, false)) {
                    replaceFragment(dispatchedFragment, "profile_details");
                } else {
                    addFragmentToFirstLevel(dispatchedFragment, "profile_details");
                }
            } else if (fKEY_DISPATCH_PROFILE_EDIT.equals(action)) {
                dispatchedFragment = ProfileEditFragment.newInstance(intent.getExtras());
                addFragmentToFirstLevel(dispatchedFragment, "profile_details_edit");
            } else if (fKEY_DISPATCH_PROFILE_BADGE.equals(action)) {
                dispatchedFragment = ProfileViewBadgeFragment.newInstance(intent.getExtras());
                addFragmentToFirstLevel(dispatchedFragment, "profile_profile_badge");
            } else if (fKEY_DISPATCH_PROFILE_MESSAGES.equals(action)) {
                dispatchedFragment = NotificationCenterDispatcher.getFragment(getEventID(), intent.getExtras());
                addFragmentToFirstLevel(dispatchedFragment, "profile_profile_messages");
            } else if (fKEY_DISPATCH_ENCOUNTER.equals(action)) {
                // When the QR code activity reports a leads scan, nothing is added and the empty
                // default fragment is posted.
                if (QrCodeActivity.getFromLeads() == false) {
                    dispatchedFragment = EncounterDetailsFragment.newInstance(intent.getExtras());
                    addFragmentToFirstLevel(dispatchedFragment, "encounter");
                }
            } else if (fKEY_DISPATCH_LIVE.equals(action)) {
                dispatchedFragment = new LiveFragment();
                addFragmentToFirstLevel(dispatchedFragment, "live");
            } else if (fKEY_DISPATCH_MAP.equals(action)) {
                dispatchedFragment = MapViewerFragment.newInstance(intent.getExtras());
                addFragment(dispatchedFragment, "mapv");
            } else if (fKEY_DISPATCH_MAPHD.equals(action)) {
                // The extra is added before the extras are copied into the viewer's arguments. The
                // viewer is stored for the storage check, which adds it now or after the
                // permission result.
                intent.putExtra("key_qrcode_dispatcher", true);
                dispatchedFragment = mFragmentToDispatch = MapHDMViewerFragment.newInstance(intent.getExtras());
                checkPermissionExternalStorage();
            } else if (fKEY_DISPATCH_BADGE.equals(action)) {
                dispatchedFragment = new BadgeModuleFragment();
                addFragmentToFirstLevel(dispatchedFragment, "badge");
            } else if (fKEY_DISPATCH_WEBVIEW.equals(action)) {
                dispatchedFragment = WebLinkModuleFragment.newInstance(intent.getExtras());
                addFragment(dispatchedFragment, "weblink");
            } else if (fKEY_DISPATCH_MYAGENDA.equals(action)) {
                dispatchedFragment = MyAgendaEventDetailsFragment.newInstance(intent.getExtras());
                addFragment(dispatchedFragment, "myagenda_det");
            } else if (fKEY_DISPATCH_LEADS.equals(action)) {
                final String moduleId = intent.getStringExtra(fKEY_DISPATCH_MODULE_ID);
                // An empty module id falls back to the bundle_module_id extra. A null fragment
                // from the dispatcher is neither added nor posted.
                dispatchedFragment = LeadsFragmentDispatcher.getFragment(this, TextUtils.isEmpty(moduleId) ? intent.getStringExtra("bundle_module_id") : moduleId);
                if (dispatchedFragment != null) {
                    addFragment(dispatchedFragment, "leads");
                }
            } else if (fKEY_DISPATCH_PHOTOBOOTH.equals(action)) {
                // Stored for the camera check rather than added directly.
                dispatchedFragment = mFragmentToDispatch = PhotoboothFragment.newInstance(intent.getStringExtra("ARGS_MODULE_ID"));
                checkPermissionToLaunchCameraPhotobooth();
            } else if (fKEY_DISPATCH_MYVISIT.equals(action)) {
                dispatchedFragment = MyVisitFragmentDispatcher.getFragment(false);
                addFragment(dispatchedFragment, intent.getStringExtra(fKEY_DISPATCH_MODULE));
            } else if (fKEY_DISPATCH_MEDIA.equals(action)) {
                dispatchedFragment = MediaModuleFragment.newInstance(intent.getStringExtra("bundle_module_id"));
                addFragment(dispatchedFragment, intent.getStringExtra(fKEY_DISPATCH_MODULE));
            } else if (fKEY_DISPATCH_GENERIC_WEBLINK.equals(action)) {
                dispatchedFragment = GenericWebLinkFragment.newInstance(intent.getStringExtra("args_url"), intent.getStringExtra("args_title"));
                addFragment(dispatchedFragment, intent.getStringExtra(fKEY_DISPATCH_GENERIC_WEBLINK));
            } else if (fKEY_DISPATCH_LOST_PASSWORD.equals(action)) {
                // Any failure while reading the extra is logged and treated as not a prelaunch.
                boolean isPrelaunch;
                try {
                    isPrelaunch = BooleanUtils.falseIfNull(intent.getBooleanExtra("isPrelaunch", false));
                } catch (Exception ex) {
                    Timber.e("Could not retrieve isPrelaunch value", ex);
                    isPrelaunch = false;
                }
                dispatchedFragment = ProfileLostPasswordFragment.newInstance(isPrelaunch);
                addFragment(dispatchedFragment, intent.getStringExtra(fKEY_DISPATCH_LOST_PASSWORD));
            } else if (Intent.ACTION_SEARCH.equals(action)) {
                // The search query ib_reset works as a command rather than a search. Every beacon
                // trigger of the event gets its count and last trigger time set to 0, and the
                // beacon manager is told to reload them.
                if ("ib_reset".equals(intent.getStringExtra("query"))) {
                    final List<BeaconTrigger> beaconTriggers = Application
                            .getInstance()
                            .getDaoSession(getEventID())
                            .getBeaconTriggerDao()
                            .loadAll();
                    for (final BeaconTrigger beaconTrigger : beaconTriggers) {
                        beaconTrigger.setCurrentCount(0);
                        beaconTrigger.setLastTriggerTimestamp(0L);
                        beaconTrigger.update();
                    }
                    Application.getInstance().getGEBeaconManager().notifyUpdate(getEventID());
                    Toast.makeText(this, "Reset done", Toast.LENGTH_SHORT).show();
                } else {

                    dispatchedFragment = SearchFragment.newInstance(intent.getExtras());
                    addFragmentToFirstLevel(dispatchedFragment, "search");
                }
            } else if (fKEY_DISPATCH_TIMELINE.equals(action)) {
                // Stored for the timeline permission check, which adds it under the timeline menu
                // id.
                dispatchedFragment = mFragmentToDispatch = MyGEReactFragment.newInstance(intent.getStringExtra("ARGS_MODULE_ID"));
                checkPermissionToLaunchTimeline();
            }

            // Only the leads and encounter paths can leave this null, or the module path, which
            // sets it explicitly.
            if (dispatchedFragment != null) {
                EventBus.getDefault().post(new GetFragmentEvent(dispatchedFragment));
            }
        }

        return false;
    }

    /**
     * Parses the URI for this event and lets its handler dispatch into this activity. It returns
     * false for an invalid URI or a missing handler, and the handler's own result otherwise.
     */
    private boolean handleGUri(final Uri uri) {
        boolean tryDispatch = false;
        GUri gUri = GUri.from(getEventID(), uri);
        if (gUri.isValid()) {
            GUriHandler handler = gUri.getHandler();

            if (handler == null) {
                Timber.w("Handler null for uri %s", uri.toString());
            } else {
                tryDispatch = handler.tryDispatch(this);
            }
        }

        return tryDispatch;
    }

    /**
     * Opens the profile screen chosen by the dispatcher, tagged with moduleId, and always reports
     * success.
     */
    public boolean launchProfileFragment(final String moduleId, final boolean clearStack, boolean doPreCheckDispatch) {
        changeModule(ProfileFragmentDispatcher.getFragment(doPreCheckDispatch), moduleId, clearStack);
        return true;
    }

    /**
     * Uses the module name as the fragment tag.
     */
    public boolean tryDispatchModule(final String module, final String moduleID, final Bundle extraData, final boolean clearStack) {
        return tryDispatchModule(module, moduleID, extraData, module, clearStack);
    }

    /**
     * Maps a module name to a screen. A null or empty name, or a name no branch matches, returns
     * false. true means the name matched a branch, not that a fragment was added. A null
     * fragmentTag defaults to the module name.
     */
    public boolean tryDispatchModule(final String module, final String moduleID, final Bundle extraData, String fragmentTag, final boolean clearStack) {
        boolean success = false;
        if (!TextUtils.isEmpty(module)) {
            fragmentTag = fragmentTag == null ? module : fragmentTag;

            if (!TextUtils.isEmpty(module)) {
                GEAuthentDialog.setModuleName(module);
            } else {
                GEAuthentDialog.setModuleName("");
            }

            if (module.equals("more")) {
                // More needs the bottom navigation to know its position, so without it no screen
                // opens.
                if (getBottomNavigationView() != null) {
                    changeModule(
                            MoreFragment.newInstance(
                                    getCurrentItem(),
                                    getBottomNavigationView().getMorePosition()
                            ),
                            fragmentTag,
                            clearStack
                    );
                }
                success = true;
            } else if (module.equals(InfoModuleProvider.menuId())) {
                changeModule(new InfoModuleFragment(), fragmentTag, clearStack);
                success = true;
            } else if (module.equals(ProfileModuleProvider.menuId())) {
                final Fragment fragment = ProfileFragmentDispatcher.getFragment(false);
                changeModule(fragment, fragmentTag, clearStack);
                success = true;
            } else if (module.equals(WebLinkModuleProvider.menuId())) {
                WebLinkDispatcher.launch(this, getEventID(), moduleID);
                success = true;
            } else if (module.equals(WebLinkBisModuleProvider.menuId())) {
                changeModule(new WebLinkBisModuleFragment(), fragmentTag, clearStack);
                success = true;
            } else if (module.equals(MyVisitModuleProvider.menuId())) {
                changeModule(MyVisitFragmentDispatcher.getFragment(false), fragmentTag, clearStack);
                success = true;
            } else if (module.equals(PhotoboothModuleProvider.menuId())) {
                // Stored rather than added; the camera check adds it now or after the permission
                // result.
                mFragmentToDispatch = PhotoboothFragment.newInstance(moduleID);
                checkPermissionToLaunchCameraPhotobooth();
                success = true;
            } else if (module.equals(MediaModuleProvider.menuId()) || module.equals("media-legacy")) {
                // Both names open the media screen, and a null module id is replaced by
                // default_module_id.
                changeModule(
                        MediaModuleFragment.newInstance(moduleID == null ? "default_module_id" : moduleID),
                        fragmentTag,
                        clearStack);
                success = true;
            } else if (module.equals(TimelineModuleProvider.menuId())) {
                mFragmentToDispatch = MyGEReactFragment.newInstance(moduleID);
                checkPermissionToLaunchTimeline();
                success = true;
            } else if (module.equals(MapModuleProvider.menuId())) {

                List<Plan> plans = new MapModuleProvider(getEventID(), moduleID).getPlans();

                if (!CollectionsUtils.isEmpty(plans)) {
                    Plan plan = null;
                    // One plan opens directly. With several, the first plan whose type is global
                    // is used, and if none is global the plan list screen opens. An empty plan
                    // list opens nothing.
                    if (plans.size() == 1) {
                        plan = plans.get(0);
                    } else {
                        // At this point if plan list contains more than one plan, retrieve global plan
                        for (Plan p : plans) {
                            if ("global".equals(p.getType())) {
                                plan = p;
                                break;
                            }
                        }
                    }

                    if (plan != null) {
                        // The viewer keeps HOME_TAG when it replaces the root and is otherwise
                        // tagged mapv, the tag that the pathfinding helpers and getCurrentMapId
                        // look up.
                        changeModule(MapViewerFragment.newInstance(moduleID, plan.getId()),
                                HOME_TAG.equals(fragmentTag) ? HOME_TAG : "mapv", clearStack);
                    } else {
                        changeModule(MapModuleFragment.newInstance(moduleID), fragmentTag, clearStack);
                    }
                }

                success = true;
            } else if (module.equals(MapHDMobilModuleProvider.menuId())) {
                // Opens at the module's start position because KEY_USE_START_GEO_ID is true, and
                // waits on the storage permission like the other map HD paths.
                Bundle args = new Bundle();
                args.putString(fKEY_DISPATCH_MODULE_ID, moduleID);
                args.putBoolean(KEY_USE_START_GEO_ID, true);
                mFragmentToDispatch = MapHDMViewerFragment.newInstance(args);
                checkPermissionExternalStorage();
                success = true;
            } else if (module.equals(LiveModuleProvider.menuId())) {
                changeModule(new LiveFragment(), fragmentTag, clearStack);
                success = true;
            } else if (module.equals(NetworkingModuleProvider.menuId())) {
                // A badged card opens the connection screen with true, a card that is not badged
                // opens the networking screen, and no card opens the connection screen with false.
                // Each keeps HOME_TAG when given.
                if (NetworkingModuleProvider.getInstance().hasCard()) {
                    if (NetworkingModuleProvider.getInstance().isMyVisitCardBadged()) {
                        changeModule(NetworkingConnectionGlobalFragment.newInstance(true),
                                HOME_TAG.equals(fragmentTag) ? HOME_TAG : "net_log", clearStack);
                    } else {
                        changeModule(new NetworkingFragment(),
                                HOME_TAG.equals(fragmentTag) ? HOME_TAG : "net", clearStack);
                    }
                } else {
                    changeModule(NetworkingConnectionGlobalFragment.newInstance(false),
                            HOME_TAG.equals(fragmentTag) ? HOME_TAG : "net_log", clearStack);
                }
                success = true;
            } else if (module.equals(MyAgendaModuleProvider.menuId())) {
                changeModule(MyAgendaFragmentDispatcher.getFragment(), fragmentTag, clearStack);
                success = true;
            } else if (module.equals("confi")) {
                performConfiClick(false, clearStack);
                success = true;
            } else if (module.equals("search")) {
                onSearchRequested();
                success = true;
            } else if (module.equals("qrcode")) {
                checkPermissionToLaunchCameraQrCode();
                success = true;
            } else if (module.equals("profile")) {
                success = true;
            } else if (module.equals("badge")) {
                performBadgeClick(clearStack);
                success = true;
            } else if (module.equals("preferences")) {
                // Returns to the first fragment and applies this event's locale before opening
                // preferences. The result is handled in onActivityResult under the same request
                // code.
                resetFragmentsStack();
                setLocaleLang(Application.getInstance().getEventLang(getEventID()));
                startActivityForResult(new Intent(this, GEPreferencesActivity.class), getResources().getInteger(R.integer.requestcode_preferences));
                success = true;
            } else if (module.equals(LnsModuleProvider.menuId())) {
                String categoryId = null;
                try {
                    // A null extraData throws here, and the catch leaves categoryId null.
                    categoryId = extraData.getString("key_category_id", null);
                    Timber.d("Category ID is : " + categoryId);
                } catch (Exception ignore) {
                }
                performLnsClick(moduleID, categoryId, fragmentTag, clearStack);
                success = true;
            } else if (module.equals(EventsLauncherModuleProvider.menuId())) {
                changeModule(EventsListFragment.newInstance(moduleID), HOME_TAG.equals(fragmentTag) ? HOME_TAG : "EventsListFragment", clearStack);
                success = true;
            } else if (module.equals(EventsLauncherModuleProvider.menuIdunique())) {
                try {
                    // Here moduleID carries an event id. That event's language is applied,
                    // mAppLangSet is reset so the language choice runs again, and SplashActivity
                    // starts for it with the extra data. Example: "42" starts the splash for event
                    // 42. A non-numeric id is logged and still counted as handled.
                    setLocaleLang(Application.getInstance().getEventLang(Long.parseLong(moduleID)));
                    Application.mAppLangSet = false;
                    Intent eventIntent = new Intent(this, SplashActivity.class);
                    if (extraData != null){
                        eventIntent.putExtras(extraData);
                    }
                    eventIntent.putExtra("key_event_id", Long.parseLong(moduleID));
                    startActivity(eventIntent);
                    success = true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    success = true;
                }
            } else if (module.equals(HomeBar.MODULE_NOTIFICATIONS_CENTER)) {
                changeModule(new NotificationCenterFragment(), fragmentTag, clearStack);
                success = true;
            } else if (module.equals(CreditsModuleProvider.menuId())) {
                changeModule(CreditsFragment.newInstance(), fragmentTag, clearStack);
                success = true;
            } else if (module.equals(LeadsModuleProvider.menuId())) {

                // A final copy is needed because the anonymous task captures it.
                final String modTag = fragmentTag;
                // Builds the leads fragment off the main thread behind a progress dialog. On
                // completion the countdown is stopped, a non-null fragment is opened with the
                // captured tag and clear flag, and the dialog is dismissed.
                final AsyncTask<Void, Void, Fragment> leadsFragmentAsyncTask = new AsyncTask<Void, Void, Fragment>() {

                    CountDownTimer countdown;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        mProgressDialog = new CompatProgressDialog(GEMainActivity.this).newInstance();
                        mProgressDialog.setMessage(getResources().getString(R.string.loading));
                        mProgressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.retry_in), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        mProgressDialog.show();
                        // Counts down 30 s in 1 s ticks. Each tick rewrites the neutral button as
                        // a disabled grey countdown; on finish it becomes a red, clickable retry
                        // button and the dialog becomes cancelable.
                        countdown = new CountDownTimer(30000, 1000) {

                            public void onTick(long millisUntilFinished) {
                                Button b = mProgressDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                                // toSeconds truncates, so 29500 ms left shows as 29.
                                long timeInSec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                                b.setText(String.format(getResources().getString(R.string.retry_in), timeInSec));
                                b.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                b.setTextColor(Color.LTGRAY);
                                b.setClickable(false);
                                mProgressDialog.show();
                            }

                            // Reached only if loading outlasts the 30 s countdown, since
                            // onPostExecute cancels the timer.
                            public void onFinish() {
                                mProgressDialog.setCancelable(true);
                                Button b = mProgressDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                                b.setTextColor(Color.RED);
                                b.setText(getResources().getString(R.string.retry));
                                b.setClickable(true);
                            }
                        }.start();
                    }

                    @Override
                    protected Fragment doInBackground(Void... params) {
                        return LeadsFragmentDispatcher.getFragment(GEMainActivity.this, moduleID);
                    }

                    @Override
                    protected void onPostExecute(Fragment frag) {
                        // Cancelled before the dismiss, so no later tick calls show() on the
                        // dialog again.
                        countdown.cancel(); //Stopper le countdown
                        if (frag != null) {
                            changeModule(frag, modTag, clearStack);
                        }
                        mProgressDialog.dismiss();
                    }
                }.execute();


                success = true;
            } else if (module.equals(MyAgendaV4ModuleProvider.menuId())) {
                changeModule(MyAgendaV4ModuleFragmentDispatcher.getFragment(getEventID()), fragmentTag, clearStack);
                success = true;
            } else if (module.equals(AttendeeDirectoryModuleProvider.menuId())) {
                changeModule(AttendeeDirectoryModuleFragmentDispatcher.getFragment(getEventID(), moduleID), fragmentTag, clearStack);
                success = true;
            } else if (module.equals(ComponentPageModuleProvider.menuId())) {
                changeModule(ComponentPageFragment.newInstance(moduleID), fragmentTag, clearStack);
                success = true;
            }
        }
        return success;
    }

    /**
     * Builds the module's dispatcher and hands it the target extra, which may be any Bundle value
     * type. The result is false when the module name is empty, no dispatcher exists or no target
     * is present. extras must not be null.
     */
    private boolean tryDispatchElement(final Bundle extras) {
        boolean success = false;
        String dispatchModule = extras.getString(fKEY_DISPATCH_MODULE);

        if (!TextUtils.isEmpty(dispatchModule)) {

            final AbstractModuleDispatcher dispatcher = ModuleDispatcherFactory.build(this, dispatchModule, getEventID());
            if (dispatcher != null) {
                // Read as a raw Object so each dispatcher can accept its own target type.
                final Object element = extras.get(fKEY_DISPATCH_TARGET);
                if (element != null) {
                    success = dispatcher.tryDispatch(element);
                }
            }
        }

        return success;
    }

    /**
     * Records the module visit in the stats before opening its list screen.
     */
    public void performLnsClick(String moduleId, String categoryId, String tag, boolean clearStack) {
        StatsManager.getInstance().saveLnsModule(getEventID(), moduleId);
        changeModule(LnsListFragment.newInstance(moduleId, categoryId, false), tag, clearStack);
    }

    public void performNotifCenterClick() {
        launchNotificationsCenter();
    }

    /**
     * When no badge id is stored, the badge entry dialog opens, and its listener shows the error
     * title and message on failure. When an id exists, the badge screen opens under the badge tag.
     */
    public void performBadgeClick(boolean clearStack) {
        BadgeModuleProvider module = BadgeModuleProvider.getInstance();

        String badgeNumber = module.getBadgeId();

        if (badgeNumber == null || badgeNumber.length() == 0) {

            module.showBadgeDialogExternal(this, badgeNumber, new SendBadgeIdTask.Listener<GoomeoException>() {
                @Override
                public void execute(GoomeoException param) {
                    showError(param.getTitle(), param.getMessage());
                }
            });

        } else {
            changeModule(new BadgeModuleFragment(), "badge", clearStack);
        }
    }

    /**
     * Sets the QR flag and builds the scanner intent in the background, then starts QrCodeActivity
     * on the main thread in onPostExecute. The intent marks the scan as not coming from leads.
     */
    public void performQRCodeClick() {
        new GoomeoAsyncTask<Void, Void, Void>() {


            Intent intent;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                final Thread thread = Thread.currentThread();
                try {
                    // Waits 100 ms on the background thread before the flag and intent are set up.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mIsQCodeActivityLaunch = true;
                intent = new Intent(GEMainActivity.this, QrCodeActivity.class);
                intent.putExtra("qrCodeType", LeadsQRCode.getQRCodeType());
                intent.putExtra("fromLeads", false);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                startActivity(intent);
            }
        }.goomeoExecute();
    }

    /**
     * Opens the vote screen under the confi tag; isPush is passed to the fragment.
     */
    public void performConfiClick(boolean isPush, boolean clearStack) {
        changeModule(ConfiFragment.newInstance(isPush), "confi", clearStack);
    }

    /**
     * Notifications arrive as a Parcelable under key_notitication and are marked read in this
     * event's notification store.
     */
    private void markNotificationAsRead(final Intent intent) {
        if (intent.hasExtra("key_notitication")) {
            final PushNotification notification = (PushNotification) intent.getParcelableExtra("key_notitication");
            if (notification != null) {
                Timber.d("Activity launched with a notification: %s", notification.toString());
                NotificationsModuleProvider notificationsModuleProvider = new NotificationsModuleProvider(getEventID());
                notificationsModuleProvider.markNotificationAsRead(notification);
            }
        }
    }

    /**
     * Each registered listener gets every result first. For the preferences request, code 1
     * restarts through SplashActivity for this event and returns before super. Code 2 pops the
     * event stack and restarts this activity for the popped event in its language.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : mListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        // The preferences request code comes from a resource integer, the same one used when the
        // preferences are opened.
        if (requestCode == getResources().getInteger(R.integer.requestcode_preferences)) {
            if (resultCode == 1) {
                final Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("key_event_id", getEventID());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                finish();
                startActivity(intent);
                return;
            } else if (resultCode == 2) {
                // Same event switch as onBackPressed at the root: pop, apply that event's
                // language, finish, then relaunch.
                Application app = (Application) getApplicationContext();
                final long eventId = app.popEventId();
                setLocaleLang(Application.getInstance().getEventLang(eventId)); // utiliser la langue de levent
                finish();
                final Intent intent = new Intent(this, GEMainActivity.class);
                intent.putExtra("key_event_id", eventId);
                startActivity(intent);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the notification center on top of the current stack without clearing it.
     */
    private void launchNotificationsCenter() {
        new NotificationCenterDispatcher();
        changeModule(NotificationCenterDispatcher.getFragment(getEventID()), NotificationsModuleProvider.menuId(), false);
    }


    /**
     * Shows a confirmation dialog for the vote. Both buttons clear the current intent's action
     * before acting, so the vote action cannot be dispatched again, and only the positive button
     * sends the vote. A null vote shows nothing.
     */
    public void showVoteDialog(final ConfiVote dialogVote) {
        if (dialogVote != null) {
            final CustomDialog dialog = CustomDialog.newInstance(dialogVote.getTitle(), String.format(getString(R.string.vote_confirm), dialogVote.getTitle()));

            dialog.setPositiveButton(getString(R.string.ok), new CustomDialog.OnClickListener() {
                @Override
                public void onClick(final Dialog dialog) {
                    dialog.dismiss();
                    // Clears the action before sending so a later resume does not reopen the
                    // dialog.
                    getIntent().setAction(null);
                    sendVote(dialogVote);
                }
            });
            dialog.setNegativeButton(getString(R.string.cancel), new CustomDialog.OnClickListener() {
                @Override
                public void onClick(final Dialog dialog) {
                    getIntent().setAction(null);
                    dialog.dismiss();
                }
            });
            dialog.show(getSupportFragmentManager(), "votedialog");
        }
    }

    /**
     * Runs the vote task, which owns its loading dialog and the result display.
     */
    private void sendVote(final ConfiVote vote) {
        new SendVotetask().goomeoExecute(vote);
    }

    /**
     * Stores the plan id under module_key in the intent and pushes a new viewer tagged mapv for
     * it. Any failure of the transaction is ignored.
     */
    @Override
    public void onMapChanged(final String moduleId, final String planId) {
        getIntent().putExtra("module_key", planId);
        try {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction
                    .addToBackStack("mapv")
                    .replace(getResourceFragment(), MapViewerFragment.newInstance(moduleId, planId), "mapv")
                    .commit();
        } catch (Exception e) {
        }

    }

    @Override
    public void onColorPlanChanged(LnsCategory category) {
        EventBus.getDefault().post(new ColorPlanEvent(category));
    }


    /**
     * Takes the endpoints kept by MapModuleProvider and recomputes the route without a progress
     * dialog.
     */
    @Override
    public void refreshStartEnd() {
        mStart = MapModuleProvider.getExternalStart();
        mDestination = MapModuleProvider.getExternalDestination();
        launchPFComputation(false);
    }

    /**
     * Choosing a different destination clears the old item's mark, drops the computed steps and
     * removes the viewer's next and previous destination controls. The new item is then marked,
     * and a route is computed if a start is also set. Reselecting the same item keeps the steps
     * and recomputes.
     */
    @Override
    public void onSelectableItemSelectedAsDestination(MapGLSurfaceView.SelectableItem selectable) {
        if (mDestination != null) {
            // Compared by reference, so only another item instance counts as a change.
            if (mDestination != selectable) {
                mDestination.setSelectType(MapGLSurfaceView.SelectableItem.SelectType.NONE);
                if (mPathFindingSteps != null) {
                    mPathFindingSteps.clear();
                }
                notifyFragmentRemoveNextPrevDest();
            }
        }
        mDestination = selectable;
        if (mDestination != null) {
            mDestination.setSelectType(MapGLSurfaceView.SelectableItem.SelectType.DESTINATION);
        }
        checkUpdateRoute();
    }

    /**
     * Same flow as the destination setter, applied to the start and its controls.
     */
    @Override
    public void onSelectableItemSelectedAsStart(MapGLSurfaceView.SelectableItem selectable) {
        if (mStart != null) {
            if (mStart != selectable) {
                mStart.setSelectType(MapGLSurfaceView.SelectableItem.SelectType.NONE);
                if (mPathFindingSteps != null) {
                    mPathFindingSteps.clear();
                }
                notifyFragmentRemoveNextPrevStart();
            }
        }
        mStart = selectable;
        if (mStart != null) {
            mStart.setSelectType(MapGLSurfaceView.SelectableItem.SelectType.START);
        }
        checkUpdateRoute();
    }

    /**
     * Starts a computation with the loading dialog once both endpoints exist.
     */
    private void checkUpdateRoute() {
        if (mStart != null && mDestination != null) {
            onRouteComputationClick();
        }
    }

    /**
     * Walks the steps in order, with mapId one step behind. Example: steps starting on maps A, B
     * and C with the item on C give B, and the viewer switches to B.
     */
    @Override
    public void onPrevRouteClick(MapGLSurfaceView.SelectableItem selectable) {
        boolean found = false;
        String mapId = null;
        // mapId holds the map of the step preceding the matching one
        for (PathFindingStep step : mPathFindingSteps) {
            if (step.getStart().getMapId().equals(selectable.getMapId())) {
                found = true;
                break;
            }
            mapId = step.getStart().getMapId();
        }
        if (found) {
            onMapChanged(null, mapId);
        }
    }

    /**
     * The last matching step wins, and the viewer switches to the start map of the step after it.
     * Example: steps on A, B and C with the item on A give B.
     */
    @Override
    public void onNextRouteClick(MapGLSurfaceView.SelectableItem selectable) {
        boolean found = false;
        String mapId = null;
        // Stops before the last step because that step has no next one.
        for (int i = 0; i < mPathFindingSteps.size() - 1; i++) {
            PathFindingStep step = mPathFindingSteps.get(i);
            if (step.getStart().getMapId().equals(selectable.getMapId())) {
                found = true;
                mapId = mPathFindingSteps.get(i + 1).getStart().getMapId();
            }
        }
        if (found) {
            onMapChanged(null, mapId);
        }

    }

    /**
     * Shows a non-cancelable loading dialog before starting the search; onDijkstraEnd dismisses
     * it.
     */
    public void onRouteComputationClick() {
        mLoadingDialog = LoadingDialog.newInstance(null, getString(R.string.loading));
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show(getSupportFragmentManager(), "loadingdialog");

        launchPFComputation(true);
    }

    /**
     * Requires two different item instances, not only two non-null ones.
     */
    public boolean isRouteComputable() {
        return mStart != null && mDestination != null && mStart != mDestination;
    }

    /**
     * Returns the first step that starts on the given map, or null when no search has run or no
     * step matches.
     */
    @Override
    public PathFindingStep getPathFindingStep(final String mapId) {
        if (mPathFindingSteps != null) {
            for (PathFindingStep step : mPathFindingSteps) {
                if (step.getStart().getMapId().equals(mapId)) {
                    return step;
                }
            }
        }
        return null;
    }

    @Override
    public MapGLSurfaceView.SelectableItem getStart() {
        return mStart;
    }

    @Override
    public MapGLSurfaceView.SelectableItem getDestination() {
        return mDestination;
    }

    /**
     * The map is created on the first change; each call stores the POI's latest state.
     */
    @Override
    public void onPOIStatusChanged(String refId, boolean activated) {
        if (mPOIsListEnabled == null) {
            mPOIsListEnabled = new HashMap<String, Boolean>();
        }
        mPOIsListEnabled.put(refId, Boolean.valueOf(activated));
    }

    /**
     * A POI that was never reported, or no map at all, counts as disabled.
     */
    @Override
    public boolean isPOIEnabled(String refId) {
        if (mPOIsListEnabled == null) {
            return false;
        }
        return BooleanUtils.isTrue(mPOIsListEnabled.get(refId));
    }

    /**
     * Records the search in the stats and runs PFRunnable on a maximum priority PFThread. This
     * activity is the runnable's end listener, which is why onDijkstraEnd posts its UI work to the
     * main looper.
     */
    private void launchPFComputation(final boolean showProgress) {
        StatsManager.getInstance().savePathfinding(getEventID(), mStart.getRefId().toString(), mStart.getRefId().toString());

        // showProgress travels with the runnable and comes back unchanged in onDijkstraEnd.
        final PFRunnable pfr = new PFRunnable(showProgress, mStart, mDestination);
        pfr.setOnDijkstraEndListener(this);
        final PFThread pfThread = new PFThread(pfr);
        pfThread.start();
    }

    /**
     * Posts the dismissal to the main looper. Failures are ignored, which also covers the
     * refreshStartEnd path where no dialog was shown.
     */
    private void cancelDialogOnUIThread() {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mLoadingDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The map id is the module_key argument of the viewer tagged mapv, or null when no viewer is
     * present.
     */
    private String getCurrentMapId() {
        String mapId = null;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("mapv");
        if (fragment != null) {
            mapId = fragment.getArguments().getString("module_key");
        }
        return mapId;
    }

    /**
     * The viewer is found by the mapv tag; without one, nothing happens.
     */
    private void notifyFragmentRemoveNextPrevStart() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("mapv");
        if (fragment != null) {
            ((MapViewerFragment) fragment).removeNextPrevStart();
        }
    }

    private void notifyFragmentRemoveNextPrevDest() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("mapv");
        if (fragment != null) {
            ((MapViewerFragment) fragment).removeNextPrevDest();
        }
    }

    /**
     * Tells the viewer whether the route spans maps. The flag is true only when start and
     * destination have different map ids: start on A and destination on B gives true, both on A
     * gives false.
     */
    private void notifyFragmentPF() {
        Handler h = new Handler(Looper.getMainLooper());
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("mapv");
        if (fragment != null) {
            h.post(new Runnable() {
                @Override
                public void run() {
                    // Endpoints are read when the posted runnable runs on the main thread, not
                    // when the search ended.
                    if (mStart != null && mDestination != null && !mStart.getMapId().equals(mDestination.getMapId())) {
                        ((MapViewerFragment) fragment).notifyPFFound(true);
                    } else {
                        ((MapViewerFragment) fragment).notifyPFFound(false);
                    }
                }
            });
        }
    }

    /**
     * Stores the steps and dismisses the loading dialog. Only a search started with showProgress
     * notifies the viewer.
     */
    @Override
    public void onDijkstraEnd(ArrayList<PathFindingStep> steps, final boolean showProgress) {
        mPathFindingSteps = steps;
        cancelDialogOnUIThread();
        if (showProgress) {
            notifyFragmentPF();
        }
    }

    /**
     * Unless the launch intent marks the session as expired, this starts the update service for
     * the current event with key_isinit false. An expired session restarts through SplashActivity
     * and finishes this activity.
     */
    private void launchUpdate() {
        final boolean isSessionExpired = getIntent().getBooleanExtra("key_is_session_expired", false);
        final long eventId = Application.getInstance().getEventId();

        if (!isSessionExpired) {
            final Intent intent = new Intent(this, MultipleInitUpdateIntentService.class);
            intent.putExtra("key_event_id", eventId);
            intent.putExtra("key_isinit", false);
            intent.putExtra("key_is_session_expired", isSessionExpired);
            startService(intent);
        } else {
            final Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("key_event_id", eventId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Works only while resumed. It loads the entity from this activity's event, builds the
     * matching details screen and adds it as lns_det. It returns false when paused or when the
     * factory returns null.
     */
    @Override
    public boolean dispatchLnsDetails(final long eventId, final String moduleId, final String lnsId) {
        boolean success = false;
        if (isActivityResumed()) {
            final LnsEntity lnsEntity = Application.getInstance().getDaoSession(getEventID()).getLnsEntityDao().load(lnsId);
            final BaseLnsDetailsFragment detailsFragment = LnsDetailsFragmentFactory.build(lnsEntity);
            if (detailsFragment != null) {
                addFragmentToFirstLevel(detailsFragment, "lns_det");
                success = true;
            }
        }
        return success;
    }

    /**
     * Works only while resumed. A list in another event goes through the LNS dispatcher as a new
     * task; a list in this event opens here as lns_list.
     */
    @Override
    public boolean dispatchLnsList(final long eventId, final String moduleId, final String categoryId, final String catPath) {
        boolean success = false;
        if (isActivityResumed()) {
            // A different event cannot use this activity's session, so the dispatcher starts a new
            // task for it.
            if (eventId != getEventID()) {
                // Case we want to dispatch to another event
                final LnsModuleDispatcher dispatcher = new LnsModuleDispatcher(this, eventId);
                dispatcher.setForceNewTask(true);
                dispatcher.setModuleID(moduleId);
                success = dispatcher.dispatchToList(categoryId, catPath);

            } else {
                addFragmentToFirstLevel(LnsListFragment.newInstance(moduleId, categoryId, null, false, false, catPath), "lns_list");
                success = true;
            }
        }
        return success;
    }

    /**
     * Works only while resumed. The map dispatcher, forced into a new task, opens the plan at the
     * given x and y.
     */
    @Override
    public boolean dispatchYouAreHere(final long eventId, final String moduleId, final String mapPlanId, float x, float y) {
        boolean success = false;
        if (isActivityResumed()) {
            final MapModuleDispatcher dispatcher = new MapModuleDispatcher(this, eventId);
            dispatcher.setForceNewTask(true);
            dispatcher.setModuleID(moduleId);
            success = dispatcher.dispatch(mapPlanId, x, y);
        }
        return success;
    }

    /**
     * Works only while resumed. It opens the HD map module at the geo id, at the start position
     * when useStart is true.
     */
    @Override
    public boolean dispatchMapHD(long eventId, String moduleId, long geoIdMap, boolean useStart) {
        boolean success = false;
        if (isActivityResumed()) {
            final MapHDModuleDispatcher dispatcher = new MapHDModuleDispatcher(this, eventId);
            dispatcher.setForceNewTask(true);
            dispatcher.setModuleID(moduleId);
            success = dispatcher.dispatch(geoIdMap, useStart);
        }
        return success;
    }

    /**
     * Unlike the other map dispatches, this one runs without the resumed check and without forcing
     * a new task.
     */
    @Override
    public boolean dispatchMapLocation(long eventId, String moduleId, String mapId, String location) {
        final MapModuleDispatcher dispatcher = new MapModuleDispatcher(this, eventId);
        dispatcher.setModuleID(moduleId);
        return dispatcher.dispatch(mapId, location);
    }

    /**
     * Without a profile, it falls back to the profile home menu. With one, it re-enters this
     * activity with the badge action and with the profile and its structure as extras, which
     * tryDispatch opens as ProfileViewBadgeFragment. Any failure is logged.
     */
    @Override
    public boolean dispatchProfileBadge() {
        boolean success = false;
        try {
            LnsEntity profile = ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfile();
            if (profile == null) {
                success = dispatchProfileMenu();
            } else {
                Intent profileIntent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                profileIntent.setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_BADGE);
                profileIntent.putExtras(LnsDetailsFragmentFactory.buildArguments(profile, ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfileStructure()));
                startActivity(profileIntent);
            }
        } catch (Exception e) {
            Timber.e("Something was wrong when trying to display the badge profile user", e);
        }
        return success;
    }

    /**
     * Same as the badge path, but the profile details action carries only the profile's arguments.
     */
    @Override
    public boolean dispatchProfileView() {
        boolean success = false;
        try {
            LnsEntity profile = ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfile();
            if (profile == null) {
                success = dispatchProfileMenu();
            } else {

                Intent profileIntent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                profileIntent.setAction(GEMainActivity.fKEY_DISPATCH_PROFILE);
                profileIntent.putExtras(LnsDetailsFragmentFactory.buildArguments(profile));
                startActivity(profileIntent);
            }
        } catch (Exception e) {
            Timber.e("Something was wrong when trying to display the profile user", e);
        }
        return success;
    }

    /**
     * Re-enters this activity with the profile home action; tryDispatch opens it on the next
     * resume.
     */
    @Override
    public boolean dispatchProfileMenu() {
        final Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
        intent.setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_HOME);
        startActivity(intent);
        return false;
    }

    /**
     * Re-enters this activity with the profile messages action, which opens the notification
     * center for this event.
     */
    @Override
    public boolean dispatchProfileMessage() {
        try {
            final Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
            intent.setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_MESSAGES);
            startActivity(intent);
        } catch (Exception e) {
            Timber.e("Something was wrong when trying to dispatch message GURI", e);
        }
        return false;
    }

    /**
     * Works only while resumed; otherwise it reports false without opening the room.
     */
    @Override
    public boolean dispatchAttendeeMessages(final long eventId, final String attendeeId) {
        if (!isActivityResumed()) {
            return false;
        } else {
            return new AttendeeMessagesDispatcher(this, eventId).dispatchToRoom(attendeeId);
        }
    }

    /**
     * Méthodes qui permettent de traiter les redirections.
     */
    @Override
    public void onRedirectViewClicked(final View view, final Redirect redirect) {
        // Uses the current bottom navigation item as the origin position.
        onRedirectViewClicked(view, redirect, getCurrentItem());
    }

    /**
     * The redirect type selects the action: 0 resets the stack, 1 goes back, 2 and 3 forward to
     * the filter and sort listener, 4 opens a module by module type, and 5 opens the QR scanner
     * through the camera check. 6 opens preferences, 7 opens the profile home, 8 and 9 open the
     * profile details or badge when a profile exists, 10 opens the notification center, 11 opens a
     * URL and 14 opens the profile screen. Null redirects and other types do nothing.
     */
    @Override
    public void onRedirectViewClicked(final View view, final Redirect redirect, final int currentItem) {
        // Check if redirection is not null
        if (redirect != null && redirect.getType() != null) {
            String fragmentTag = null;
            // A from value of 0 marks a redirect from home, so the target takes HOME_TAG and, in
            // redirectToModuleV4, clears the stack.
            if (redirect.getFrom() != null && redirect.getFrom() == 0) {
                fragmentTag = HOME_TAG;
            }
            switch (redirect.getType()) {

                case 0:
                    resetFragmentsStack();
                    break;

                case 1:
                    onBackPressed();
                    break;

                case 2:
                    if (mLnsListFilterSortClickListener != null) {
                        mLnsListFilterSortClickListener.onFilterButtonClicked();
                    }
                    break;

                case 3:
                    if (mLnsListFilterSortClickListener != null) {
                        mLnsListFilterSortClickListener.onSortButtonClicked();
                    }
                    break;

                case 4:
                    redirectToModuleV4(redirect, fragmentTag);
                    break;

                case 5:
                    checkPermissionToLaunchCameraQrCode();
                    break;

                case 6:
                    // The language comes from the application's language map for the current event
                    // before preferences open.
                    setLocaleLang(Application.mLangsMap.get(String.valueOf(Application.getInstance().getEventId())));
                    startActivityForResult(new Intent(this, GEPreferencesActivity.class), getResources().getInteger(R.integer.requestcode_preferences));
                    break;

                case 7:
                    final Intent profileIntent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                    profileIntent.setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_HOME);
                    startActivity(profileIntent);
                    break;

                case 8:
                    LnsEntity profile = ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfile();
                    if (profile != null) {
                        try {
                            final Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                            intent.setAction(GEMainActivity.fKEY_DISPATCH_PROFILE);
                            intent.putExtras(LnsDetailsFragmentFactory.buildArguments(profile));

                            startActivity(intent);
                        } catch (Exception e) {
                            Timber.e("Something was wrong when trying to display the profile", e);
                        }
                    }
                    break;

                case 9:
                    LnsEntity profileBadge = ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfile();
                    if (profileBadge != null) {
                        try {
                            final Intent badgeIntent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                            badgeIntent.setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_BADGE);
                            badgeIntent.putExtras(LnsDetailsFragmentFactory.buildArguments(profileBadge, ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfileStructure()));
                            startActivity(badgeIntent);
                        } catch (Exception e) {
                            Timber.e("Something was wrong when trying to display the badge profile user through ProfileMenu", e);
                        }
                    }
                    break;
                case 10:
                    performNotifCenterClick();
                    break;
                case 11:
                    // An empty URL does nothing.
                    final String url = redirect.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        // A URL that has a GUri handler is fired through it. Any other URL opens
                        // in a web link screen posted as OnAddNewFragmentEvent, tagged weblink
                        // unless the redirect came from home.
                        if (GUri.from(getEventID(), url).getHandler() != null) {
                            GUri.from(getEventID(), url).fire(getApplicationContext());
                        } else {
                            WebLinkModuleFragment fragmentWeb = WebLinkModuleFragment.newInstance(WebLinkModuleFragment.buildBundle(getEventID(), null, null, redirect.getUrl(), true));
                            EventBus.getDefault().post(new OnAddNewFragmentEvent(fragmentWeb, fragmentTag == null ? "weblink" : fragmentTag));
                        }
                    }
                    break;

                case 14:
                    launchProfileFragment(LnsModuleProvider.menuId(), false, true);
                    break;
            }
        }
    }

    /**
     * The stack is cleared only when the tag is home, meaning the redirect came from the home
     * screen. Module types 0 to 14 map to the names that tryDispatchModule knows, with the
     * redirect's module id. A null module type does nothing.
     */
    public void redirectToModuleV4(Redirect redirect, String fragmentTag) {
        boolean clearStack = "home".equals(fragmentTag);

        String moduleId = redirect.getModuleId();
        Bundle bundle = new Bundle();

        //Check if module type is not null to redirect. otherwise we do not redirect
        if(redirect.getModuleType() != null) {
            // On essaye d'ouvrir le module correspondant
            switch (redirect.getModuleType()) {
                case 0:
                    // Toggles More: if it is already on top, Back closes it instead of opening it
                    // again.
                    if (getLastFragment() instanceof MoreFragment) {
                        onBackPressed();
                    } else {
                        tryDispatchModule("more", moduleId, bundle, fragmentTag, clearStack);
                    }
                    break;

                case 1:
                    // With an element id the details screen opens directly; without one, the list
                    // opens at the parent category through key_category_id.
                    if (redirect.getIdElem() != null) {
                        dispatchLnsDetails(getEventID(), moduleId, redirect.getIdElem());
                    } else {
                        bundle.putString("key_category_id", redirect.getParentCategoryId());
                        tryDispatchModule(LnsModuleProvider.menuId(), moduleId, bundle, fragmentTag, clearStack);
                    }
                    break;

                case 2:
                    tryDispatchModule(MapModuleProvider.menuId(), moduleId, bundle, fragmentTag, clearStack);
                    break;

                case 3:
                    tryDispatchModule(MediaModuleProvider.menuId(), moduleId, bundle, fragmentTag, clearStack);
                    break;

                case 4:
                    tryDispatchModule(PhotoboothModuleProvider.menuId(), moduleId, bundle, fragmentTag, clearStack);
                    break;

                case 5:
                    tryDispatchModule(MyVisitModuleProvider.menuId(), moduleId, bundle, fragmentTag, clearStack);
                    break;

                case 6:
                    tryDispatchModule(NetworkingModuleProvider.menuId(), moduleId, bundle, fragmentTag, clearStack);
                    break;

                case 7:
                    tryDispatchModule(WebLinkModuleProvider.menuId(), moduleId, bundle, fragmentTag, clearStack);
                    break;


                case 8:
                    tryDispatchModule("confi", moduleId, bundle, fragmentTag, clearStack);
                    break;

                case 9:
                    // Without an add code and with exactly one external event, the launcher list
                    // is skipped. moduleId becomes that event's id, the splash image goes into a
                    // fresh bundle, and the single-event path opens it. Example: one external
                    // event 42 dispatches menuIdunique with "42". A missing launcher module opens
                    // nothing.
                    EventsLauncherModuleProvider eventsLauncherModuleProvider = new EventsLauncherModuleProvider(Application.getInstance().getEventId(), moduleId);
                    EventsLauncherModule eventsLauncherModule = eventsLauncherModuleProvider.getModule();
                    boolean isUniqueEvent = false;
                    if (eventsLauncherModule != null) {
                        // A null add code counts the same as false.
                        if (eventsLauncherModule.getAddCode() == null || eventsLauncherModule.getAddCode() == false) {
                            if(eventsLauncherModuleProvider.getExternalEventsCount() == 1){
                                ExternalEvent externalEvent = eventsLauncherModuleProvider.getExternalEvents().get(0);

                                if (externalEvent != null) {
                                    if (!TextUtils.isEmpty(externalEvent.getSplash())) {
                                        bundle = new Bundle();
                                        bundle.putString("key_img_splash", externalEvent.getSplash());
                                    }
                                    moduleId = externalEvent.getEventId() != null ? String.valueOf(externalEvent.getEventId()) : moduleId;
                                }
                                isUniqueEvent = true;
                            }
                        }
                        if(!isUniqueEvent) {
                            tryDispatchModule(EventsLauncherModuleProvider.menuId(), moduleId, bundle, fragmentTag, clearStack);
                        } else {
                            tryDispatchModule(EventsLauncherModuleProvider.menuIdunique(), moduleId, bundle, fragmentTag, clearStack);
                        }
                    }
                    break;

                case 10:
                    tryDispatchModule(LeadsModuleProvider.menuId(), moduleId, bundle, fragmentTag, clearStack);
                    break;

                case 11:
                    tryDispatchModule(MyAgendaV4ModuleProvider.menuId(),moduleId, bundle, fragmentTag, clearStack);
                    break;

                case 12:
                    tryDispatchModule(AttendeeDirectoryModuleProvider.menuId(),moduleId, bundle, fragmentTag, clearStack);
                    break;

                case 13:
                    tryDispatchModule(ComponentPageModuleProvider.menuId(),moduleId, bundle, fragmentTag, clearStack);
                    break;

                case 14:
                    tryDispatchModule(TimelineModuleProvider.menuId(),moduleId, bundle, fragmentTag, clearStack);
                    break;
            }
        }
    }

    public void setLnsListFilterSortClickListener(LnsListFilterSortClickListener listener) {
        mLnsListFilterSortClickListener = listener;
    }

    public void onEventMainThread(final GetFragmentEvent show) {
        mFragmentToDispatch = show.fragment;
    }

    /**
     * Handles updates only for the current event. The prefs_sync value 2, which is also the
     * default, updates at once, and 1 updates at once only on Wi-Fi. Any other value, or 1 without
     * Wi-Fi, asks first, and declining calls setAskedUpdate(true).
     */
    public void onEventMainThread(final NotifyUpdateEvent evt) {
        if (evt.evtId == Application.getInstance().getEventId()) {
            final SharedPreferences sp = Application.getInstance().getGlobalPreferences();
            // Read from the global preferences as a string.
            final String updateValue = sp.getString("prefs_sync", "2");

            // Example: with 1 and no Wi-Fi, the dialog is shown instead of updating.
            if (updateValue.equals("2") || (updateValue.equals("1") && NetworkUtils.hasWiFi())) {
                launchUpdate();
            } else {

                final CustomDialog dialog = SuperDialog.makeUpdateDialog(evt);

                dialog.setPositiveListener(new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        launchUpdate();
                    }
                });

                dialog.setNegativeListener(new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        Application.getInstance().setAskedUpdate(true);
                        dialog.dismiss();
                    }
                });
                dialog.show(getSupportFragmentManager(), "update_dialog");
            }
        }
    }

    /**
     * Reuses a network error dialog that is already showing and reconfigures it, so the same tag
     * never gets a second dialog.
     */
    public void onEventMainThread(final NotifyUpdateNetworkError evt) {
        CustomDialog dialog = (CustomDialog) getSupportFragmentManager().findFragmentByTag("error_network_dialog");

        if (dialog == null) {
            dialog = SuperDialog.makeErrorUpdateNetwork(evt.title, evt.message);
            dialog.show(getSupportFragmentManager(), "error_network_dialog");
        } else {
            SuperDialog.configureErrorUpdateNetwork(dialog);
        }
    }

    /**
     * Map HD viewers are stored and wait on the storage permission; any other fragment is added at
     * once under its tag.
     */
    public void onEventMainThread(OnAddNewFragmentEvent event) {
        if (event.mFragment instanceof MapHDMViewerFragment) {
            GEMainActivity.mFragmentToDispatch = event.mFragment;
            checkPermissionExternalStorage();
        } else {
            addFragment(event.mFragment, event.mTag);
        }
    }

    /**
     * Reloads the unread count only for this activity's event.
     */
    public void onEventMainThread(final OnNotificationsChangedEvent evt) {
        if (evt.eventID == getEventID()) {
            getSupportLoaderManager().initLoader(R.id.loader_notifications_unread2, null, mNotificationsUnreadLoaderCallbacks).forceLoad();
        }
    }

    /**
     * The indeterminate progress bar is brought to the front so it stays visible over the fragment
     * content.
     */
    public void onEventMainThread(NotifyInitUpdateProgressEvent evt) {
        if (evt.getEventId() == getEventID()) {
            mSmoothProgressBar.setVisibility(View.VISIBLE);
            mSmoothProgressBar.bringToFront();
            mSmoothProgressBar.setIndeterminate(true);

        }
    }

    /**
     * Ends the progress display and refreshes the visible fragment's bottom bar.
     */
    public void onEventMainThread(InitUpdateEndedEvent evt) {
        if (evt.getEventId() == getEventID()) {

            mSmoothProgressBar.setVisibility(View.GONE);
            getLastFragment().refreshBottomBar();
        }
    }

    public void onEventMainThread(UpdateSuccessEvent evt) {
        if (evt.getEventId() == getEventID()) {
            mSmoothProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a non-cancelable update dialog while processing and dismisses it on the final event.
     * The processing event must come first, because the final event dismisses the dialog created
     * then.
     */
    public void onEventMainThread(UpdateForceClearCacheEvent evt) {
        if (evt.isProcessing()) {
            mProgressDialog = new CompatProgressDialog(this).newInstance();

            mProgressDialog.setMessage(getResources().getString(R.string.update_in_progress));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }
    }

    /**
     * After a database restore, the progress bar is hidden and the visible fragment and downloads
     * are refreshed through onUpdate.
     */
    public void onEventMainThread(final Application.OnDatabaseRestored onRestored) {
        mSmoothProgressBar.setVisibility(View.GONE);
        onUpdate();
    }

    public void onEventMainThread(final Application.OnDatabaseRestoreStarted onRestoreStarted) {
        mSmoothProgressBar.setVisibility(View.VISIBLE);
        mSmoothProgressBar.bringToFront();
        mSmoothProgressBar.setIndeterminate(true);
    }

    /**
     * Report start, success and error events show or hide the progress bar only for this
     * activity's event; success and error also show a toast.
     */
    public void onEventMainThread(final ReportCallbacks.OnReportStartEvent onReportStartEvent) {
        if (getEventID() == onReportStartEvent.getEventId()) {
            mSmoothProgressBar.setVisibility(View.VISIBLE);
            mSmoothProgressBar.bringToFront();
            mSmoothProgressBar.setIndeterminate(true);
        }
    }

    public void onEventMainThread(final ReportCallbacks.OnReportEndSuccess onReportEndSuccess) {
        if (getEventID() == onReportEndSuccess.getEventId()) {
            mSmoothProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(final ReportCallbacks.OnReportEndError onReportEndError) {
        if (getEventID() == onReportEndError.getEventId()) {
            mSmoothProgressBar.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the viewer shows the start's map, it switches to the destination's map; otherwise it
     * switches to the start's map.
     */
    public void onEventMainThread(MapViewerFragment.ComputePFEndedEvent evt) {
        // Example: start on A, destination on B and viewer on A gives B. Viewer on C gives A.
        if (getCurrentMapId() != null && mStart != null && mDestination != null && getCurrentMapId().equals(mStart.getMapId())) {
            onMapChanged(evt.getMapModuleId(), mDestination.getMapId());
        } else {
            onMapChanged(evt.getMapModuleId(), mStart.getMapId());
        }
    }

    /**
     * Opens the map viewer on the event's plan, centred on the LNS entity, under the mapv tag.
     */
    public void onEventMainThread(MapLocationActionView.LocateOnMapEvent evt) {
        addFragment(MapViewerFragment.withLns(evt.getMapModuleId(), evt.getPlan().getId(), evt.getLnsEntity().getId()), "mapv");
    }

    /**
     * Opens the last map HD module of the current session at the event's geo ids instead of the
     * start position. The viewer waits on the storage permission.
     */
    public void onEventMainThread(MapLocationActionView.LocateOnHDMMapEvent evt) {
        String moduleID = "";

        List<MapHDMobilModule> modules = Application.getInstance().getCurrentDaoSession().getMapHDMobilModuleDao().queryBuilder().build().list();

        // The last module in query order is taken.
        moduleID = modules.get(modules.size() - 1).getId();
        Bundle args = new Bundle();
        args.putString(fKEY_DISPATCH_MODULE_ID, moduleID);
        args.putBoolean(KEY_USE_START_GEO_ID, false);
        mFragmentToDispatch = MapHDMViewerFragment.newInstance(args, evt.getGeoIds());
        checkPermissionExternalStorage();
    }


    /**
     * Events without a map module id are ignored. Otherwise a viewer opens that highlights the
     * category's entities in the category's colour.
     */
    public void onEventMainThread(ColorPlanEvent evt) {
        if (evt.getMapModuleId() == null) {
            return;
        }
        addFragment(MapViewerFragment.withLnsFromHasColorPlan(
                        evt.getMapModuleId(), evt.getMapModuleId(),
                        evt.getCategory().getColor(),
                        evt.getLnsListFromCategory(evt.getCategory())),
                "mapv"
        );
    }

    /**
     * Does nothing when the session has no map HD module. Otherwise the last module opens on the
     * tour's geo ids, waiting on the storage permission.
     */
    public void onEventMainThread(GeoIdTourAction.LaunchHDMMapTourEvent event) {
        String moduleID = "";
        List<MapHDMobilModule> modules = Application.getInstance().getCurrentDaoSession().getMapHDMobilModuleDao().queryBuilder().build().list();
        if (modules.isEmpty()) {
            return;
        }

        moduleID = modules.get(modules.size() - 1).getId();
        Bundle args = new Bundle();
        args.putString(fKEY_DISPATCH_MODULE_ID, moduleID);

        mFragmentToDispatch = MapHDMViewerFragment.newInstance(args, event.getGeoIds(), true);
        checkPermissionExternalStorage();
    }

    /**
     * Shows the leads authentication message only for this event and only when it is not empty.
     */
    public void onEventMainThread(LeadsFragmentDispatcher.OnLeadsAuthentError evt) {
        if (getEventID() == evt.eventId && !TextUtils.isEmpty(evt.message)) {
            Toast.makeText(this, evt.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Supplies the unread notifications loader for this event. onResume and
     * OnNotificationsChangedEvent force it to load again.
     */
    private LoaderManager.LoaderCallbacks<NotificationsUnreadUnseen> mNotificationsUnreadLoaderCallbacks = new LoaderManager.LoaderCallbacks<NotificationsUnreadUnseen>() {

        @Override
        public NotificationsUnreadLoader onCreateLoader(int id, Bundle args) {
            return new NotificationsUnreadLoader(GEMainActivity.this, getEventID());
        }

        @Override
        public void onLoadFinished(Loader<NotificationsUnreadUnseen> loader, NotificationsUnreadUnseen data) {
        }

        @Override
        public void onLoaderReset(Loader<NotificationsUnreadUnseen> loader) {
        }
    };

    // Affectation du dictionnaire contenant les langues disponibles pour l'évènement.
    private void setmLangsMap(long eventId) {
        // Resolves the language of the event's own info and then of each external event stored in
        // its session. When the info is missing nothing is set, and any failure is only logged.
        try {
            InfoEvent infoEvent = Application.getInstance().getDaoSession(eventId).getInfoEventDao()
                    .queryBuilder().where(InfoEventDao.Properties.Id.eq(String.valueOf(eventId))).build().unique();
            if (infoEvent != null) {
                addLangToMap(eventId, infoEvent.getLang(), infoEvent.getLangs(), infoEvent.getPlang());

                List<ExternalEvent> events = Application.getInstance().getDaoSession(eventId).getExternalEventDao().queryBuilder().build().list();
                if (!CollectionsUtils.isEmpty(events)) {
                    for (ExternalEvent event : events) {
                        addLangToMap(event.getEventId(), event.getLangs(), event.getPlang());
                    }
                }
            }
        } catch (Exception e) {
            Timber.e("Could not add lang to map", e);
        }
    }

    /**
     * An explicit lang fills the stored language only while it is empty, so an earlier stored
     * choice is kept. Without lang, the list-based choice runs instead. Both paths set
     * mAppLangSet.
     */
    public static void addLangToMap(long eventId, String lang, List<String> langs, String plang) {
        if (!TextUtils.isEmpty(lang)) {
            // Example: stored fr with lang en keeps fr, and nothing stored with lang en stores en.
            if (TextUtils.isEmpty(Application.getInstance().getEventLang(eventId))) {
                Application.getInstance().setEventLang(eventId, lang);
            }
            // Annonce de la fin de l'algorithme de din de choix de la langue de l'app
            Application.mAppLangSet = true;
        } else {
            addLangToMap(eventId, langs, plang);
        }
    }

    /**
     * Priority order: a single language is used as is. With several, the device language wins if
     * listed, then the language stored for the event if listed, then plang. An empty list stores
     * an empty string. The result always overwrites the stored language and sets mAppLangSet.
     */
    public static void addLangToMap(long eventId, List<String> langs, String plang) {
        String langPriority = "";
        // Example: for fr and en, a device in en gives en; a device in de with fr stored gives fr;
        // a device in de with nothing stored gives plang.
        if (langs.size() == 1) {
            langPriority = langs.get(0);
        } else if (langs.size() > 1) {
            boolean isDefaultFound = false; // Si isDefaultFound passe à True, cela signifie qu'on a récupéré une langue parmi la liste de langues de l'évènement.
            for (int i = 0; i < langs.size(); i++) {
                // Priorité à la langue par defaut du téléphone
                if (langs.get(i).equals(Locale.getDefault().getLanguage())) {
                    langPriority = langs.get(i);
                    isDefaultFound = true;
                }
            }
            if (!isDefaultFound) {
                // Deuxième position pour la dernière langue sauvergadée pour l'évènement (ID) en cache
                for (int i = 0; i < langs.size(); i++) {
                    if (langs.get(i).equals(Application.getInstance().getEventLang(eventId))) {
                        langPriority = langs.get(i);
                        isDefaultFound = true;
                    }
                }
            }
            // Troisème position pour la langue par défaut de l'évènementn (purpose) récupérée dans le Dashboard
            if (!isDefaultFound) {
                langPriority = plang;
            }

        } else {
            langPriority = "";
        }
        Application.getInstance().setEventLang(eventId, langPriority);
        // Annonce de la fin de l'algorithme de din de choix de la langue de l'app
        Application.mAppLangSet = true;
    }

    /**
     * An empty code does nothing. Any other code is set on the application resources'
     * configuration, so strings from those resources follow the event language.
     */
    public static void setLocaleLang(String langPriority) {
        if (!TextUtils.isEmpty(langPriority)) {
            Locale locale;
            // Both cn and zh become the zh locale, and only this branch also changes the JVM
            // default locale.
            if (langPriority.equals("cn") || langPriority.equals("zh")) {
                locale = new Locale("zh");
                Locale.setDefault(locale);
            } else {
                locale = new Locale(langPriority);
            }

            Resources res = Application.getInstance().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
        }
    }

    /**
     * Before Android M, runtime permissions are never requested here, so state is always saved
     * after the event locale is applied again. From M on, while checkPermission is set, the bundle
     * is only kept in outState and super is not called.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The event locale is applied again only once the language choice has finished.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (Application.mAppLangSet) {
                setLocaleLang(Application.getInstance().getEventLang(getEventID()));
            }
            super.onSaveInstanceState(outState);
            return;
        }

        // This is the same path as below M, reached when no permission request is pending.
        if (!BooleanUtils.falseIfNull(checkPermission)) {
            if (Application.mAppLangSet) {
                setLocaleLang(Application.getInstance().getEventLang(getEventID()));
            }
            super.onSaveInstanceState(outState);
        } else {
            this.outState = outState;
            return;
        }
    }


    /**
     * Starts a chain on status 1: ready triggers an update check, an available download is
     * downloaded, and an available install is installed and the services are initialised again.
     */
    @Override
    public void notifyServicesReady(int status) {
        if (status == 1)
            myPISLocatorServicesManager.requestCheckDataUpdate();
    }

    /**
     * The download is requested only for status 1.
     */
    @Override
    public void notifyDataUpdateAvailableToDownload(int status) {
        if (status == 1)
            myPISLocatorServicesManager.requestDownloadDataUpdate(true);
    }

    /**
     * Installing replaces the data, so the manager is initialised again with this activity as both
     * context and listener.
     */
    @Override
    public void notifyDataUpdateAvailableToInstall(int status) {
        if (status == 1) {
            myPISLocatorServicesManager.requestInstallDataUpdate(true);
            myPISLocatorServicesManager.initialize(this, this);
        }
    }

    /**
     * Service, beacon and location positions all go to the map; only the beacon variant carries
     * the beacon.
     */
    @Override
    public void notifyNewPosition(PISPositionExt position) {
        setMapLocationChanged(position, null);
    }

    @Override
    public void notifyNewPositionFromIBeacon(PISPositionExt position, PISIBeaconExt beacon) {
        setMapLocationChanged(position, beacon);
    }

    @Override
    public void notifyNewPositionFromServiceLocation(PISPositionExt position) {
        setMapLocationChanged(position, null);
    }

    /**
     * Saves a local notification to the event's notification store with a random push code and the
     * current date. Notifications without an id are dropped, and nothing is displayed here.
     */
    @Override
    public void notifyPISNotification(PISNotificationExt pisNotification) {
        final PISNotificationExt notificationExt = pisNotification;

        // The id check also guards the saved notification's identity.
        if (notificationExt != null && !TextUtils.isEmpty(notificationExt.get_idNotif())) {
            Random r = new Random();
            int pushCode = r.nextInt(Integer.MAX_VALUE);

            PushNotification notification = new PushNotification();
            notification.setStatus(0);
            notification.setId(notificationExt.get_idNotif());
            notification.setTitle(notificationExt.get_titreNotifLocal());
            notification.setMessage(notificationExt.get_textNotifLocal());
            notification.setDate(new Date());
            notification.setPushCode(pushCode);

            NotificationsModuleProvider notificationsModuleProvider = new NotificationsModuleProvider(getEventID());
            notificationsModuleProvider.saveNotification(notification);
        }
    }

    /**
     * Positions reach the map only while the viewer's static geoloc state is ACTIVATED and its
     * provider is the locator-backed type; otherwise they are dropped.
     */
    private void setMapLocationChanged(PISPositionExt position,
                                       PISIBeaconExt beacon) {
        if (MapViewerFragment.mGeolocProvider != null
                && MapViewerFragment.mGeolocState == MapViewerFragment.GeolocState.ACTIVATED
                && MapViewerFragment.mGeolocProvider instanceof RenvoTiaGeolocProvider) {
            RenvoTiaGeolocProvider renvoTiaGeolocProvider = (RenvoTiaGeolocProvider) MapViewerFragment.mGeolocProvider;
            renvoTiaGeolocProvider.onLocationChanged(position, beacon);
        }
    }

    /**
     * Requires a Bluetooth adapter and turns Bluetooth on when it is off. Only the first call
     * creates the shared manager, registers this activity as location, data update and
     * notification listener, initialises it, applies the event's local notification preference and
     * starts all services.
     */
    public void addPISListeners() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (!adapter.isEnabled()) adapter.enable();
            // The static null check keeps later calls from registering the listeners a second
            // time.
            if (GEMainActivity.myPISLocatorServicesManager == null) {
                GEMainActivity.myPISLocatorServicesManager = MyPISLocatorServicesManager.getInstance();
                GEMainActivity.myPISLocatorServicesManager.Add_LocationListerner(this, "PISGeoloc");
                GEMainActivity.myPISLocatorServicesManager.Add_DataUpdateListerner(this, "PISGeoloc");

                GEMainActivity.myPISLocatorServicesManager.initialize(this, this);

                SharedPreferences preferences = Application.getInstance().getPreferences();
                // The preference key embeds the event id, for example notif_status_42 for event
                // 42, and defaults to enabled.
                GEMainActivity.myPISLocatorServicesManager.set_LocalNotificationEnabled(preferences.getBoolean(String.format("notif_status_%d", getEventID()), true));
                GEMainActivity.myPISLocatorServicesManager.set_ServiceNotificationListener(this);
                GEMainActivity.myPISLocatorServicesManager.set_LocationServiceEnabled(true);
                GEMainActivity.myPISLocatorServicesManager.start_AllServices(this);
            }
        }
    }

    /**
     * When the camera is granted, the scanner opens. Otherwise the request is marked pending and
     * the camera is requested, and the result handler calls this method again, which then takes
     * the granted branch.
     */
    private void checkPermissionToLaunchCameraQrCode() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            checkPermission = true;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA_QRCODE);

        } else {
            // Permission has already been granted
            performQRCodeClick();
        }
    }

    /**
     * With the camera granted, this adds the stored mFragmentToDispatch under the photobooth tag.
     * Otherwise it marks the request pending and asks for the camera and external storage
     * together.
     */
    private void checkPermissionToLaunchCameraPhotobooth(){

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            checkPermission = true;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_CAMERA_PHOTOBOOTH);

        } else {
            // Permission has already been granted
            addFragment(mFragmentToDispatch, "photobooth");
        }
    }

    /**
     * With both storage permissions granted, this adds the stored mFragmentToDispatch under the
     * map HD menu id. Otherwise the orientation is fixed to the current one, either portrait or
     * landscape, the request is marked pending and both permissions are requested.
     */
    public void checkPermissionExternalStorage(){
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // Permission to write and read files
        final String[] permissionsExternalStorage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Both read and write must be granted; one of them alone is not enough.
        if (ContextCompat.checkSelfPermission(this,
                permissionsExternalStorage[0])
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                permissionsExternalStorage[1])
                == PackageManager.PERMISSION_GRANTED) {

            addFragment(mFragmentToDispatch, MapHDMobilModuleProvider.menuId());

        } else {
            // Ajustement de l'orientation du device pour permettre l'utilisateur d'accepter ou de refuser
            // la permission pour accéder à la mémoire externe.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // The orientation is fixed before the request, so the dialog stays in the orientation
            // the device has now.
            setRequestedOrientation(screenOrientation);
            checkPermission = true;
            ActivityCompat.requestPermissions(this, permissionsExternalStorage, MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Same flow as the storage check, for the timeline. It checks the two storage permissions,
     * requests them together with the camera, and adds the stored fragment under the timeline menu
     * id.
     */
    public void checkPermissionToLaunchTimeline(){
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // Permissions to read and write files and use the camera
        final String[] permissionsForTimeline = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};

        if (ContextCompat.checkSelfPermission(this, permissionsForTimeline[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, permissionsForTimeline[1]) == PackageManager.PERMISSION_GRANTED) {

            addFragment(mFragmentToDispatch, TimelineModuleProvider.menuId());

        } else {
            // Ajustement de l'orientation du device pour permettre l'utilisateur d'accepter ou de refuser
            // la permission pour accéder à la mémoire externe.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            setRequestedOrientation(screenOrientation);
            checkPermission = true;
            ActivityCompat.requestPermissions(this, permissionsForTimeline, MY_PERMISSIONS_REQUEST_TIMELINE);
        }
    }

    /**
     * On a grant, the matching check method runs again, finds the permissions granted and adds or
     * launches the stored screen. On a denial, the held-back bundle is passed to
     * onSaveInstanceState. checkPermission is cleared after either outcome. Example: a granted QR
     * request leads to performQRCodeClick.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An external listener sees every result, including codes that the switch below ignores.
        if (listener != null) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_CAMERA_QRCODE: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionToLaunchCameraQrCode();
                }else{
                    onSaveInstanceState(outState);
                }
                checkPermission = false;
                break;
            }

            case MY_PERMISSIONS_REQUEST_CAMERA_PHOTOBOOTH:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionToLaunchCameraPhotobooth();
                }else{
                    onSaveInstanceState(outState);
                }
                checkPermission = false;
                break;
            }

            case MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE:{

                // The storage and timeline results pass only when every returned entry is granted.
                boolean hasPermissions = true;
                // If request is cancelled, the result arrays are empty.
                for(int resultGranted : grantResults){
                    if(resultGranted != PackageManager.PERMISSION_GRANTED){
                        hasPermissions = false;
                        break;
                    }
                }

                if (hasPermissions) {
                        checkPermissionExternalStorage();
                }else{
                    onSaveInstanceState(outState);
                }
                checkPermission = false;
                break;
            }
            case MY_PERMISSIONS_REQUEST_TIMELINE:{

                boolean hasPermissions = true;
                // If request is cancelled, the result arrays are empty.
                for(int resultGranted : grantResults){
                    if(resultGranted != PackageManager.PERMISSION_GRANTED){
                        hasPermissions = false;
                        break;
                    }
                }

                if (hasPermissions) {
                    checkPermissionToLaunchTimeline();
                }else{
                    onSaveInstanceState(outState);
                }
                checkPermission = false;
                break;
            }
        }
    }

    /**
     * Listeners are kept for the activity's lifetime and receive every later activity result.
     */
    public void addActivityResultListener(ActivityResultListener ARlistener) {
        mListeners.add(ARlistener);
    }
    /**
     * Plain thread at maximum priority running the pathfinding runnable.
     */
    class PFThread extends Thread {

        public PFThread(Runnable r) {
            super(r);
            setPriority(MAX_PRIORITY);
        }
    }

    /**
     * Shows a non-cancelable sending dialog, sends the vote data in the background and shows the
     * returned message. A thrown exception becomes an error ResultMessage, and a null result shows
     * a generic error.
     */
    class SendVotetask extends GoomeoAsyncTask<ConfiVote, Void, ResultMessage> {

        private LoadingDialog mLoadingDialog;

        @Override
        protected void onPreExecute() {
            mLoadingDialog = LoadingDialog.newInstance(null, getString(R.string.vote_sending), false);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show(getSupportFragmentManager(), "loadingvotedialog");
        }

        /**
         * Only the first vote passed to the task is sent.
         */
        @Override
        protected ResultMessage doInBackground(final ConfiVote... params) {
            final ConfiVote vote = params[0];
            ResultMessage message = null;
            try {
                message = ConfiModuleProvider.getInstance().sendVote(vote.getData());
            } catch (GoomeoException e) {
                message = new ResultMessage(e.getMessage(), ResultMessage.ResultMessageType.TYPE_ERROR);
            }
            return message;
        }

        /**
         * Dismissal failures are ignored so the result is still shown.
         */
        @Override
        protected void onPostExecute(final ResultMessage result) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
            }
            if (result != null) {
                result.showDialog(getSupportFragmentManager());
            } else {
                showInfoMessage(getString(R.string.error_unknown_try_later));
            }
        }
    }

    /**
     * Called by the React Native host when its JavaScript does not handle Back. It goes to the
     * superclass handling and bypasses this class's onBackPressed override.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Asks the visible fragment to refresh its background whenever the content view's height or
     * width changes to a positive value. For example, a rotation from 1080x1920 to 1920x1080
     * refreshes it, while passes with an unchanged or zero size are ignored.
     */
    private class RefreshBackgroundLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private int mOldHeight;
        private int mOldWidth;

        /**
         * The baseline size is taken at construction, which is why onResume creates a new instance
         * each time.
         */
        private RefreshBackgroundLayoutListener() {
            View content = findViewById(android.R.id.content);
            if (content != null) {
                mOldHeight = content.getHeight();
                mOldWidth = content.getWidth();
            }
        }

        /*
         * (non-Javadoc)
         * @see
         * android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
         */
        @Override
        public void onGlobalLayout() {
            // Finds the visible fragment as getLastFragment does, but it always falls back to
            // HOME_TAG and does not cast.
            final View baseView = findViewById(android.R.id.content);
            final Fragment fragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();

            if (backStackEntryCount > 1) {
                String lastTag = fragmentManager.getBackStackEntryAt(
                        fragmentManager.getBackStackEntryCount() - 1).getName();
                fragment = fragmentManager.findFragmentByTag(lastTag);
            } else {
                fragment = fragmentManager.findFragmentByTag(HOME_TAG);
            }
            if (baseView != null && fragment != null) {
                final int height = baseView.getHeight();
                final int width = baseView.getWidth();
                // The stored size is updated only on a change, so each new size triggers one
                // refresh.
                if ((height != mOldHeight && height > 0)
                        || (width != mOldWidth && width > 0)) {

                    mOldHeight = height;
                    mOldWidth = width;


                    if (fragment != null && fragment instanceof GEBasicFragment) {
                        ((GEBasicFragment) fragment).refreshBackground();
                    }
                }
            }
        }
    }
}
