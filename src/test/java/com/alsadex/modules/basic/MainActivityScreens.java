package com.alsadex.modules.basic;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.models.HomeButton;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.modules.maphdm.map.ExternalStorageMapUtil;
import com.alsadex.modules.maphdm.map.MapUtil;
import com.alsadex.modules.maphdm.utilities.MapDownload;
import com.alsadex.sforl.R;
import com.facebook.FacebookSdk;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** Opens GEMainActivity on a module the way a push or a home button does, for the module screen tests. */
public final class MainActivityScreens {

    /**
     * The event id the served data set uses: the QR code's gevt=6348 and the messages URL's
     * /event/6348/ carry the same number.
     */
    public static final long EVENT_ID = 6348L;

    /**
     * Static helpers only.
     */
    private MainActivityScreens() {
    }

    /** Marks the event as initialised, so the activity dispatches instead of going to the splash screen. */
    public static void initEvent() throws ReflectiveOperationException {
        prepare();
        Application.getInstance().setEventVersion(EVENT_ID, 1);
        // the activity reads the event's settings from its single InfoEvent row
        InfoEvent event = new InfoEvent(1L);
        // insertOrReplace keeps a single row with id 1 even when called twice in one database.
        Application.getInstance().getDaoSession(EVENT_ID).getInfoEventDao().insertOrReplace(event);
    }

    /** What the app's process holds at its start: no activity on the EventBus, no provider cached, the SDKs set up. */
    public static void prepare() throws ReflectiveOperationException {
        // screens are handed over on the default EventBus, where activities left open by earlier tests stay registered
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        // Nulling the static instance makes getDefault build a new bus, so the Application must be
        // registered again afterwards.
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        EventBus.getDefault().register(Application.getInstance());
        // each test has a new event database: drop the providers cached from an earlier test's
        Application.resetAllProviders();
        // the HD map parser of an earlier test's download leaves its static download flag set
        MapDownload.setReadyToDL(false);
        // and the HD map's storage paths, kept for the process, point into an earlier test's files
        ReflectionHelpers.setStaticField(MapUtil.class, "BASE_PROJECT_PATH", "");
        ReflectionHelpers.setStaticField(ExternalStorageMapUtil.class, "BASE_PROJECT_PATH", "");
        // Cleared along with the two private paths above, so the next download sets all three.
        ExternalStorageMapUtil.SDPath = "";
        // and the geoloc type, set when an earlier test's download parsed its plans, and the positioning started by its home
        MapViewerFragment.geolocType = "";
        // Null so that the home builds a new positioning manager for this test's event.
        GEMainActivity.myPISLocatorServicesManager = null;
        // the user allows what the home's positioning asks for (no dialog answers a request here) and has the location on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without an enabled provider the home's positioning would stop at the location check.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the FileProvider's roots, kept for the process, are an earlier test's directories
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // the app id normally comes from the manifest's com.facebook.sdk.ApplicationId meta-data
        FacebookSdk.setApplicationId("0");
        // Keeps the SDK from logging app events of its own during the tests.
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        // no advertising-id service: the SDK's wait for it would block an AsyncTask pool thread for good
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    public static GEMainActivity open(String module, String moduleId, Bundle extraData) {
        // The dispatch action and the module extra share the key fKEY_DISPATCH_MODULE; a null
        // moduleId is put as is.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GEMainActivity.class)
                .setAction(GEMainActivity.fKEY_DISPATCH_MODULE)
                .putExtra("key_event_id", EVENT_ID)
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE, module)
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE_ID, moduleId);
        // Null leaves KEY_EXTRA_DATA out of the intent altogether.
        if (extraData != null) {
            intent.putExtra(GEMainActivity.KEY_EXTRA_DATA, extraData);
        }
        // setup() takes the activity through create, start, postCreate, resume and visible, as a
        // launch does.
        return Robolectric.buildActivity(GEMainActivity.class, intent).setup().get();
    }

    /** GEMainActivity on the event's home, as the splash opens it, once the home lists its buttons. */
    public static GEMainActivity openHome() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GEMainActivity.class).putExtra("key_event_id", EVENT_ID);
        GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, intent).setup().get();
        // The home's list is filled after its buttons load; an empty list means it has not
        // finished.
        if (waitFor(activity, GEMainActivity.HOME_TAG, (HomeFragment f) -> ((ListView) f.getView().findViewById(R.id.listview)).getChildCount() > 0) == null) {
            throw new AssertionError("the home did not open");
        }
        return activity;
    }

    /** The user's tap on the home's button of that title. */
    public static void tapHomeButton(GEMainActivity activity, String title) {
        ListView buttons = (ListView) activity.getSupportFragmentManager().findFragmentByTag(GEMainActivity.HOME_TAG).getView().findViewById(R.id.listview);
        ListAdapter adapter = buttons.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof HomeButton && title.equals(((HomeButton) adapter.getItem(i)).getTitle())) {
                // A row view is built just for the click, as the user's tap would pass it.
                buttons.performItemClick(adapter.getView(i, null, buttons), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no " + title + " button on the home");
    }

    /** Runs the main looper (and lets background loads finish) until the fragment under tag has a view matching the check. */
    public static <F extends Fragment> F waitFor(GEMainActivity activity, String tag, Check<F> check) throws InterruptedException {
        F fragment = null;
        // 500 rounds give 10 s of app time, with about as much real time for background loads.
        for (int i = 0; i < 500; i++) {
            // the app's clock moves with the wait, so delayed messages (image loads batched by Picasso) are delivered
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Unchecked: a fragment of another type under the tag fails with ClassCastException in
            // the check.
            @SuppressWarnings("unchecked")
            F found = (F) activity.getSupportFragmentManager().findFragmentByTag(tag);
            fragment = found;
            if (fragment != null && fragment.getView() != null && check.done(fragment)) {
                return fragment;
            }
            Thread.sleep(20);
        }
        // After 500 rounds: the last fragment seen, whether or not the check passed, or null when
        // none was under the tag.
        return fragment;
    }

    /**
     * The test a fragment's view must pass; it is called only on a fragment that has a view.
     */
    public interface Check<F> {
        boolean done(F fragment);
    }
}
