/*
 * Robolectric tests that drive the home screen of an event downloaded from a local EventServer.
 * Each test prepares the app, serves a data directory, downloads the event and opens the home,
 * then inspects the home's list of buttons; tearDown stops the server afterwards. The first test
 * taps the Exhibitors row and waits for the LNS list. The second edits a copied data set before
 * serving it.
 */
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
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The home of the downloaded event: the user's tap on its "Exhibitors" button opens that LNS module's list, on the
 * exhibitors' categories, also when its menu template has no text colour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class HomeJobTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Set by each test; tearDown stops it even when the test failed partway.
     */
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
        ListView buttons = (ListView) activity.getSupportFragmentManager().findFragmentByTag(GEMainActivity.HOME_TAG).getView().findViewById(R.id.listview);
        // the button the user taps: the list row showing "Exhibitors"
        View exhibitors = button(buttons, "Exhibitors");
        assertNotNull("no Exhibitors button on the home", exhibitors);
        // performItemClick needs the adapter position, which getPositionForView works out from the
        // row view rather than from its child index.
        int position = buttons.getPositionForView(exhibitors);
        buttons.performItemClick(exhibitors, position, buttons.getItemIdAtPosition(position));

        // Waits until the LNS list fragment exists and its sticky list has an adapter, that is,
        // until its data is shown.
        LnsListFragment list = MainActivityScreens.waitFor(activity, LnsModuleProvider.menuId(),
                (LnsListFragment f) -> ((StickyListHeadersListView) f.getView().findViewById(R.id.listView_list)).getAdapter() != null);
        assertNotNull("the exhibitors list did not open", list);
        ListAdapter adapter = ((StickyListHeadersListView) list.getView().findViewById(R.id.listView_list)).getAdapter();
        // A set, so the check ignores the order of the categories and any repeated name.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((LnsCategory) adapter.getItem(i)).getName());
        }
        // its first level: the exhibitors' categories
        assertEquals(new HashSet<>(Arrays.asList("Software", "Hardware")), names);
    }

    /** A menu template with no text colour of its own: the home still shows its buttons. */
    @Test
    public void menuTemplateWithoutTextColourStillShowsTheButtons() throws Exception {
        // A copy in the temporary folder, so the edit leaves the default data set untouched for
        // other tests.
        File dataDir = ServedEvent.copyDataSet(mFolder.newFolder("eventserver"));
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode event = (ObjectNode) mapper.readTree(new File(dataDir, "event.json"));
        ((ObjectNode) event.path("modules").path("menu").path("template")).remove("textColor");
        // Written back before the server starts, so the download serves the edited event.
        mapper.writeValue(new File(dataDir, "event.json"), event);
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(dataDir);
        ServedEvent.download(MainActivityScreens.EVENT_ID);

        GEMainActivity activity = MainActivityScreens.openHome();
        ListView buttons = (ListView) activity.getSupportFragmentManager().findFragmentByTag(GEMainActivity.HOME_TAG).getView().findViewById(R.id.listview);
        assertNotNull("no Exhibitors button on the home", button(buttons, "Exhibitors"));
    }

    /** The home's row whose title starts with title, or null. */
    private static View button(ListView buttons, String title) {
        View button = null;
        // Only rows that are currently laid out count as children, so the button has to be on
        // screen; the loop keeps the last matching row.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TextView text = (TextView) buttons.getChildAt(i).findViewById(R.id.textview);
            // startsWith also matches a row whose title has more text after it.
            if (text != null && text.getText().toString().startsWith(title)) {
                button = buttons.getChildAt(i);
            }
        }
        return button;
    }
}
