package com.alsadex.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.alsadex.Application;
import com.alsadex.models.LnsModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An event database written by an older app version, opened through Application.getDaoSession:
 * schemas above 225 are upgraded in place, older ones are emptied and their stored versions reset.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoUpgradeTest {

    /**
     * createOldDatabase writes "alsadex42.db", the file the session for this event id is expected
     * to open.
     */
    private static final long EVENT_ID = 42;

    @Test
    public void aSchemaAt225IsDroppedAndItsVersionsRemoved() {
        // 225 is the boundary: at 225 the schema is dropped, not upgraded.
        createOldDatabase(225);
        Application.getInstance().setEventVersion(EVENT_ID, 7);

        DaoSession session = Application.getInstance().getDaoSession(EVENT_ID);

        assertEquals(DaoMaster.SCHEMA_VERSION, session.getDatabase().getVersion());
        assertNull(session.getLnsModuleDao().load("m1"));
        assertEquals(0, session.getLnsModuleDao().count());
        // The stored event version 7 goes back to 0 along with the dropped data.
        assertEquals(0, Application.getInstance().getEventVersion(EVENT_ID));
    }

    @Test
    public void aSchemaAbove225KeepsItsRows() {
        // One below the current schema counts as a version above 225, so rows and the stored
        // version 7 survive.
        createOldDatabase(DaoMaster.SCHEMA_VERSION - 1);
        Application.getInstance().setEventVersion(EVENT_ID, 7);

        DaoSession session = Application.getInstance().getDaoSession(EVENT_ID);

        assertEquals(DaoMaster.SCHEMA_VERSION, session.getDatabase().getVersion());
        assertEquals("Exhibitors", session.getLnsModuleDao().load("m1").getName());
        assertEquals(7, Application.getInstance().getEventVersion(EVENT_ID));
    }

    /** The event's file as an older app left it: every table, one module row, the given version. */
    private static void createOldDatabase(int version) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.application.getDatabasePath("alsadex" + EVENT_ID + ".db"), null);
        // The tables are created with today's schema; only the version number on file marks the
        // database as old.
        DaoMaster.createAllTables(db, false);
        LnsModule module = new LnsModule("m1");
        module.setName("Exhibitors");
        new DaoMaster(db).newSession().getLnsModuleDao().insert(module);
        // The version is set after the insert, so the row is written with today's schema but
        // labelled with the old number.
        db.setVersion(version);
        // The file is closed so getDaoSession opens it afresh and runs the version check on open.
        db.close();
    }
}
