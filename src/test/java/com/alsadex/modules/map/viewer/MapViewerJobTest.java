/*
 * Opens the floor plans of a served and downloaded event and checks the GL map viewer under
 * Robolectric. Each test starts the EventServer, downloads the event and taps the first plan in
 * the map module's list to get the MapViewerFragment under "mapv". No GL thread runs, so the tests
 * call MapGLSurfaceView's renderer callbacks themselves in the order a GL thread would.
 * BoothsEnded listens on the default EventBus for the end of the background booth build. The other
 * tests feed a beacon scan to the activity's static locator manager, and they check the viewer's
 * static geolocation state across pause and resume.
 */
package com.alsadex.modules.map.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.home.HomeFragment;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.list.MapModuleFragment;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;
import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/** The floor plans of the downloaded event: the GL map of a served plan, and the visitor's indoor position on it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSandboxClassLoaderResources.class, ShadowMeasuredPaint.class})
public class MapViewerJobTest {

    // Set by each test and stopped in tearDown; the null check covers a test that fails before
    // starting it.
    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void planChosenInTheListOpensItsGlMap() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        GEMainActivity activity = MainActivityScreens.open(MapModuleProvider.menuId(), "map-main", null);
        // The plans list is ready only once its adapter is set, which happens after the background
        // load.
        MapModuleFragment plans = MainActivityScreens.waitFor(activity, MapModuleProvider.menuId(),
                (MapModuleFragment f) -> ((ListView) f.getView().findViewById(R.id.listview_map_plans)).getAdapter() != null);
        ListView list = (ListView) plans.getView().findViewById(R.id.listview_map_plans);
        // getView(0, null, list) builds the first row's view so the click carries a real row view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        MapViewerFragment viewer = MainActivityScreens.waitFor(activity, "mapv", (MapViewerFragment f) -> true);
        assertNotNull("the plan did not open", viewer);
        MapGLSurfaceView map = (MapGLSurfaceView) viewer.getView().findViewById(R.id.tileMapView1);
        // Registered before the surface callbacks so the booth event cannot be posted before
        // anyone listens.
        BoothsEnded boothsEnded = new BoothsEnded();
        EventBus.getDefault().register(boothsEnded);
        // the GL thread's calls: the surface, its size, then frames
        map.onSurfaceCreated(null, null);
        // Gives the map a 1080 x 1920 viewport, as a portrait phone screen would.
        map.onSurfaceChanged(null, 1080, 1920);
        // the plan's booths are made in the background with the plan's colours
        boothsEnded.mLatch.await(10, TimeUnit.SECONDS);
        // Runs the main-thread work posted while the booths were built.
        shadowOf(Looper.getMainLooper()).idle();
        // The default bus is process-wide, so the subscriber is removed before it can outlive the
        // test.
        EventBus.getDefault().unregister(boothsEnded);
        assertEquals("plan-hall-a", boothsEnded.mMapId);
        // a frame draws the plan's tiles at its level of detail
        map.onDrawFrame(null);
        // Compares the text colour the frame leaves on the map, as an ARGB int, with the value
        // expected from the served plan.
        assertEquals(0xFF0D47A1, map.getGlobalColorText());
    }

    @Test
    public void indoorPositionFromThreeBeaconsReachesThePlan() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        // the user has geolocation on in the settings
        Application app = Application.getInstance();
        // commit writes synchronously, so the preference is in place before the home screen reads
        // it.
        app.getPreferences().edit().putBoolean("key_preferences_settings_geoloc_%s", true).commit();

        // the home of the event, whose hall A is positioned by beacons (PLANET_INTUS), starts the positioning
        GEMainActivity activity = MainActivityScreens.openHome();
        // Polls until the activity's static locator manager has been created by the home screen.
        MainActivityScreens.waitFor(activity, GEMainActivity.HOME_TAG, (HomeFragment f) -> GEMainActivity.myPISLocatorServicesManager != null);
        assertNotNull("the positioning did not start", GEMainActivity.myPISLocatorServicesManager);

        // the user opens hall A from the floor plan button and turns the location on
        MainActivityScreens.tapHomeButton(activity, "Floor plan");
        MapModuleFragment plans = MainActivityScreens.waitFor(activity, MapModuleProvider.menuId(),
                (MapModuleFragment f) -> ((ListView) f.getView().findViewById(R.id.listview_map_plans)).getAdapter() != null);
        ListView list = (ListView) plans.getView().findViewById(R.id.listview_map_plans);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MapViewerFragment viewer = MainActivityScreens.waitFor(activity, "mapv", (MapViewerFragment f) -> true);
        MapGLSurfaceView map = (MapGLSurfaceView) viewer.getView().findViewById(R.id.tileMapView1);
        // The viewport size is set so the map can turn a position into plan pixels.
        map.onSurfaceChanged(null, 1080, 1920);
        viewer.mButtonGeoloc.performClick();

        // a scan of the beacons at three corners of the hall, each as far from the visitor, who stands in its middle
        double range = Math.hypot(0.00075, 0.0005);
        ArrayList<PISScanIBeaconScanRecord> scan = new ArrayList<>(Arrays.asList(
                new PISScanIBeaconScanRecord("nw", 2.3500, 48.8570, 0, range, -60, 2),
                new PISScanIBeaconScanRecord("ne", 2.3515, 48.8570, 0, range, -62, 2),
                new PISScanIBeaconScanRecord("sw", 2.3500, 48.8560, 0, range, -64, 2)));
        // The scan is handed straight to the manager, standing in for a real beacon scanner's
        // callback.
        GEMainActivity.myPISLocatorServicesManager.onBeaconsScanned(scan);
        // Runs the main-thread work that carries the computed position to the map.
        shadowOf(Looper.getMainLooper()).idle();

        // the middle of the 1024 x 768 plan
        PointF position = map.getGLPointPosition();
        assertNotNull("no position reached the plan", position);
        // The middle of a 1024 x 768 plan is (512, 384), checked to within one pixel on each axis.
        assertEquals(512f, position.x, 1f);
        assertEquals(384f, position.y, 1f);
    }

    @Test
    public void locationTurnedOffStaysOffWhenTheUserComesBack() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        // Built like a dispatch intent naming the event, the map module and map-main, so the
        // activity opens the plans list directly.
        Intent intent = new Intent(Application.getInstance(), GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_MODULE)
                .putExtra("key_event_id", MainActivityScreens.EVENT_ID)
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE, MapModuleProvider.menuId())
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE_ID, "map-main");
        // The controller is kept so the same activity can be paused and resumed below.
        ActivityController<GEMainActivity> controller = Robolectric.buildActivity(GEMainActivity.class, intent).setup();
        GEMainActivity activity = controller.get();
        MapModuleFragment plans = MainActivityScreens.waitFor(activity, MapModuleProvider.menuId(),
                (MapModuleFragment f) -> ((ListView) f.getView().findViewById(R.id.listview_map_plans)).getAdapter() != null);
        ListView list = (ListView) plans.getView().findViewById(R.id.listview_map_plans);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        MapViewerFragment viewer = MainActivityScreens.waitFor(activity, "mapv", (MapViewerFragment f) -> true);

        // the user turns the location on, leaves the app and comes back: it is on again
        viewer.mButtonGeoloc.performClick();
        // mGeolocState is static on MapViewerFragment, so it is read through the class, not the
        // viewer.
        assertEquals(MapViewerFragment.GeolocState.ACTIVATED, MapViewerFragment.mGeolocState);
        // Pausing and resuming the same activity stands in for the user leaving the app and coming
        // back.
        controller.pause().resume();
        assertEquals(MapViewerFragment.GeolocState.ACTIVATED, MapViewerFragment.mGeolocState);

        // then turns it off, leaves and comes back: it stays off
        viewer.mButtonGeoloc.performClick();
        assertEquals(MapViewerFragment.GeolocState.NONE, MapViewerFragment.mGeolocState);
        controller.pause().resume();
        assertEquals(MapViewerFragment.GeolocState.NONE, MapViewerFragment.mGeolocState);
    }

    // A public static subscriber with an onEvent method, the form this EventBus delivers to; the
    // latch of 1 is released by the first booth event.
    public static class BoothsEnded {
        final CountDownLatch mLatch = new CountDownLatch(1);
        /**
         * volatile because the event may be delivered on another thread than the test's, which
         * reads it after the await.
         */
        volatile String mMapId;

        public void onEvent(MapGLSurfaceView.OnResetBoothEnded e) {
            mMapId = e.mapId;
            mLatch.countDown();
        }
    }
}
