/*
 * Stores MyAgendaEvent objects in MY_AGENDA_EVENT, an eleven-column table keyed by a Long that
 * aliases SQLite's rowid. Start and end Dates are stored as integer milliseconds since the epoch.
 * bindValues writes the fields in property order, and readEntity rebuilds them from a cursor in
 * the same order, turning stored milliseconds back into Date objects. An index on NAME_ID serves
 * lookups by that column. A null id on insert lets SQLite assign the key, which
 * updateKeyAfterInsert writes back.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MyAgendaEvent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * DAO for table "MY_AGENDA_EVENT".
 */
public class MyAgendaEventDao extends AbstractDao<MyAgendaEvent, Long> {

    public static final String TABLENAME = "MY_AGENDA_EVENT";

    /**
     * Properties of entity MyAgendaEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 10 and must stay in step with createTable, bindValues and
         * readEntity. For example, StartDate (ordinal 9) binds at index 10 and is read at
         * offset+9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NameId = new Property(1, Long.class, "nameId", false, "NAME_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property Location = new Property(4, String.class, "location", false, "LOCATION");
        public final static Property Company = new Property(5, String.class, "company", false, "COMPANY");
        public final static Property User = new Property(6, String.class, "user", false, "USER");
        public final static Property Target = new Property(7, String.class, "target", false, "TARGET");
        public final static Property Targettype = new Property(8, String.class, "targettype", false, "TARGETTYPE");
        /**
         * Date properties are held in INTEGER columns as milliseconds, not as text.
         */
        public final static Property StartDate = new Property(9, Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(10, Date.class, "endDate", false, "END_DATE");
    }

    /**
     * Null when the one-argument constructor is used.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public MyAgendaEventDao(DaoConfig config) {
        super(config);
    }
    
    public MyAgendaEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix also goes on the NAME_ID index, so a repeated call with ifNotExists true
        // skips the existing table and index instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The single quotes around column names let DESC, which is an SQL keyword, be used as a
        // column name in this statement.
        db.execSQL("CREATE TABLE " + constraint + "'MY_AGENDA_EVENT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME_ID' INTEGER," + // 1: nameId
                "'NAME' TEXT," + // 2: name
                "'DESC' TEXT," + // 3: desc
                "'LOCATION' TEXT," + // 4: location
                "'COMPANY' TEXT," + // 5: company
                "'USER' TEXT," + // 6: user
                "'TARGET' TEXT," + // 7: target
                "'TARGETTYPE' TEXT," + // 8: targettype
                "'START_DATE' INTEGER," + // 9: startDate
                "'END_DATE' INTEGER);"); // 10: endDate
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MY_AGENDA_EVENT_NAME_ID ON MY_AGENDA_EVENT" +
                " (NAME_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_AGENDA_EVENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyAgendaEvent entity) {
        // Clearing ensures that any of the eleven fields that is null below is stored as NULL
        // rather than keeping an earlier entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound so SQLite assigns the rowid; otherwise the row is stored
            // under this id.
            stmt.bindLong(1, id);
        }
 
        Long nameId = entity.getNameId();
        if (nameId != null) {
            stmt.bindLong(2, nameId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(5, location);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(6, company);
        }
 
        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(7, user);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(8, target);
        }
 
        String targettype = entity.getTargettype();
        if (targettype != null) {
            stmt.bindString(9, targettype);
        }
 
        Date startDate = entity.getStartDate();
        if (startDate != null) {
            // getTime gives milliseconds since the epoch. For example, a Date one second past the
            // epoch is stored as 1000.
            stmt.bindLong(10, startDate.getTime());
        }
 
        Date endDate = entity.getEndDate();
        if (endDate != null) {
            // Stored the same way as startDate. No ordering between the two dates is checked here.
            stmt.bindLong(11, endDate.getTime());
        }
    }

    @Override
    protected void attachEntity(MyAgendaEvent entity) {
        super.attachEntity(entity);
        // Lets the entity reach the session's DAOs once it is managed.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; SQL NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyAgendaEvent readEntity(Cursor cursor, int offset) {
        // The arguments follow MyAgendaEvent's constructor order, and each column is guarded by
        // isNull. The dates are rebuilt with new Date(millis), so a stored 1000 returns a Date one
        // second past the epoch.
        MyAgendaEvent entity = new MyAgendaEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // nameId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // location
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // company
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // user
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // target
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // targettype
            cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)), // startDate
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)) // endDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyAgendaEvent entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, setting a field to null
        // where its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNameId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCompany(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUser(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTarget(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTargettype(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStartDate(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
        entity.setEndDate(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyAgendaEvent entity, long rowId) {
        // Writes the SQLite-assigned rowId back. For example, a rowId of 40 makes getId() return
        // 40, and 40 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyAgendaEvent entity) {
        // Returns null for a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update this entity in place when it is refreshed or
        // updated.
        return true;
    }

}
