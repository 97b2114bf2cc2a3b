/*
 * Tests the MapHD viewer against the stub server. openServedMap starts the server, downloads the
 * event, grants the storage permissions, opens the module with "maphd-main", and waits until the
 * map view has a scene. One test projects a booth's map coordinates to the screen, taps there, and
 * reads the geo id the map view recorded. The other test finds the search button by its icon,
 * picks a dialog entry, and checks where the camera's eye ends up. The server started by
 * openServedMap is stopped after each test.
 */
package com.alsadex.modules.maphdm.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.maphdm.dialog.SearchHDMBoothDialog;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;
import com.hdm_i.dm.android.mapcore.MapView.Vec3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The downloaded event's MapHD module opens in the main activity from its module id, on the map of the archive its url names. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class MapHDMViewerScreenTest {

    /**
     * Set by openServedMap, and still null if that fails before the server starts.
     */
    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void tapOnABoothOverItsHallSelectsTheBooth() throws Exception {
        MapHDMViewerFragment fragment = openServedMap();
        // the archive named by the module's url is the one recorded for it
        assertEquals("DeepMap.zip", Application.getInstance().getPreferences().getString("maphdmobil_zip_file_maphd-main", ""));

        // booth A12 (geo id 112) lies over hall A (100): the engine reports both
        Vec3[] booth = {new Vec3(555030f, 5797370f, 0f)};
        // After this call the array element holds screen coordinates, so the touch events below
        // read their x and y from it.
        fragment.getMapView().projectPoints(booth);
        // Both events carry the same downTime, and the up is stamped 50 ms after the down.
        long down = SystemClock.uptimeMillis();
        fragment.getMapView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, booth[0].getX(), booth[0].getY(), 0));
        fragment.getMapView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, booth[0].getX(), booth[0].getY(), 0));
        // Runs the main-looper tasks due within one second of looper time, so delayed handling of
        // the tap happens before the geo id is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Of the two features under the point, the booth's id 112 is recorded, not the hall's 100.
        assertEquals(112L, fragment.getMapView().getLastGeoId());
    }

    @Test
    public void searchedBoothIsCentred() throws Exception {
        MapHDMViewerFragment fragment = openServedMap();
        // Found by walking the view tree, not by an id.
        ImageButton search = findSearchButton(fragment.getView());
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();

        // the dialog lists the exhibitors placed on the map, by name
        SearchHDMBoothDialog dialog = null;
        ListView booths = null;
        // Polls for at most 250 rounds, about 5 s of looper time and 5 s of wall time, until the
        // dialog's list has a non-empty adapter. The real sleep gives work on other threads
        // wall-clock time to run.
        for (int i = 0; i < 250 && (booths == null || booths.getAdapter() == null || booths.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            // Looked up by tag on each round because it may not be added yet. The list can be read
            // only once getDialog() is non-null.
            dialog = (SearchHDMBoothDialog) fragment.getFragmentManager().findFragmentByTag("searchHDMBoothDialog");
            booths = dialog != null && dialog.getDialog() != null ? (ListView) dialog.getDialog().findViewById(R.id.listview_dialog_search_booth) : null;
        }
        // Null here means the dialog or its list never appeared within the rounds.
        assertNotNull("the search dialog shows no booth", booths);
        assertEquals(2, booths.getAdapter().getCount());
        // Clicks position 1, the second entry, with id 1 and no row view.
        booths.performItemClick(null, 1, 1);
        // Runs the pending main-looper tasks so the camera move is applied before the eye is read.
        shadowOf(Looper.getMainLooper()).idle();

        // the second, Nordwind Robotics, is at booth A12 (geo id 112)
        assertEquals(555030f, fragment.getMapView().getCamera().getEye().getX(), 0.5f);
        // Both axes are checked within 0.5 of the same booth coordinates used in the tap test.
        assertEquals(5797370f, fragment.getMapView().getCamera().getEye().getY(), 0.5f);
    }

    /**
     * Does the shared setup of both tests and keeps the server in mServer for tearDown.
     */
    private MapHDMViewerFragment openServedMap() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        // Granted before the activity opens, so the fragment finds the permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        GEMainActivity activity = MainActivityScreens.open(MapHDMobilModuleProvider.menuId(), "maphd-main", null);
        // A non-null scene is the sign that the map has loaded. waitFor gives null if this never
        // holds, and the assertions below catch that.
        MapHDMViewerFragment fragment = MainActivityScreens.waitFor(activity, MapHDMobilModuleProvider.menuId(),
                (MapHDMViewerFragment f) -> f.getMapView() != null && f.getMapView().getScene() != null);
        assertNotNull(fragment);
        assertNotNull(fragment.getMapView().getScene());
        return fragment;
    }

    private static ImageButton findSearchButton(View view) {
        // Matches only an ImageButton whose drawable was made from the platform's ic_menu_search
        // resource, as recorded by Robolectric's drawable shadow.
        if (view instanceof ImageButton && android.R.drawable.ic_menu_search == shadowOf(((ImageButton) view).getDrawable()).getCreatedFromResId()) {
            return (ImageButton) view;
        }
        // Searches depth first over the children in order and returns the first match. It returns
        // null when no view in the tree matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageButton found = findSearchButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
