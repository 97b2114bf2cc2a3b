/*
 * Maps LnsStructure entities to the LNS_STRUCTURE table, keyed by a string ID that the caller
 * supplies. createTable builds the six columns and an index on ID_MODULE, and dropTable removes
 * the table. bindValues writes fields into insert or update statements, and the two readEntity
 * methods read them back in the same order, storing the two Boolean flags as INTEGER 1 or 0.
 * attachEntity hands each attached entity the session kept by the second constructor.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.LnsStructure;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LNS_STRUCTURE".
*/
public class LnsStructureDao extends AbstractDao<LnsStructure, String> {

    public static final String TABLENAME = "LNS_STRUCTURE";

    /**
     * Properties of entity LnsStructure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column position in a cursor row and, plus one, the parameter index in
         * bindValues, so these must match the createTable order.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PhotoEditable = new Property(2, Boolean.class, "photoEditable", false, "PHOTO_EDITABLE");
        public final static Property ProfilEditable = new Property(3, Boolean.class, "profilEditable", false, "PROFIL_EDITABLE");
        public final static Property Unik = new Property(4, String.class, "unik", false, "UNIK");
        public final static Property IdModule = new Property(5, String.class, "idModule", false, "ID_MODULE");
    };

    /**
     * Null when the one-argument constructor is used, in which case attachEntity passes null to
     * each entity.
     */
    private DaoSession daoSession;

    public LnsStructureDao(DaoConfig config) {
        super(config);
    }
    
    public LnsStructureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose id is null fails, since
        // bindValues leaves that column NULL.
        db.execSQL("CREATE TABLE " + constraint + "'LNS_STRUCTURE' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'PHOTO_EDITABLE' INTEGER," + // 2: photoEditable
                "'PROFIL_EDITABLE' INTEGER," + // 3: profilEditable
                "'UNIK' TEXT," + // 4: unik
                "'ID_MODULE' TEXT);"); // 5: idModule
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_LNS_STRUCTURE_ID_MODULE ON LNS_STRUCTURE" +
                " (ID_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LNS_STRUCTURE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LnsStructure entity) {
        // Clearing first means each null field below is written as SQL NULL instead of a value
        // bound in the statement's previous use.
        stmt.clearBindings();
        // The hook runs before the getters are read, so what gets stored is the entity's state
        // after the hook.
        entity.onBeforeSave();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Boolean photoEditable = entity.getPhotoEditable();
        if (photoEditable != null) {
            // The flag is stored as 1 or 0, and null leaves the column NULL, so unset stays
            // distinct from false.
            stmt.bindLong(3, photoEditable ? 1l: 0l);
        }
 
        Boolean profilEditable = entity.getProfilEditable();
        if (profilEditable != null) {
            stmt.bindLong(4, profilEditable ? 1l: 0l);
        }
 
        String unik = entity.getUnik();
        if (unik != null) {
            stmt.bindString(5, unik);
        }
 
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(6, idModule);
        }
    }

    @Override
    protected void attachEntity(LnsStructure entity) {
        super.attachEntity(entity);
        // The framework's attach step runs first, then the entity receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key from the first of the entity's columns, which begin at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LnsStructure readEntity(Cursor cursor, int offset) {
        // Flags are read as getShort != 0, so any nonzero stored value, for example 2, becomes
        // true and NULL becomes null.
        LnsStructure entity = new LnsStructure( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // photoEditable
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // profilEditable
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // unik
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // idModule
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LnsStructure entity, int offset) {
        // Refreshes an existing entity in place; a NULL column sets the field to null instead of
        // leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhotoEditable(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setProfilEditable(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setUnik(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIdModule(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LnsStructure entity, long rowId) {
        // The key is the entity's own string, not a rowid, so rowId is ignored and the stored id
        // is returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LnsStructure entity) {
        // A null entity gives a null key instead of throwing.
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
