/*
 * Each test starts from a downloaded event in which one note has been written on the exhibitor
 * "exh-1". openMyVisitAndClick opens my visit, waits for its list, and clicks each row of the
 * requested MyVisitElement subclass. The test then waits, by tag, for the screen that row opens.
 * The notes screen must list one list holding notes. The report screen must offer one checkbox per
 * visit list and hide the legal mentions.
 */
package com.alsadex.modules.myvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.lns.LnsManager;
import com.alsadex.modules.myvisit.adapters.MyVisitElement;
import com.alsadex.modules.myvisit.notes.MyVisitNotesFragment;
import com.alsadex.modules.myvisit.report.MyReportFragment;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My visit of the served event opens in the main activity from its module id; its notes and report rows open screens showing the visit's lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class MyVisitScreenTest {

    /**
     * Started in downloadEvent before every test and stopped after each one.
     */
    private EventServer mServer;

    @Before
    public void downloadEvent() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        // the user's note on an exhibitor, as the notes screen saves it
        LnsEntity exhibitor = Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getLnsEntityDao().load("exh-1");
        // The exhibitor is loaded by the key "exh-1" from the downloaded data, and the note is
        // written before any test opens my visit, so both tests see one noted exhibitor.
        new LnsManager(MainActivityScreens.EVENT_ID).saveWrittenNote(exhibitor, null, "Ask for the price list");
    }

    @After
    public void tearDown() {
        // Called with no null check, so it relies on downloadEvent having started the server.
        mServer.stop();
    }

    @Test
    public void notesRowListsTheListsHoldingNotes() throws Exception {
        GEMainActivity activity = openMyVisitAndClick(MyVisitElement.NoteElement.class);
        // The notes screen is found by the tag "visit_notes".
        MyVisitNotesFragment notes = MainActivityScreens.waitFor(activity, "visit_notes",
                (MyVisitNotesFragment f) -> ((ListView) f.getView().findViewById(R.id.listView_list)).getAdapter() != null);

        assertNotNull(notes);
        ListView list = (ListView) notes.getView().findViewById(R.id.listView_list);
        // Only the exhibitor list holds a note, so there is one row. Its item is the list's title
        // as a plain string.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Exhibitors", list.getAdapter().getItem(0));
    }

    @Test
    public void reportRowOffersTheVisitLists() throws Exception {
        GEMainActivity activity = openMyVisitAndClick(MyVisitElement.SendReportElement.class);
        // "repport" is the tag as the screen uses it. The condition is always true, so the
        // fragment is returned as soon as it is found.
        MyReportFragment report = MainActivityScreens.waitFor(activity, "repport", (MyReportFragment f) -> true);

        assertNotNull(report);
        LinearLayout modules = (LinearLayout) report.getView().findViewById(R.id.myvisit_report_modules);
        // One checkbox per visit list: Exhibitors, then Programme.
        assertEquals(2, modules.getChildCount());
        assertEquals("Exhibitors", ((CheckBox) modules.getChildAt(0)).getText().toString());
        assertEquals("Programme", ((CheckBox) modules.getChildAt(1)).getText().toString());
        // the served visit has no legal mentions
        assertEquals(View.GONE, report.getView().findViewById(R.id.myvisit_report_legal).getVisibility());
    }

    /** Opens my visit from its module id and taps its row of the given kind, as the user does. */
    private static GEMainActivity openMyVisitAndClick(Class<? extends MyVisitElement> row) throws Exception {
        GEMainActivity activity = MainActivityScreens.open(MyVisitModuleProvider.menuId(), null, null);
        MyVisitFragment visit = MainActivityScreens.waitFor(activity, MyVisitModuleProvider.menuId(),
                (MyVisitFragment f) -> ((ListView) f.getView().findViewById(R.id.listView_list)).getAdapter() != null);
        ListView list = (ListView) visit.getView().findViewById(R.id.listView_list);
        // Every matching row is clicked, not just the first, because the loop goes on after a
        // click.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row.isInstance(list.getAdapter().getItem(i))) {
                // The row view is built with getView and no recycled view. It is passed along with
                // its position and id, as a real tap on the row would deliver them.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
            }
        }
        // Returns the activity so the caller can wait for the screen the click opened.
        return activity;
    }
}
