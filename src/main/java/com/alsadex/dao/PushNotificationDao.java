/*
 * Maps PushNotification objects to the PUSH_NOTIFICATION table through greenDAO's AbstractDao,
 * keyed by a caller-supplied text id. Text columns pass through unchanged, and the two Integer
 * fields are widened to long for binding. The Date is stored as its millisecond value from getTime
 * and rebuilt with new Date when read. Property ordinals, createTable column order, bind indexes
 * (ordinal plus one) and cursor offsets all follow the same nine-column order, so any column
 * change must be made in every method.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.PushNotification;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * DAO for table "PUSH_NOTIFICATION".
 */
public class PushNotificationDao extends AbstractDao<PushNotification, String> {

    /**
     * Table name handed to the base class; it must match the name quoted in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "PUSH_NOTIFICATION";

    /**
     * Properties of entity PushNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property Module = new Property(3, String.class, "module", false, "MODULE");
        public final static Property Submodule = new Property(4, String.class, "submodule", false, "SUBMODULE");
        public final static Property Target = new Property(5, String.class, "target", false, "TARGET");
        /**
         * Status and PushCode are stored as INTEGER columns; Date is also kept as INTEGER, holding
         * milliseconds.
         */
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
        public final static Property PushCode = new Property(7, Integer.class, "pushCode", false, "PUSH_CODE");
        public final static Property Date = new Property(8, Date.class, "date", false, "DATE");
    }

    /**
     * Excluded from Jackson JSON handling. It stays null when the config-only constructor is used,
     * and attachEntity passes that null on to entities.
     */
    @JsonIgnore
    private DaoSession daoSession;

    public PushNotificationDao(DaoConfig config) {
        super(config);
    }
    
    public PushNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike the other two tables, no secondary index is created here; only the ID primary key
        // is indexed.
        db.execSQL("CREATE TABLE " + constraint + "'PUSH_NOTIFICATION' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'MESSAGE' TEXT," + // 2: message
                "'MODULE' TEXT," + // 3: module
                "'SUBMODULE' TEXT," + // 4: submodule
                "'TARGET' TEXT," + // 5: target
                "'STATUS' INTEGER," + // 6: status
                "'PUSH_CODE' INTEGER," + // 7: pushCode
                "'DATE' INTEGER);"); // 8: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PUSH_NOTIFICATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PushNotification entity) {
        // The statement is reused, and null fields below are left unbound, so without this clear
        // they would keep the previous notification's values instead of becoming NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // ID is NOT NULL in the table, so a null id is left unbound here and the insert is
            // then rejected by SQLite.
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(4, module);
        }
 
        String submodule = entity.getSubmodule();
        if (submodule != null) {
            stmt.bindString(5, submodule);
        }
 
        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(6, target);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer unboxes and widens to long for binding; readEntity reads it back with
            // getInt.
            stmt.bindLong(7, status);
        }
 
        Integer pushCode = entity.getPushCode();
        if (pushCode != null) {
            stmt.bindLong(8, pushCode);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            // getTime gives milliseconds since the epoch, so a Date holding 1000 ms is written as
            // 1000 and read back by readEntity as an equal Date.
            stmt.bindLong(9, date.getTime());
        }
    }

    @Override
    protected void attachEntity(PushNotification entity) {
        super.attachEntity(entity);
        // Gives the entity the session this DAO was built with, after the base class has attached
        // it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the first column of the row slice starting at offset; NULL gives
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PushNotification readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, so argument i reads column offset+i. A NULL DATE column
        // yields a null field rather than a Date at the epoch.
        PushNotification entity = new PushNotification( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // module
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // submodule
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // target
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // pushCode
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)) // date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushNotification entity, int offset) {
        // Refills an existing instance in place, with the same column mapping and Date rebuilding
        // as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModule(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubmodule(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTarget(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPushCode(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setDate(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PushNotification entity, long rowId) {
        // The id is a caller-chosen text key, so SQLite's rowId is ignored and the entity keeps
        // the id it was bound with.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PushNotification entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Reports to the base class that stored rows of this entity may be updated in place.
        return true;
    }

}
