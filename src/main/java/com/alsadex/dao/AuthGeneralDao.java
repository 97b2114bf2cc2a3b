/*
 * Maps AuthGeneral objects, a key plus five nullable flags, to rows of the AUTH_GENERAL table for
 * the greenDAO base class. Each Boolean is stored as INTEGER 1 or 0 and read back as true for any
 * nonzero value. True and false therefore round-trip, while a NULL column stays null instead of
 * becoming false. The Properties ordinals, the createTable columns, the bind indexes (ordinal + 1)
 * and the cursor offsets must keep one order. The base class calls bindValues and then
 * updateKeyAfterInsert on insert, and readKey and readEntity on load.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.AuthGeneral;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "AUTH_GENERAL".
*/
public class AuthGeneralDao extends AbstractDao<AuthGeneral, Long> {

    public static final String TABLENAME = "AUTH_GENERAL";

    /**
     * Properties of entity AuthGeneral.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The flags are typed Boolean here, but their columns in createTable are INTEGER because
         * SQLite has no boolean type.
         */
        public final static Property Activated = new Property(1, Boolean.class, "activated", false, "ACTIVATED");
        public final static Property Connected = new Property(2, Boolean.class, "connected", false, "CONNECTED");
        public final static Property Guest = new Property(3, Boolean.class, "guest", false, "GUEST");
        public final static Property MyVisitAuth = new Property(4, Boolean.class, "myVisitAuth", false, "MY_VISIT_AUTH");
        public final static Property Signup = new Property(5, Boolean.class, "signup", false, "SIGNUP");
    };

    public AuthGeneralDao(DaoConfig config) {
        super(config);
    }
    
    public AuthGeneralDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUTH_GENERAL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ACTIVATED' INTEGER," + // 1: activated
                "'CONNECTED' INTEGER," + // 2: connected
                "'GUEST' INTEGER," + // 3: guest
                "'MY_VISIT_AUTH' INTEGER," + // 4: myVisitAuth
                "'SIGNUP' INTEGER);"); // 5: signup
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUTH_GENERAL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AuthGeneral entity) {
        // Clears the reused statement first. A null flag below is left unbound and would otherwise
        // keep the previous entity's value.
        stmt.clearBindings();
        // Runs before the getters, so any flag changed in this hook is the value saved.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean activated = entity.getActivated();
        if (activated != null) {
            // Example: activated true binds 1 and false binds 0, and readEntity turns 1 back into
            // true.
            stmt.bindLong(2, activated ? 1l: 0l);
        }
 
        Boolean connected = entity.getConnected();
        if (connected != null) {
            stmt.bindLong(3, connected ? 1l: 0l);
        }
 
        Boolean guest = entity.getGuest();
        if (guest != null) {
            stmt.bindLong(4, guest ? 1l: 0l);
        }
 
        Boolean myVisitAuth = entity.getMyVisitAuth();
        if (myVisitAuth != null) {
            stmt.bindLong(5, myVisitAuth ? 1l: 0l);
        }
 
        Boolean signup = entity.getSignup();
        if (signup != null) {
            stmt.bindLong(6, signup ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 is read, which holds the key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AuthGeneral readEntity(Cursor cursor, int offset) {
        // Each flag reads its column as a short and compares it with 0, so a stored 2 would also
        // load as true. The argument order must match the AuthGeneral constructor.
        AuthGeneral entity = new AuthGeneral( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // activated
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // connected
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // guest
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // myVisitAuth
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // signup
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AuthGeneral entity, int offset) {
        // Same mapping as the constructor form, applied to an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActivated(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setConnected(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setGuest(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setMyVisitAuth(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSignup(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AuthGeneral entity, long rowId) {
        // Stores the assigned rowid on the entity so that later updates and deletes address this
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AuthGeneral entity) {
        // Returns null for a null entity rather than throwing.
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
    
}
