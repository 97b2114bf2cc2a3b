/*
 * Walks the exhibitors and programme lists as a user would under Robolectric. setUp serves the
 * default data set, downloads the event and opens the exhibitors module in mActivity before each
 * test, and tearDown stops the server. Loading happens off the main thread, so the helpers poll:
 * until advances the main looper and sleeps until a supplier returns non-null, and shown, openAll
 * and shownChild build on it. The day-header tests restart the server on an edited copy and change
 * the JVM's default time zone, restoring it in a finally block. openAll and rows are reused by
 * LnsDetailsJobTest.
 */
package com.alsadex.modules.lns.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.Redirect;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.lns.details.LnsDetailsJobTest;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.services.instantane.TrafficLightsService;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Supplier;

/** The downloaded exhibitors list as the user goes through it: a category's "All" row, the sort and the filter screen; the traffic lights; the programme's day headers in list templates 1 and 2. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class LnsListJobTest {

    /**
     * Holds the edited copy of the data set for the day-header tests; JUnit deletes it after each
     * test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private EventServer mServer;
    private GEMainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // The server must be up before download, and download must finish before the module opens,
        // so every test starts from a downloaded event.
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        mActivity = MainActivityScreens.open(LnsModuleProvider.menuId(), "lns-exhibitors", null);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void categorySortAndFilter() throws Exception {
        // The top-level list, tagged with the module's menu id, must show the two categories in
        // this order.
        assertEquals(Arrays.asList("Software", "Hardware"), rows(shown(mActivity, "Hardware", LnsModuleProvider.menuId())));
        // openAll returns the list of the category's entities once the "All" row has been left
        // behind.
        LnsListFragment software = openAll(mActivity, "Software");
        assertEquals(Arrays.asList("Cardamome Software", "Lago Sensors"), rows(software));

        // the top bar's sort button, then the popover's "Name Z to A"
        mActivity.onRedirectViewClicked(null, redirect(3));
        // shownChild looks in the list's child fragments first, then in the activity's, and only
        // returns a resumed popover with a view.
        LnsSortPopoverFragment sort = until(() -> (LnsSortPopoverFragment) shownChild(software, "lns_sort"));
        assertNotNull("no sort popover", sort);
        sort.mListView.performItemClick(null, 1, 1);
        // The list reloads asynchronously, so the test polls until Lago Sensors comes first, which
        // is the Z to A order of the two names.
        assertNotNull("the list was not sorted", until(() -> rows(software).get(0).equals("Lago Sensors") ? software : null));

        // the top bar's filter button, a tick on Hardware and OK
        mActivity.onRedirectViewClicked(null, redirect(2));
        LnsFilterMainFragment filters = until(() -> (LnsFilterMainFragment) shownChild(software, "lns_filter"));
        assertNotNull("no filter screen", filters);
        // Waits for the filter level fragment tagged "filter" inside the filter screen to have a
        // ListView whose adapter holds exactly the two categories.
        ListView categories = until(() -> {
            Fragment level = filters.getChildFragmentManager().findFragmentByTag("filter");
            ListView list = level == null || level.getView() == null ? null : (ListView) level.getView().findViewById(R.id.listview);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2 ? list : null;
        });
        assertNotNull("the filter screen lists no categories", categories);
        // Confirms that row 1 is Hardware before ticking it, so the click below selects the
        // intended category.
        assertEquals("Hardware", ((LnsCategory) categories.getAdapter().getItem(1)).getName());
        categories.performItemClick(null, 1, 1);
        filters.getView().findViewById(R.id.toolbar_ok).performClick();
        // After OK the list is expected under the tag filters#cat-exh-hardware, and Nordwind
        // before Lago shows the Z to A sort still applies.
        assertEquals(Arrays.asList("Nordwind Robotics", "Lago Sensors"), rows(shown(mActivity, "Nordwind Robotics", "filters#cat-exh-hardware")));
        // isAdded turning false means OK removed the filter screen from its fragment manager.
        assertFalse("the filter screen stayed open", filters.isAdded());
    }

    @Test
    public void trafficLightsShowTheServedStatuses() throws Exception {
        LnsListFragment hardware = openAll(mActivity, "Hardware");
        // Robolectric records started services in order; the loop drains them until the
        // TrafficLightsService intent, or null if none was started.
        Intent started = shadowOf(Application.getInstance()).getNextStartedService();
        while (started != null && !TrafficLightsService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(Application.getInstance()).getNextStartedService();
        }
        assertNotNull("the list did not start the traffic lights service", started);
        // Robolectric does not run a started service on its own, so it is built from the recorded
        // intent and given onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(TrafficLightsService.class, started).create().startCommand(0, 1);

        // the server's statuses: exh-1 1 (green), exh-3 0 (grey)
        ListView list = (ListView) hardware.getView().findViewById(R.id.listView_list);
        // Polls until both rows are laid out and the first row's cursor carries light status 1 as
        // served.
        assertNotNull("the statuses are not shown", until(() ->
                list.getChildCount() == 2 && LnsListCursorHelper.getLightStatus((Cursor) list.getAdapter().getItem(0)) == 1 ? list : null));
        // Expected drawable resources in row order, matching the statuses in the comment above.
        int[] lights = {R.drawable.traffic_light_green, R.drawable.traffic_light_gray};
        for (int i = 0; i < 2; i++) {
            ImageView light = (ImageView) list.getChildAt(i).findViewById(R.id.imageView_item_lightStatus);
            int expected = lights[i];
            // The shadow bitmap records which resource it was decoded from, which is how the drawn
            // light is matched to a drawable id.
            assertNotNull(rows(hardware).get(i) + ": no light", until(() -> light.getVisibility() == View.VISIBLE
                    && light.getDrawable() instanceof BitmapDrawable
                    && shadowOf(((BitmapDrawable) light.getDrawable()).getBitmap()).getCreatedFromResId() == expected ? light : null));
        }
    }

    @Test
    public void programmeDayHeadersFollowTheEventsTimeZone() throws Exception {
        // Runs the shared check with list template 1.
        assertOneHeaderForDay1(1);
    }

    @Test
    public void programmeAgendaDayHeadersFollowTheEventsTimeZone() throws Exception {
        // Same check with list template 2.
        assertOneHeaderForDay1(2);
    }

    /**
     * The programme served in list template tpl (its settings.design.listLns), on a phone set to Auckland time: day 1's
     * talks at 11:00 and 14:00 Paris time are at 21:00 on 26 September and 0:00 on the 27th there, under one header.
     */
    private void assertOneHeaderForDay1(int tpl) throws Exception {
        // The default data set is copied so that only this test's server sees the template change.
        File dataDir = ServedEvent.copyDataSet(mFolder.newFolder("eventserver"));
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode event = (ObjectNode) mapper.readTree(new File(dataDir, "event.json"));
        ObjectNode programme = (ObjectNode) event.path("modules").path("lns").path(1);
        // Guards that programme index 1 is the lns-program module before its settings are edited.
        assertEquals("lns-program", programme.path("id").asText());
        ((ObjectNode) programme.path("settings")).putObject("design").putObject("listLns").put("tpl", tpl);
        mapper.writeValue(new File(dataDir, "event.json"), event);
        // setUp's server serves the unedited data, so it is stopped and a new one started on the
        // copy; the event is downloaded again to pick up the template.
        mServer.stop();
        mServer = ServedEvent.start(dataDir);
        ServedEvent.download(MainActivityScreens.EVENT_ID);

        // The default zone is JVM-wide, so the original is kept and restored in finally; otherwise
        // later tests would run in Auckland time.
        TimeZone deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Auckland"));
        try {
            LnsListFragment day1 = openAll(MainActivityScreens.open(LnsModuleProvider.menuId(), "lns-program", null), "Day 1");
            assertEquals(Arrays.asList("Opening keynote", "Robots on the shop floor"), rows(day1));
            // The expected header uses the default locale's short date format in Paris time;
            // exactly one occurrence means both talks are grouped under the event's day rather
            // than split over two local days.
            DateFormat paris = DateFormat.getDateInstance(DateFormat.SHORT);
            paris.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
            String day = paris.format(new Date(1790413200000L));
            // texts collects both the header labels and the row texts of the list view.
            List<String> shown = LnsDetailsJobTest.texts(day1.getView().findViewById(R.id.listView_list));
            assertEquals("one header for the event's day in " + shown, 1, Collections.frequency(shown, day));
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    /** The user's tap on the category's row in the list shown, then on the "All" row of its level. */
    public static LnsListFragment openAll(GEMainActivity activity, String category) throws InterruptedException {
        // The category row is looked for on the top-level list, whose tag is the module's menu id.
        LnsListFragment list = shown(activity, category, LnsModuleProvider.menuId());
        tap(list, category);
        // The next level appears under lns_list, and its "All" row is tapped once it is shown.
        tap(shown(activity, "All", "lns_list"), "All");
        return until(() -> {
            LnsListFragment f = (LnsListFragment) activity.getSupportFragmentManager().findFragmentByTag("lns_list");
            // Done when the lns_list fragment shows rows and none of them is "All", which means
            // the entity list has replaced the category level.
            return f != null && f.getView() != null && !rows(f).isEmpty() && !rows(f).contains("All") ? f : null;
        });
    }

    /** The list under tag once it shows a row named row. */
    private static LnsListFragment shown(GEMainActivity activity, String row, String tag) throws InterruptedException {
        LnsListFragment list = until(() -> {
            LnsListFragment f = (LnsListFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null && rows(f).contains(row) ? f : null;
        });
        // Fails the test with the missing row's name instead of returning null to the caller.
        assertNotNull("no row " + row, list);
        return list;
    }

    private static void tap(LnsListFragment list, String row) {
        ListView rows = (ListView) list.getView().findViewById(R.id.listView_list);
        // indexOf gives -1 when the row is absent, and the click below then errors on that
        // position.
        int position = rows(list).indexOf(row);
        rows.performItemClick(rows.getChildAt(position), position, rows.getItemIdAtPosition(position));
    }

    /** The names on the list's rows: categories or entities. */
    static List<String> rows(LnsListFragment list) {
        ListView rows = (ListView) list.getView().findViewById(R.id.listView_list);
        List<String> names = new ArrayList<>();
        // An adapter that is not set yet yields an empty list, which the pollers treat as not
        // ready.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            // A category level holds LnsCategory objects, while an entity level holds cursor rows
            // read through LnsListCursorHelper.
            names.add(row instanceof LnsCategory ? ((LnsCategory) row).getName() : LnsListCursorHelper.getName((Cursor) row));
        }
        return names;
    }

    /** The popover under tag, over the list or in its place. */
    private static Fragment shownChild(Fragment parent, String tag) {
        Fragment child = parent.getChildFragmentManager().findFragmentByTag(tag);
        // Falls back to the activity's fragment manager when the popover is not a child of the
        // list.
        child = child != null ? child : parent.getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is found but not yet resumed, or has no view, counts as not shown so
        // that until keeps polling.
        return child != null && child.isResumed() && child.getView() != null ? child : null;
    }

    private static Redirect redirect(int type) {
        // Only the type is set; it is the one field these tests need.
        Redirect redirect = new Redirect();
        redirect.setType(type);
        return redirect;
    }

    /** Runs the main looper (and lets background loads finish) until found gives something. */
    private static <T> T until(Supplier<T> found) throws InterruptedException {
        // Up to 500 rounds, each advancing the main looper by 20 ms and sleeping 20 ms of real
        // time, so at least about 10 s pass before null is returned.
        for (int i = 0; i < 500; i++) {
            // idleFor moves the paused main looper's clock forward and runs the tasks that fall
            // due; the sleep gives background threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T t = found.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
