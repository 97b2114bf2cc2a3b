/*
 * Downloads the demo event and opens the LNS module twice in the main activity. With the
 * "lns-news" module id, its list holds the module's two entities, which the test reads through
 * LnsListCursorHelper. With an id the event lacks, the list holds none and shows the empty view.
 * Each open waits until the sticky-header list has an adapter before counting.
 */
package com.alsadex.modules.lns.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;

import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The LNS list opens in the main activity from its module id and lists the downloaded module's entities; an unknown module id shows the empty state. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class LnsListScreenTest {

    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void lnsListShowsModuleEntities() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);

        GEMainActivity activity = MainActivityScreens.open(LnsModuleProvider.menuId(), "lns-news", null);
        LnsListFragment fragment = MainActivityScreens.waitFor(activity, LnsModuleProvider.menuId(),
                (LnsListFragment f) -> ((StickyListHeadersListView) f.getView().findViewById(R.id.listView_list)).getAdapter() != null);

        assertNotNull(fragment);
        ListAdapter adapter = ((StickyListHeadersListView) fragment.getView().findViewById(R.id.listView_list)).getAdapter();
        assertEquals(2, adapter.getCount());
        // The names are compared as a set, so the order in which the list sorts them does not
        // matter.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is the list's Cursor moved to that row, read through the helper.
            names.add(LnsListCursorHelper.getName((Cursor) adapter.getItem(i)));
        }
        assertEquals(new HashSet<>(Arrays.asList("Doors open at 9:00", "Free shuttle from the station")), names);

        // a stale home button or push: a module id the event doesn't have gives the empty state
        activity = MainActivityScreens.open(LnsModuleProvider.menuId(), "lns-gone", null);
        fragment = MainActivityScreens.waitFor(activity, LnsModuleProvider.menuId(),
                (LnsListFragment f) -> ((StickyListHeadersListView) f.getView().findViewById(R.id.listView_list)).getAdapter() != null);
        assertNotNull(fragment);
        // The adapter exists but has no rows, and android.R.id.empty is the view shown in that
        // case.
        assertEquals(0, ((StickyListHeadersListView) fragment.getView().findViewById(R.id.listView_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(android.R.id.empty).getVisibility());
    }
}
