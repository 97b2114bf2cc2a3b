/*
 * Maps Encounter objects to rows of the ENCOUNTER SQLite table for greenDAO's AbstractDao base
 * class, which runs inserts, loads and updates through the overrides below. createTable and
 * dropTable manage the schema. bindValues turns an entity into statement parameters, and the two
 * readEntity methods turn a cursor row back into an entity. All of them depend on one column
 * order: the Properties ordinals, the CREATE TABLE column list, the 1-based bind indexes and the
 * 0-based cursor offsets must stay aligned, so adding or moving a column means changing all four
 * together.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Encounter;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ENCOUNTER".
*/
public class EncounterDao extends AbstractDao<Encounter, Long> {

    /**
     * The SQL built in createTable and dropTable spells this name out again as a literal, so
     * renaming the table means changing those strings as well.
     */
    public static final String TABLENAME = "ENCOUNTER";

    /**
     * Properties of entity Encounter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal (the column's position in the row and in createTable),
         * the Java type, the entity field name, whether it is the primary key, and the column
         * name; Id maps to "_id", which createTable declares as INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Evt_id = new Property(1, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Firstname = new Property(2, String.class, "firstname", false, "FIRSTNAME");
        public final static Property Lastname = new Property(3, String.class, "lastname", false, "LASTNAME");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Mail = new Property(5, String.class, "mail", false, "MAIL");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        public final static Property Badge = new Property(7, String.class, "badge", false, "BADGE");
        public final static Property Site = new Property(8, String.class, "site", false, "SITE");
        public final static Property Company = new Property(9, String.class, "company", false, "COMPANY");
        public final static Property Function = new Property(10, String.class, "function", false, "FUNCTION");
        /**
         * Typed as java.util.Date here, but the column is INTEGER and holds milliseconds since the
         * epoch, as converted in bindValues and readEntity.
         */
        public final static Property Date = new Property(11, java.util.Date.class, "date", false, "DATE");
        /**
         * A Boolean stored as INTEGER 1 or 0; when read back, any non-zero value becomes true.
         */
        public final static Property MyCarte = new Property(12, Boolean.class, "myCarte", false, "MY_CARTE");
    };

    public EncounterDao(DaoConfig config) {
        super(config);
    }
    
    public EncounterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS 'ENCOUNTER' (...), so
        // calling this against an existing table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, so an insert
        // with a NULL id gets a fresh id, which updateKeyAfterInsert copies back. No column is NOT
        // NULL, so every field may be stored as null.
        db.execSQL("CREATE TABLE " + constraint + "'ENCOUNTER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'EVT_ID' INTEGER," + // 1: evt_id
                "'FIRSTNAME' TEXT," + // 2: firstname
                "'LASTNAME' TEXT," + // 3: lastname
                "'PHONE' TEXT," + // 4: phone
                "'MAIL' TEXT," + // 5: mail
                "'ADDRESS' TEXT," + // 6: address
                "'BADGE' TEXT," + // 7: badge
                "'SITE' TEXT," + // 8: site
                "'COMPANY' TEXT," + // 9: company
                "'FUNCTION' TEXT," + // 10: function
                "'DATE' INTEGER," + // 11: date
                "'MY_CARTE' INTEGER);"); // 12: myCarte
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ENCOUNTER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Encounter entity) {
        // The statement is reused across entities and its bindings persist. Clearing them first
        // makes every parameter skipped for a null field bind as NULL, instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
        // This runs before any getter is read, so whatever the hook changes on the entity is what
        // gets stored.
        entity.onBeforeSave();
 
        // The bind index is the ordinal plus one because SQLite parameters are 1-based: id has
        // ordinal 0 and binds at 1, and firstname has ordinal 2 and binds at 3. A null id stays
        // NULL so that SQLite picks the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            stmt.bindLong(2, evt_id);
        }
 
        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(3, firstname);
        }
 
        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(4, lastname);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(6, mail);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }
 
        String badge = entity.getBadge();
        if (badge != null) {
            stmt.bindString(8, badge);
        }
 
        String site = entity.getSite();
        if (site != null) {
            stmt.bindString(9, site);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(10, company);
        }
 
        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(11, function);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Stored as epoch milliseconds; for example, a date one second after the epoch binds
            // 1000.
            stmt.bindLong(12, date.getTime());
        }
 
        Boolean myCarte = entity.getMyCarte();
        if (myCarte != null) {
            // true binds 1 and false binds 0, while null stays NULL, so the column keeps three
            // distinct states.
            stmt.bindLong(13, myCarte ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which starts at offset within the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Encounter readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, so a NULL column becomes null
        // rather than whatever getLong or getString returns for it. The constructor arguments must
        // follow the column order exactly.
        Encounter entity = new Encounter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // evt_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // firstname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lastname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mail
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // address
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // badge
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // site
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // company
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // function
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // date
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // myCarte
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Encounter entity, int offset) {
        // Refills an existing instance in place, using the same conversions as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvt_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFirstname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBadge(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSite(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCompany(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFunction(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDate(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        // getShort(...) != 0 turns a stored 1 into true and a stored 0 into false.
        entity.setMyCarte(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Encounter entity, long rowId) {
        // Writes the rowid that SQLite assigned back into the entity so that later updates and
        // deletes by key find its row; the returned value becomes the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Encounter entity) {
        // A null entity yields a null key instead of a NullPointerException; an unsaved entity
        // whose id is still null also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update and refresh for this entity type.
        return true;
    }
    
}
