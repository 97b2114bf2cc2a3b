/*
 * Each test starts the stub server, downloads the demo event and opens its events-launcher module
 * through openOurEvents, which returns once the list has rows. The first test taps rows and reads
 * the intents Robolectric recorded for the activity. A downloaded event starts SplashActivity. An
 * event not yet downloaded starts a service for its download, which ServedEvent.download then
 * completes. The second test types a code and waits until the adapter's first item is flagged as
 * added by hand.
 */
package com.alsadex.modules.eventslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.models.ExternalEvent;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The downloaded event's "Our events" module lists the events the server gives it, newest first, and a code adds one; a tap on one opens that event's splash, whose download the server serves. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class EventsLauncherJobTest {

    /**
     * The served forum's event id, for an event that is not downloaded at the start; it is both
     * the key_event_id the download service gets and the event the code adds.
     */
    private static final long FORUM = 6349L;

    private EventServer mServer;

    /**
     * Stops the server only if the test got far enough to start it.
     */
    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void ourEventsListsTheServedEventsAndOpensTheTappedOne() throws Exception {
        EventsListFragment fragment = openOurEvents();
        GEMainActivity activity = (GEMainActivity) fragment.getActivity();
        ListView list = (ListView) fragment.getView().findViewById(R.id.eventslist_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the forum and row 1 the demo expo, so the newer event comes first; only the
        // first line of the name view is compared.
        assertEquals("Alsadex Demo Forum 2027", rowText(list).split("\n")[0]);
        assertEquals("Alsadex Demo Expo 2026",
                ((TextView) list.getChildAt(1).findViewById(R.id.textView_item_name)).getText().toString().split("\n")[0]);

        // Row 1 is the downloaded demo event, so the tap starts its splash with its id rather than
        // a download.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the tap opened nothing", splash);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(MainActivityScreens.EVENT_ID, splash.getLongExtra("key_event_id", 0));

        // the forum, not downloaded yet: the tap starts its download, which the server serves
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent init;
        // Drains the recorded started services until one carries the forum's id; null means the
        // queue ran out without it, which the assertion below reports.
        do {
            init = shadowOf(activity).getNextStartedService();
        } while (init != null && init.getLongExtra("key_event_id", 0) != FORUM);
        assertNotNull("the tap started no download", init);
        // Completes, against the stub server, the download that the tap asked for.
        ServedEvent.download(FORUM);
    }

    @Test
    public void aCodeAddsItsEventWithItsDates() throws Exception {
        EventsListFragment fragment = openOurEvents();
        GEMainActivity activity = (GEMainActivity) fragment.getActivity();
        ListView list = (ListView) fragment.getView().findViewById(R.id.eventslist_listview);
        // The forum row's text before the code is sent; it is compared afterwards to show that the
        // row kept its dates.
        String listed = rowText(list);
        ((EditText) fragment.getView().findViewById(R.id.edittext_add_code)).setText("forum2027");
        fragment.getView().findViewById(R.id.imageview_send).performClick();

        // the code's answer replaces the listed row of its event: the row keeps the event's dates
        MainActivityScreens.waitFor(activity, "EventsListFragment",
                (EventsListFragment f) -> Boolean.TRUE.equals(((ExternalEvent) list.getAdapter().getItem(0)).getManuallyAdded()));
        ExternalEvent added = (ExternalEvent) list.getAdapter().getItem(0);
        assertEquals("the code added no event", Boolean.TRUE, added.getManuallyAdded());
        assertEquals(FORUM, (long) added.getEventId());
        assertEquals(listed, rowText(list));
    }

    /** The downloaded event's "Our events" module, opened as its home button opens it, once it lists events. */
    private EventsListFragment openOurEvents() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);

        GEMainActivity activity = MainActivityScreens.open(EventsLauncherModuleProvider.menuId(), "launcher-main", null);
        EventsListFragment fragment = MainActivityScreens.waitFor(activity, "EventsListFragment",
                (EventsListFragment f) -> ((ListView) f.getView().findViewById(R.id.eventslist_listview)).getChildCount() > 0);
        assertNotNull("the events list did not open", fragment);
        return fragment;
    }

    private static String rowText(ListView list) {
        // Builds row 0's view afresh with no view to reuse, so its text follows the adapter's
        // current item even when the ListView has not been laid out again.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView_item_name)).getText().toString();
    }
}
