/*
 * Each test downloads the event from a local EventServer, then launches the main activity with an
 * ACTION_SEARCH intent that carries the query. search() does all of this and returns the result
 * list once it has at least one child row; row() reads the name text of that first row. The server
 * is kept in a field so that tearDown can stop it even when an assertion fails.
 */
package com.alsadex.modules.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The user's search in the downloaded event: a query naming an exhibitor lists that exhibitor under the Exhibitors tab; a session's row shows its times. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class SearchJobTest {

    /**
     * Null until search() starts the server, and tearDown skips the stop in that case.
     */
    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void queryListsTheMatchingExhibitor() throws Exception {
        ListView results = search("Nordwind");
        assertEquals(1, results.getAdapter().getCount());
        // The row text puts the name on its first line, so only the first piece of the split is
        // compared.
        assertEquals("Nordwind Robotics", row(results).split("\n")[0]);
    }

    /** A session's row shows its times in the event's time zone (Europe/Paris), as its list row and sheet do. */
    @Test
    public void sessionRowShowsTheEventsTimes() throws Exception {
        String row = row(search("Opening keynote"));
        // The whole row is the failure message; only the title prefix and the presence of both
        // times are checked, not the text around them.
        assertTrue(row, row.startsWith("Opening keynote\n") && row.contains("11:00") && row.contains("12:00"));
    }

    private ListView search(String query) throws Exception {
        // The download follows the server start and fetches the event that the server serves.
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);

        // "query" is the extra key the platform's search intents use for the typed text; the event
        // is named by "key_event_id".
        Intent intent = new Intent(Application.getInstance(), GEMainActivity.class).setAction(Intent.ACTION_SEARCH)
                .putExtra("key_event_id", MainActivityScreens.EVENT_ID).putExtra("query", query);
        GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, intent).setup().get();
        // Passes only once the list of the fragment tagged "search" has laid out a child; a query
        // with no hits leaves the result null and fails the assertion below.
        SearchFragment search = MainActivityScreens.waitFor(activity, "search",
                (SearchFragment f) -> ((ListView) f.getView().findViewById(R.id.listView_list)).getChildCount() > 0);

        assertNotNull("the search results did not show", search);
        return (ListView) search.getView().findViewById(R.id.listView_list);
    }

    private static String row(ListView results) {
        // Only child 0 is read, so each test relies on the wanted match being listed first.
        return ((TextView) results.getChildAt(0).findViewById(R.id.textView_searchablelist_item_name)).getText().toString();
    }
}
