/*
 * Works on the DaoSession of event 42 and keeps its database so the @After method can close it.
 * The first two tests insert MvLns visits with written and audio notes and read them through the
 * visit's lists. One of them shows that a cached list only picks up a new note after
 * resetWrittenNotes, called here from a second thread. The third builds a map module with two
 * plans and two locations, one pointing from one plan to the other, and follows getMaps,
 * getLocations and getTargetMap.
 */
package com.alsadex.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.database.sqlite.SQLiteDatabase;

import com.alsadex.Application;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MapModule;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.models.Plan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The relations My Visit and the map rest on: a visit's notes (what SendMyVisitTask sends and the
 * notes list shows) and a map module's plans and locations.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVisitDaoTest {

    private SQLiteDatabase mDb;
    private DaoSession mSession;

    @Before
    public void openDatabase() {
        mSession = Application.getInstance().getDaoSession(42);
        mDb = mSession.getDatabase();
    }

    @After
    public void closeDatabase() {
        mDb.close();
    }

    @Test
    public void aVisitListsItsOwnNotesAndHidesDeletedOnes() {
        MvLns visit = new MvLns();
        visit.setEntId("lns-1");
        mSession.getMvLnsDao().insert(visit);
        MvLns otherVisit = new MvLns();
        otherVisit.setEntId("lns-2");
        mSession.getMvLnsDao().insert(otherVisit);

        // w2 is flagged deleted and w3 belongs to the other visit, so lns-1 has two written notes
        // but only one to show.
        insertWrittenNote("w1", visit, "kept", false);
        insertWrittenNote("w2", visit, "removed", true);
        insertWrittenNote("w3", otherVisit, "elsewhere", false);
        // An audio note on the same visit: it reads as type audio and counts neither among written
        // notes nor among photos.
        MvLnsAudioNote audio = new MvLnsAudioNote("a1");
        audio.setVisit(visit);
        audio.setUri("file:///a1.m4a");
        mSession.getMvLnsAudioNoteDao().insert(audio);

        // Queried by EntId; greenDAO's unique() would throw if two visits shared lns-1.
        MvLns loaded = mSession.getMvLnsDao().queryBuilder().where(MvLnsDao.Properties.EntId.eq("lns-1")).unique();
        // getWrittenNotes keeps the deleted note w2, while getNonDeletedWrittenNotes drops it.
        assertEquals(2, loaded.getWrittenNotes().size());
        List<MvLnsWrittenNote> shown = loaded.getNonDeletedWrittenNotes();
        assertEquals(1, shown.size());
        assertEquals("kept", shown.get(0).getWrittenNote());
        assertEquals("audio", loaded.getAudioNotes().get(0).getNoteType());
        // assertSame shows the note's visit is the very object loaded, from the session's greenDAO
        // identity scope.
        assertSame(loaded, shown.get(0).getVisit());
        assertEquals(0, loaded.getPhotos().size());
    }

    @Test
    public void aNewNoteShowsAfterTheListIsResetEvenFromAnotherThread() throws Exception {
        final MvLns visit = new MvLns();
        visit.setEntId("lns-1");
        mSession.getMvLnsDao().insert(visit);
        insertWrittenNote("w1", visit, "first", false);
        // The first read fills the visit's cached list with one note.
        assertEquals(1, visit.getWrittenNotes().size());

        insertWrittenNote("w2", visit, "second", false);
        // The second insert does not reach the cached list, so the count stays at 1.
        assertEquals(1, visit.getWrittenNotes().size());

        // The cached relation query was built on this thread; a worker thread reuses it.
        final AtomicReference<Object> result = new AtomicReference<>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reset then reread must see both notes. An exception is stored instead, so
                    // the main thread reports it through the comparison below.
                    visit.resetWrittenNotes();
                    result.set(visit.getWrittenNotes().size());
                } catch (RuntimeException e) {
                    result.set(e);
                }
            }
        });
        worker.start();
        // join waits for the worker, so result is set before it is checked.
        worker.join();
        // 2 means the reset worked from the worker thread; a stored exception fails this
        // comparison.
        assertEquals(2, result.get());
    }

    @Test
    public void aMapModuleListsItsPlansBySortAndAPlanItsLocations() {
        MapModule module = new MapModule("m1", "Plans", true);
        mSession.getMapModuleDao().insert(module);
        // p-hall goes in first with sort 2 and p-global after it with sort 1, so getMaps must
        // order by sort and not by insertion.
        mSession.getPlanDao().insert(plan("p-hall", module, 2));
        mSession.getPlanDao().insert(plan("p-global", module, 1));

        MapLocation inHall = new MapLocation("loc1");
        inHall.setModule(module);
        inHall.setMapId("p-hall");
        inHall.setTargetType("lns");
        inHall.setTargetId("lns-1");
        mSession.getMapLocationDao().insert(inHall);
        // A location of target type map placed on p-global that points at p-hall.
        MapLocation link = new MapLocation("p-hall.null");
        link.setModule(module);
        link.setMapId("p-global");
        link.setTargetType("map");
        link.setTargetId("p-hall");
        mSession.getMapLocationDao().insert(link);

        MapModule loaded = mSession.getMapModuleDao().load("m1");
        List<String> planIds = new ArrayList<>();
        for (Plan plan : loaded.getMaps()) {
            planIds.add(plan.getId());
        }
        assertEquals("[p-global, p-hall]", planIds.toString());

        Plan global = loaded.getMaps().get(0);
        assertEquals(1, global.getLocations().size());
        MapLocation globalLink = global.getLocations().get(0);
        // The location's target resolves to the same Plan object getMaps returned, and that plan's
        // own location is loc1.
        assertSame(loaded.getMaps().get(1), globalLink.getTargetMap());
        assertEquals("loc1", globalLink.getTargetMap().getLocations().get(0).getId());
        // A location targeting a map has no POI.
        assertNull(globalLink.getTargetPoi());
    }

    private void insertWrittenNote(String id, MvLns visit, String text, boolean deleted) {
        MvLnsWrittenNote note = new MvLnsWrittenNote(id);
        note.setVisit(visit);
        note.setWrittenNote(text);
        note.setIsDeleted(deleted);
        note.setTimestamp(System.currentTimeMillis());
        mSession.getMvLnsWrittenNoteDao().insert(note);
    }

    /**
     * Builds an unsaved plan named after its id with the given sort.
     */
    private static Plan plan(String id, MapModule module, int sort) {
        Plan plan = new Plan(id);
        plan.setModule(module);
        plan.setName(id);
        plan.setSort(sort);
        return plan;
    }
}
