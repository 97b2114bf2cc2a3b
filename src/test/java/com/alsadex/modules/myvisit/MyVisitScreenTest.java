package com.alsadex.modules.myvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.models.Visit;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.myvisit.adapters.MyVisitElement;
import com.alsadex.modules.myvisit.notes.MyVisitNotesFragment;
import com.alsadex.modules.myvisit.report.MyReportFragment;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.sforl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** My visit opens in the main activity from its module id; its notes and report rows open screens showing the visit's stored lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class MyVisitScreenTest {

    @Before
    public void storeVisit() throws Exception {
        MainActivityScreens.initEvent();
        DaoSession session = Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID);
        session.getVisitDao().insertOrReplace(new Visit("v1", "My visit", false, true, false, null, true,
                "Your data stays with the organiser", Arrays.asList("exhibitors", "talks")));
        session.getLnsModuleDao().insertOrReplace(module("exhibitors", "Exhibitors"));
        session.getLnsModuleDao().insertOrReplace(module("talks", "Talks"));
        LnsEntity acme = new LnsEntity("e1");
        acme.setName("Acme");
        acme.setIdModule("exhibitors");
        session.getLnsEntityDao().insertOrReplace(acme);
        MvLns visited = new MvLns();
        visited.setEntId("e1");
        session.getMvLnsDao().insert(visited);
        MvLnsWrittenNote note = new MvLnsWrittenNote("w1");
        note.setVisit(visited);
        note.setWrittenNote("Ask for the price list");
        note.setTimestamp(System.currentTimeMillis());
        session.getMvLnsWrittenNoteDao().insert(note);
    }

    @Test
    public void notesRowListsTheListsHoldingNotes() throws Exception {
        GEMainActivity activity = openMyVisitAndClick(MyVisitElement.NoteElement.class);
        MyVisitNotesFragment notes = MainActivityScreens.waitFor(activity, "visit_notes",
                (MyVisitNotesFragment f) -> ((ListView) f.getView().findViewById(R.id.listView_list)).getAdapter() != null);

        assertNotNull(notes);
        ListView list = (ListView) notes.getView().findViewById(R.id.listView_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Exhibitors", list.getAdapter().getItem(0));
    }

    @Test
    public void reportRowOffersTheVisitListsAndLegalText() throws Exception {
        GEMainActivity activity = openMyVisitAndClick(MyVisitElement.SendReportElement.class);
        MyReportFragment report = MainActivityScreens.waitFor(activity, "repport", (MyReportFragment f) -> true);

        assertNotNull(report);
        LinearLayout modules = (LinearLayout) report.getView().findViewById(R.id.myvisit_report_modules);
        assertEquals(2, modules.getChildCount());
        assertEquals("Exhibitors", ((CheckBox) modules.getChildAt(0)).getText().toString());
        assertEquals("Talks", ((CheckBox) modules.getChildAt(1)).getText().toString());
        assertEquals("Your data stays with the organiser",
                ((TextView) report.getView().findViewById(R.id.myvisit_report_legal)).getText().toString());
    }

    /** Opens my visit from its module id and taps its row of the given kind, as the user does. */
    private static GEMainActivity openMyVisitAndClick(Class<? extends MyVisitElement> row) throws Exception {
        GEMainActivity activity = MainActivityScreens.open(MyVisitModuleProvider.menuId(), null, null);
        MyVisitFragment visit = MainActivityScreens.waitFor(activity, MyVisitModuleProvider.menuId(),
                (MyVisitFragment f) -> ((ListView) f.getView().findViewById(R.id.listView_list)).getAdapter() != null);
        ListView list = (ListView) visit.getView().findViewById(R.id.listView_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row.isInstance(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
            }
        }
        return activity;
    }

    private static LnsModule module(String id, String name) {
        LnsModule module = new LnsModule(id);
        module.setName(name);
        module.setIsEnabled(true);
        return module;
    }
}
