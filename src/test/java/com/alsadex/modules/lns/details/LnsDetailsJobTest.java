/*
 * Drives the exhibitors module end to end under Robolectric, from a served and downloaded event
 * data set to an exhibitor's details fragment. It then checks the fragment's visible texts and
 * what its actions open. openSheet is the shared path for every test: it starts the EventServer,
 * downloads the event, opens the list, taps through a category's "All" row and returns the sheet
 * once a given text is visible. Two tests first rewrite a copy of event.json in a temporary
 * folder. mServer is the one piece of shared state, and tearDown stops it. tap and texts walk the
 * view tree by visible text, and texts is public so LnsListJobTest reuses it.
 */
package com.alsadex.modules.lns.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.lns.list.LnsListCursorHelper;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.lns.list.LnsListJobTest;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.modules.maphdm.viewer.MapHDMViewerFragment;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The downloaded exhibitors list: the user's tap on an exhibitor opens its sheet with its fields and actions; favourite and locate act on it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class LnsDetailsJobTest {

    /**
     * Gives each test a fresh directory for edited copies of the served data set; JUnit deletes it
     * after the test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Set by openSheet or a test body; it stays null if the test fails before the server starts,
     * hence the null check in tearDown.
     */
    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void exhibitorSheetShowsFieldsAndActions() throws Exception {
        // "A12" is passed as the text to wait for, so the sheet is returned only once the booth
        // line is visible and the assertions below do not race the background load.
        BaseLnsDetailsFragment sheet = openSheet(EventServer.defaultDataDir(), "Hardware", "Nordwind Robotics", "A12");
        assertNotNull("the exhibitor's sheet did not open", sheet);
        GEMainActivity activity = (GEMainActivity) sheet.getActivity();
        // Only TextViews that are shown are collected, so a field present in the layout but hidden
        // would fail the check.
        List<String> shown = texts(sheet.getView());
        for (String text : new String[]{"Nordwind Robotics", "Industrial robots for small workshops.", "About", "A12", "Germany",
                "Website", "http://nordwind.example.org", "Favourite", "Locate", "Share", "Note"}) {
            assertTrue(text + " not shown in " + shown, shown.contains(text));
        }

        // After the tap the same control's label is expected to read "Unfavourite", which is why
        // the check reads the texts again.
        tap(sheet.getView(), "Favourite");
        assertTrue(texts(sheet.getView()).contains("Unfavourite"));
        // Checks that the favourite was persisted, not just relabelled: entity exh-1 is loaded
        // from the event's DAO session and its single visit must carry TRUE.
        assertEquals(Boolean.TRUE, Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getLnsEntityDao()
                .load("exh-1").getSingleVisit().getFavorite());

        tap(sheet.getView(), "Note");
        // The predicate f -> true accepts any fragment under the lns_notes tag.
        assertNotNull("the note action did not open the exhibitor's notes", MainActivityScreens.waitFor(activity, "lns_notes", f -> true));
        // Back pops the notes screen, then the sheet is looked up again under lns_det until Locate
        // is visible, so the next tap acts on the sheet that back returned to rather than on the
        // reference taken before Note.
        activity.onBackPressed();
        sheet = MainActivityScreens.waitFor(activity, "lns_det", (BaseLnsDetailsFragment f) -> texts(f.getView()).contains("Locate"));

        tap(sheet.getView(), "Locate");
        // In the default data set Locate leads to the outdoor floor plan, the MapViewerFragment
        // under "mapv".
        assertNotNull("locate did not open the floor plan", MainActivityScreens.waitFor(activity, "mapv", (MapViewerFragment f) -> true));
    }

    @Test
    public void tourFieldOfASheetDoesNotCrashWithoutAnIndoorMap() throws Exception {
        // Waiting for "Tour" means the sheet comes back only if the action added by
        // dataSetWithATourAndNoIndoorMap is rendered; otherwise sheet is null.
        BaseLnsDetailsFragment sheet = openSheet(dataSetWithATourAndNoIndoorMap(), "Hardware", "Nordwind Robotics", "Tour");
        assertNotNull("the sheet shows no tour action", sheet);
        GEMainActivity activity = (GEMainActivity) sheet.getActivity();

        // the event has no indoor map to tour: the tap does nothing, and the sheet stays
        tap(sheet.getView(), "Tour");
        // Passes when the sheet under lns_det is still resumed after the tap; an exception from
        // the click would fail the test before this point.
        assertNotNull(MainActivityScreens.waitFor(activity, "lns_det", (BaseLnsDetailsFragment f) -> f.isResumed()));
    }

    /** The data set whose exhibitors' sheets have a tour of booths, in an event without its indoor map module. */
    private File dataSetWithATourAndNoIndoorMap() throws Exception {
        // The default data set is copied into the test's own folder, so the edits below never
        // touch the default served files.
        File dataDir = ServedEvent.copyDataSet(mFolder.newFolder("eventserver"));
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode event = (ObjectNode) mapper.readTree(new File(dataDir, "event.json"));
        ObjectNode modules = (ObjectNode) event.path("modules");
        // Drops the maphdmobil module itself; the loop below also drops every menu button pointing
        // to it, so the event has no way into an indoor map.
        modules.remove("maphdmobil");
        ArrayNode buttons = (ArrayNode) modules.path("menu").path("buttons");
        // Iterates from the end so that removing index i does not shift the buttons still to be
        // checked.
        for (int i = buttons.size() - 1; i >= 0; i--) {
            if ("maphdmobil".equals(buttons.get(i).path("module").asText())) {
                buttons.remove(i);
            }
        }
        // The first lns module is taken as the exhibitors module. Its "params" is a JSON string
        // inside JSON, hence the double escaping. The fdid fd-exh-tour ties the action to the
        // geoidtour field added to section 0 and to the value "112, 120" given to the first
        // element.
        ObjectNode exhibitors = (ObjectNode) modules.path("lns").get(0);
        ((ArrayNode) exhibitors.path("structure").path("actions")).add(mapper.readTree(
                "{\"type\": \"field\", \"name\": \"Tour\", \"prio\": 5, \"where\": 1, \"params\": \"{\\\"fdid\\\": \\\"fd-exh-tour\\\"}\"}"));
        ((ArrayNode) exhibitors.path("structure").path("sections").get(0).path("f")).add(mapper.readTree(
                "{\"tp\": \"geoidtour\", \"name\": \"Tour stops\", \"sc\": false, \"id\": \"fd-exh-tour\"}"));
        ((ArrayNode) exhibitors.path("elements").path("list").get(0).path("f")).add(mapper.readTree(
                "{\"fdid\": \"fd-exh-tour\", \"s\": \"112, 120\"}"));
        // Written back over the copy before openSheet starts the server on it.
        mapper.writeValue(new File(dataDir, "event.json"), event);
        return dataDir;
    }

    /** An exhibitor on two stands of the indoor map only, with Locate in the sheet's menu: the sheet opens and Locate shows both stands on the indoor map. */
    @Test
    public void locateInTheMenuShowsBothIndoorStands() throws Exception {
        File dataDir = ServedEvent.copyDataSet(mFolder.newFolder("eventserver"));
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode event = (ObjectNode) mapper.readTree(new File(dataDir, "event.json"));
        JsonNode exhibitors = event.path("modules").path("lns").path(0);
        ObjectNode locate = (ObjectNode) exhibitors.path("structure").path("actions").path(1);
        ObjectNode cardamome = (ObjectNode) exhibitors.path("elements").path("list").path(1);
        ArrayNode locations = (ArrayNode) event.path("modules").path("map").path(0).path("locations");
        // Guards the layout the edits rely on: action 1 is the mapLoc action, element 1 is exh-2,
        // and map location 2 belongs to exh-2. If the default data set changes, the test fails
        // here rather than on a wrong sheet.
        assertEquals(Arrays.asList("mapLoc", "exh-2", "exh-2"),
                Arrays.asList(locate.path("type").asText(), cardamome.path("_id").asText(), locations.path(2).path("lns_id").asText()));
        // "where" 2 is what this test sets to have Locate in the sheet's options menu instead of
        // in its body.
        locate.put("where", 2);
        ((ArrayNode) cardamome.path("f")).add(mapper.readTree("{\"fdid\": \"fd-exh-geoid\", \"s\": \"112,120\"}"));
        // Removing exh-2's location on the outdoor map leaves the geoid field "112,120" added to
        // the element just above as its only stands. Those stands are on the indoor map.
        locations.remove(2);
        mapper.writeValue(new File(dataDir, "event.json"), event);

        BaseLnsDetailsFragment sheet = openSheet(dataDir, "Software", "Cardamome Software", "B04");
        assertNotNull("the exhibitor's sheet did not open", sheet);
        GEMainActivity activity = (GEMainActivity) sheet.getActivity();
        // Robolectric's shadow exposes the options menu the activity built; it may be null, which
        // the loop condition allows for.
        Menu menu = shadowOf(activity).getOptionsMenu();
        MenuItem locateItem = null;
        for (int i = 0; menu != null && i < menu.size(); i++) {
            // contentEquals is used because a menu title is a CharSequence; if several items
            // match, the last one wins.
            if ("Locate".contentEquals(menu.getItem(i).getTitle())) {
                locateItem = menu.getItem(i);
            }
        }
        assertNotNull("no Locate in the sheet's menu", locateItem);

        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Selecting through onMenuItemSelected with FEATURE_OPTIONS_PANEL goes through the same
        // activity callback as a tap on the options menu.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, locateItem);
        MapHDMViewerFragment map = MainActivityScreens.waitFor(activity, MapHDMobilModuleProvider.menuId(), (MapHDMViewerFragment f) -> true);
        assertNotNull("Locate did not open the indoor map", map);
        // The single string "112,120" must arrive split into two geo ids under the key_hdm_geo_ids
        // argument.
        assertEquals(Arrays.asList("112", "120"), map.getArguments().getStringArrayList("key_hdm_geo_ids"));
    }

    /** The data set served and downloaded, then the user's taps on the category's "All" row and on the exhibitor's row: its sheet, once it shows shown. */
    private BaseLnsDetailsFragment openSheet(File dataDir, String category, String exhibitor, String shown) throws Exception {
        // Order matters: the screens are prepared, the server must be serving before the download,
        // and the download must finish before the module is opened.
        MainActivityScreens.prepare();
        // Kept in the field so tearDown stops it even if an assertion fails.
        mServer = ServedEvent.start(dataDir);
        ServedEvent.download(MainActivityScreens.EVENT_ID);

        GEMainActivity activity = MainActivityScreens.open(LnsModuleProvider.menuId(), "lns-exhibitors", null);
        LnsListFragment list = LnsListJobTest.openAll(activity, category);
        ListView rows = (ListView) list.getView().findViewById(R.id.listView_list);
        int position = 0;
        // Linear search through the adapter's cursor rows by name; if the exhibitor is absent,
        // getItem is eventually asked for a position past the end and the test errors out.
        while (!exhibitor.equals(LnsListCursorHelper.getName((Cursor) rows.getAdapter().getItem(position)))) {
            position++;
        }
        // Passing the row's view, position and id makes the ListView dispatch to its item click
        // listener as a real tap would.
        rows.performItemClick(rows.getChildAt(position), position, rows.getItemIdAtPosition(position));
        // Returns null if no sheet under lns_det shows the text within waitFor's wait.
        return MainActivityScreens.waitFor(activity, "lns_det", (BaseLnsDetailsFragment f) -> texts(f.getView()).contains(shown));
    }

    private static void tap(View root, String text) {
        // Clicks every TextView whose text equals text exactly, at any depth, whether or not it is
        // shown; a ViewGroup is searched child by child.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Button is a TextView too, so action labels count; a TextView that is not shown is
        // skipped, and since it is not a ViewGroup nothing below it is visited.
        if (root instanceof TextView && root.isShown()) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
