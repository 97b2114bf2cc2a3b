/*
 * Downloads the demo event, opens the exhibitors list in the Hardware category through
 * LnsListJobTest.openAll, and opens the "Lago Sensors" sheet. Tapping the sheet's map field
 * records an activity intent, which the test then starts as a MapViewActivity. The map fragment's
 * async callback reports the camera target, which is compared with the field's coordinates. The
 * main looper is idled after the click, after the activity setup and after getMapAsync, so the
 * work posted at each step runs before the next one.
 */
package com.alsadex.modules.lns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.lns.details.BaseLnsDetailsFragment;
import com.alsadex.modules.lns.list.LnsListCursorHelper;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.lns.list.LnsListJobTest;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** A sheet's map field: the user's tap opens the map on the field's coordinates. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class MapViewActivityJobTest {

    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void mapFieldOfASheetOpensTheMapOnItsCoordinates() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        // Granted on the application before the map screen is built, so that the screen starts
        // with the permission already held.
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        GEMainActivity activity = MainActivityScreens.open(LnsModuleProvider.menuId(), "lns-exhibitors", null);
        LnsListFragment list = LnsListJobTest.openAll(activity, "Hardware");
        ListView rows = (ListView) list.getView().findViewById(R.id.listView_list);
        int position = 0;
        // Scans the rows in order until the cursor's name matches; getChildAt(position) below
        // matches that adapter position only while the list is scrolled to its top.
        while (!"Lago Sensors".equals(LnsListCursorHelper.getName((Cursor) rows.getAdapter().getItem(position)))) {
            position++;
        }
        rows.performItemClick(rows.getChildAt(position), position, rows.getItemIdAtPosition(position));
        // Waits until the sheet's view holds a map field, which appears only after the sheet's
        // data loads.
        BaseLnsDetailsFragment sheet = MainActivityScreens.waitFor(activity, "lns_det", (BaseLnsDetailsFragment f) -> mapField(f.getView()) != null);
        assertNotNull("the sheet shows no map field", sheet);

        mapField(sheet.getView()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the map did not open", started);
        // Starts the recorded intent as a real activity, so that its extras reach MapViewFragment.
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, started).setup().get();
        MapViewFragment fragment = (MapViewFragment) map.getSupportFragmentManager().findFragmentById(R.id.map);
        shadowOf(Looper.getMainLooper()).idle();

        AtomicReference<LatLng> target = new AtomicReference<>();
        // The callback runs only when the looper is idled on the next line; the AtomicReference
        // carries the target out of the lambda.
        fragment.getMapAsync(googleMap -> target.set(googleMap.getCameraPosition().target));
        shadowOf(Looper.getMainLooper()).idle();
        // Latitude and longitude are compared within 1e-6 degrees.
        assertEquals(45.815, target.get().latitude, 1e-6);
        assertEquals(9.082, target.get().longitude, 1e-6);
    }

    /** The row of a map field: its picture in a frame that takes the tap. */
    private static View mapField(View view) {
        // A map field is a clickable FrameLayout that has exactly one child and contains the image
        // view; all four checks must hold.
        if (view instanceof FrameLayout && view.hasOnClickListeners() && view.findViewById(R.id.imageview) != null
                && ((ViewGroup) view).getChildCount() == 1) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once on leaf views; the
        // search is depth-first and returns the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = mapField(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
