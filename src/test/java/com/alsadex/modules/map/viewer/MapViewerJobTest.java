package com.alsadex.modules.map.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.list.MapModuleFragment;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/** The floor plans of the downloaded event: the GL map of a served plan. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSandboxClassLoaderResources.class, ShadowMeasuredPaint.class})
public class MapViewerJobTest {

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
        MapModuleFragment plans = MainActivityScreens.waitFor(activity, MapModuleProvider.menuId(),
                (MapModuleFragment f) -> ((ListView) f.getView().findViewById(R.id.listview_map_plans)).getAdapter() != null);
        ListView list = (ListView) plans.getView().findViewById(R.id.listview_map_plans);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        MapViewerFragment viewer = MainActivityScreens.waitFor(activity, "mapv", (MapViewerFragment f) -> true);
        assertNotNull("the plan did not open", viewer);
        MapGLSurfaceView map = (MapGLSurfaceView) viewer.getView().findViewById(R.id.tileMapView1);
        BoothsEnded boothsEnded = new BoothsEnded();
        EventBus.getDefault().register(boothsEnded);
        // the GL thread's calls: the surface, its size, then frames
        map.onSurfaceCreated(null, null);
        map.onSurfaceChanged(null, 1080, 1920);
        // the plan's booths are made in the background with the plan's colours
        boothsEnded.mLatch.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(boothsEnded);
        assertEquals("plan-hall-a", boothsEnded.mMapId);
        // a frame draws the plan's tiles at its level of detail
        map.onDrawFrame(null);
        assertEquals(0xFF0D47A1, map.getGlobalColorText());
    }

    public static class BoothsEnded {
        final CountDownLatch mLatch = new CountDownLatch(1);
        volatile String mMapId;

        public void onEvent(MapGLSurfaceView.OnResetBoothEnded e) {
            mMapId = e.mapId;
            mLatch.countDown();
        }
    }
}
