/*
 * Runs the map module end to end against the stub event server: it starts the server, downloads
 * the event, opens the main activity on the map module's menu id with the argument "map-main", and
 * waits for the plans list to get an adapter. The server the test starts is kept in a field so it
 * is stopped after the test.
 */
package com.alsadex.modules.map.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The downloaded event's map module, with several plans and no global one, opens in the main activity as the list of its plans' names. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class MapModuleScreenTest {

    /**
     * Stays null if the test fails before the server starts, which is why tearDown checks it.
     */
    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void mapModuleListsItsPlans() throws Exception {
        MainActivityScreens.prepare();
        // The server runs before the download of the event id, and the download is the step that
        // fills the event's data.
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);

        GEMainActivity activity = MainActivityScreens.open(MapModuleProvider.menuId(), "map-main", null);
        // waitFor gives back the fragment once the condition holds. The condition checks for the
        // adapter, so the assertions below never read a list that has not been filled yet.
        // assertNotNull then catches a fragment that never arrived.
        MapModuleFragment fragment = MainActivityScreens.waitFor(activity, MapModuleProvider.menuId(),
                (MapModuleFragment f) -> ((ListView) f.getView().findViewById(R.id.listview_map_plans)).getAdapter() != null);

        assertNotNull(fragment);
        ListView list = (ListView) fragment.getView().findViewById(R.id.listview_map_plans);
        // The adapter's items are plain name strings, expected in the order Hall A, then Hall B.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Hall A", list.getAdapter().getItem(0));
        assertEquals("Hall B", list.getAdapter().getItem(1));
    }
}
