package com.alsadex.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.models.LnsCategory;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.lns.list.LnsListFragment;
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

/** The home of the downloaded event: the user's tap on its "Exhibitors" button opens that LNS module's list, on the exhibitors' categories. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class HomeJobTest {

    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void exhibitorsButtonOpensTheExhibitorsList() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);

        GEMainActivity activity = MainActivityScreens.openHome();
        // The home fragment is found by its tag. Its list holds one row per module button.
        ListView buttons = (ListView) activity.getSupportFragmentManager().findFragmentByTag(GEMainActivity.HOME_TAG).getView().findViewById(R.id.listview);
        // the button the user taps: the list row showing "Exhibitors"
        View exhibitors = null;
        // Only laid-out children are scanned, so a button scrolled off screen is not found. If
        // several titles match, the last one wins.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TextView title = (TextView) buttons.getChildAt(i).findViewById(R.id.textview);
            // startsWith rather than equals, so a title with more text after "Exhibitors" still
            // matches.
            if (title != null && title.getText().toString().startsWith("Exhibitors")) {
                exhibitors = buttons.getChildAt(i);
            }
        }
        assertNotNull("no Exhibitors button on the home", exhibitors);
        // The click needs the row's adapter position, which differs from its child index once the
        // list has scrolled.
        int position = buttons.getPositionForView(exhibitors);
        buttons.performItemClick(exhibitors, position, buttons.getItemIdAtPosition(position));

        LnsListFragment list = MainActivityScreens.waitFor(activity, LnsModuleProvider.menuId(),
                (LnsListFragment f) -> ((StickyListHeadersListView) f.getView().findViewById(R.id.listView_list)).getAdapter() != null);
        assertNotNull("the exhibitors list did not open", list);
        ListAdapter adapter = ((StickyListHeadersListView) list.getView().findViewById(R.id.listView_list)).getAdapter();
        Set<String> names = new HashSet<>();
        // Names go into a set, so the category order and any repeated category do not affect the
        // check.
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((LnsCategory) adapter.getItem(i)).getName());
        }
        // its first level: the exhibitors' categories
        assertEquals(new HashSet<>(Arrays.asList("Software", "Hardware")), names);
    }
}
