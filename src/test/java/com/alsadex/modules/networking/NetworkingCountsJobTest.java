/*
 * Downloads the served event, stores one encounter and two network items, and opens the networking
 * module. It then waits until three rows show a count badge and compares the counts by row title
 * with the values the stub server answers. counts reads the badges from the row views that are
 * laid out.
 */
package com.alsadex.modules.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Encounter;
import com.alsadex.models.NetworkItem;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The networking list asks the server (v3 countntwg) how many attendees go and are there and how many messages wait, and shows those counts on its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class NetworkingCountsJobTest {

    /**
     * Stays null if the test fails before the server starts, so tearDown checks it.
     */
    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void networkingListShowsTheServersCounts() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        DaoSession session = Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID);
        // One encounter stored under the event id.
        session.getEncounterDao().insertOrReplace(new Encounter(1L, MainActivityScreens.EVENT_ID, "Ann", "Lee",
                null, "ann@example.org", null, null, null, "Acme", null, null, true));
        // These two items are the rows whose titles key the expected counts.
        session.getNetworkItemDao().insertOrReplace(new NetworkItem(1L, "Who goes", "whogo"));
        session.getNetworkItemDao().insertOrReplace(new NetworkItem(2L, "Who is there", "whothere"));

        GEMainActivity activity = MainActivityScreens.open(NetworkingModuleProvider.menuId(), null, null);
        // The fragment is looked up by the tag "net". A map of size 3 means all three expected
        // badges are visible.
        NetworkingFragment fragment = MainActivityScreens.waitFor(activity, "net",
                (NetworkingFragment f) -> counts(f).size() == 3);
        assertNotNull(fragment);
        Map<String, String> expected = new HashMap<>();
        expected.put("Who goes", "3");
        expected.put("Who is there", "2");
        // The messages row is keyed by the app's string resource, so the key matches whatever that
        // text is.
        expected.put(Application.getInstance().getString(R.string.messages), "2");
        // Map equality requires exactly these three titles with these counts, and no other visible
        // badge.
        assertEquals(expected, counts(fragment));
    }

    /** The count badges shown on the list's rows, by row title. */
    private static Map<String, String> counts(NetworkingFragment fragment) {
        // getChildCount counts the row views the list has laid out, not the adapter's items.
        ListView list = (ListView) fragment.getView().findViewById(R.id.listView_list);
        Map<String, String> counts = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView count = (TextView) list.getChildAt(i).findViewById(R.id.textView_myvisitlist_item_count);
            // Rows whose badge is not visible are left out of the map.
            if (count.getVisibility() == View.VISIBLE) {
                String name = ((TextView) list.getChildAt(i).findViewById(R.id.textView_myvisitlist_item_name)).getText().toString();
                // Only the title's first line is the key. A title of "Who goes" followed by a
                // newline and more text maps to "Who goes".
                counts.put(name.split("\n")[0], count.getText().toString());
            }
        }
        return counts;
    }
}
