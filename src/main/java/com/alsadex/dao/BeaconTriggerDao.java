/*
 * Persists BeaconTrigger objects in the BEACON_TRIGGER table through greenDAO's AbstractDao, keyed
 * by a String id that is set on the entity rather than taken from the rowid. The two list fields,
 * tags and actions, are flattened into single TEXT columns by serializeStringList on write and
 * rebuilt by deserializeStringList on read. The ID_BEACON_MODULE column links each trigger to a
 * module row and is indexed. _queryBeaconModule_BeaconTriggerList fetches all triggers for one
 * module id with a query that is built once and then reused. All column work follows the thirteen
 * ordinals declared in Properties.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alsadex.models.BeaconTrigger;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;
import java.util.ArrayList;
import java.util.Arrays;

/** 
 * DAO for table "BEACON_TRIGGER".
*/
public class BeaconTriggerDao extends AbstractDao<BeaconTrigger, String> {

    public static final String TABLENAME = "BEACON_TRIGGER";

    /**
     * Properties of entity BeaconTrigger.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        public final static Property Major = new Property(3, String.class, "major", false, "MAJOR");
        public final static Property Minor = new Property(4, String.class, "minor", false, "MINOR");
        /**
         * Declared with List.class, but the column is TEXT holding the joined string, so query
         * conditions built on this property compare against that stored text.
         */
        public final static Property Tags = new Property(5, List.class, "tags", false, "TAGS");
        public final static Property Delay = new Property(6, Long.class, "delay", false, "DELAY");
        public final static Property CurrentCount = new Property(7, Integer.class, "currentCount", false, "CURRENT_COUNT");
        public final static Property Actions = new Property(8, List.class, "actions", false, "ACTIONS");
        public final static Property LastTriggerTimestamp = new Property(9, Long.class, "lastTriggerTimestamp", false, "LAST_TRIGGER_TIMESTAMP");
        public final static Property TriggerAction = new Property(10, String.class, "triggerAction", false, "TRIGGER_ACTION");
        public final static Property TriggerCount = new Property(11, String.class, "triggerCount", false, "TRIGGER_COUNT");
        /**
         * Holds a value matching BeaconModuleDao's Long key; the table declares no foreign key, so
         * the link rests only on the stored values.
         */
        public final static Property IdBeaconModule = new Property(12, Long.class, "idBeaconModule", false, "ID_BEACON_MODULE");
    };

    private DaoSession daoSession;

    /**
     * Built lazily on the first relation lookup and then kept, so later lookups only change its
     * parameter.
     */
    private Query<BeaconTrigger> beaconModule_BeaconTriggerListQuery;

    public BeaconTriggerDao(DaoConfig config) {
        super(config);
    }
    
    public BeaconTriggerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is used for the index statement as well, so a call with ifNotExists true
        // can be repeated without either statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BEACON_TRIGGER' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'UUID' TEXT," + // 2: uuid
                "'MAJOR' TEXT," + // 3: major
                "'MINOR' TEXT," + // 4: minor
                "'TAGS' TEXT," + // 5: tags
                "'DELAY' INTEGER," + // 6: delay
                "'CURRENT_COUNT' INTEGER," + // 7: currentCount
                "'ACTIONS' TEXT," + // 8: actions
                "'LAST_TRIGGER_TIMESTAMP' INTEGER," + // 9: lastTriggerTimestamp
                "'TRIGGER_ACTION' TEXT," + // 10: triggerAction
                "'TRIGGER_COUNT' TEXT," + // 11: triggerCount
                "'ID_BEACON_MODULE' INTEGER);"); // 12: idBeaconModule
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_BEACON_TRIGGER_ID_BEACON_MODULE ON BEACON_TRIGGER" +
                " (ID_BEACON_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops a table's indexes along with the table, so no separate statement is needed
        // for IDX_BEACON_TRIGGER_ID_BEACON_MODULE.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BEACON_TRIGGER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BeaconTrigger entity) {
        // Clearing the reused statement makes every null field below go in as SQL NULL.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        String id = entity.getId();
        // ID is TEXT PRIMARY KEY NOT NULL, so a trigger with a null id leaves column 1 NULL and
        // the insert is rejected; the id must be set before saving.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }
 
        String major = entity.getMajor();
        if (major != null) {
            stmt.bindString(4, major);
        }
 
        String minor = entity.getMinor();
        if (minor != null) {
            stmt.bindString(5, minor);
        }
 
        List<String> tags = entity.getTags();
        if (tags != null) {
            // Example: tags ["door", "exit"] are stored as the single text "door\nexit", and an
            // empty list is stored as an empty string rather than NULL.
            stmt.bindString(6, serializeStringList(tags));
        }
 
        Long delay = entity.getDelay();
        if (delay != null) {
            stmt.bindLong(7, delay);
        }
 
        Integer currentCount = entity.getCurrentCount();
        if (currentCount != null) {
            // The Integer is widened to long for binding and is read back through getInt.
            stmt.bindLong(8, currentCount);
        }
 
        List<String> actions = entity.getActions();
        if (actions != null) {
            // Uses the same line-feed encoding as tags, so both columns read back through
            // deserializeStringList.
            stmt.bindString(9, serializeStringList(actions));
        }
 
        Long lastTriggerTimestamp = entity.getLastTriggerTimestamp();
        if (lastTriggerTimestamp != null) {
            stmt.bindLong(10, lastTriggerTimestamp);
        }
 
        String triggerAction = entity.getTriggerAction();
        if (triggerAction != null) {
            stmt.bindString(11, triggerAction);
        }
 
        String triggerCount = entity.getTriggerCount();
        if (triggerCount != null) {
            stmt.bindString(12, triggerCount);
        }
 
        Long idBeaconModule = entity.getIdBeaconModule();
        if (idBeaconModule != null) {
            stmt.bindLong(13, idBeaconModule);
        }
    }

    @Override
    protected void attachEntity(BeaconTrigger entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BeaconTrigger readEntity(Cursor cursor, int offset) {
        // Column 5 is turned back into a list only when it is non-NULL: a NULL tags column gives a
        // null list, while an empty string gives an empty list.
        BeaconTrigger entity = new BeaconTrigger( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // major
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // minor
            cursor.isNull(offset + 5) ? null : deserializeStringList(cursor.getString(offset + 5)), // tags
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // delay
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // currentCount
        );
        // The hand-written BeaconTrigger constructor takes the first 8 columns; the rest are set here.
        entity.setActions(cursor.isNull(offset + 8) ? null : deserializeStringList(cursor.getString(offset + 8)));
        // Each setter reads the column at its own ordinal, so these offsets must stay in step with
        // bindValues and with the other readEntity.
        entity.setLastTriggerTimestamp(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setTriggerAction(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTriggerCount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIdBeaconModule(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BeaconTrigger entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMajor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMinor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // deserializeStringList returns a new ArrayList, so the entity never shares a list with an
        // earlier read.
        entity.setTags(cursor.isNull(offset + 5) ? null : deserializeStringList(cursor.getString(offset + 5)));
        entity.setDelay(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCurrentCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setActions(cursor.isNull(offset + 8) ? null : deserializeStringList(cursor.getString(offset + 8)));
        entity.setLastTriggerTimestamp(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setTriggerAction(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTriggerCount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIdBeaconModule(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(BeaconTrigger entity, long rowId) {
        // The rowid is ignored because the key is the String id already on the entity, and the
        // insert does not change it.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BeaconTrigger entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "beaconTriggerList" to-many relationship of BeaconModule. */
    public synchronized List<BeaconTrigger> _queryBeaconModule_BeaconTriggerList(Long idBeaconModule) {
        // On the first call the query is built with idBeaconModule as its only parameter, at index
        // 0, and cached. Later calls take the forCurrentThread instance, store it back in the
        // field and set parameter 0 to the new id.
        if (beaconModule_BeaconTriggerListQuery == null) {
            QueryBuilder<BeaconTrigger> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.IdBeaconModule.eq(idBeaconModule));
            beaconModule_BeaconTriggerListQuery = queryBuilder.build();
        } else {
            (beaconModule_BeaconTriggerListQuery = beaconModule_BeaconTriggerListQuery.forCurrentThread()).setParameter(0, idBeaconModule);
        }
        // Runs whichever query the branch left in the field; synchronized keeps two threads from
        // building or replacing it at the same time.
        return beaconModule_BeaconTriggerListQuery.list();
    }

    /** Stores a string list as one TEXT value, items joined by a line feed. */
    private static String serializeStringList(List<String> list) {
        // Items must not contain a line feed, since deserializeStringList splits on every one and
        // would return more items than were stored.
        return TextUtils.join("\n", list);
    }

    private static List<String> deserializeStringList(String value) {
        // An empty string, which is the stored form of an empty list, reads back as an empty list
        // instead of a list holding one empty item.
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<String>();
        }
        // The limit -1 keeps trailing empty items, so "a\n" gives ["a", ""]. Copying into a new
        // ArrayList makes the result resizable, which the Arrays.asList view alone is not.
        return new ArrayList<String>(Arrays.asList(value.split("\n", -1)));
    }

}
