/*
 * Maps MenuTemplate objects to rows of MENU_TEMPLATE and back for the greenDAO base class, which
 * runs the SQL and calls these overrides when saving, loading or refreshing. Unlike the
 * String-keyed tables, the key is a Long in the _id column, declared INTEGER PRIMARY KEY, which
 * SQLite treats as the row id. An entity inserted with a null id therefore gets one generated, and
 * updateKeyAfterInsert writes it back. The twelve columns keep positions 0 to 11 across
 * Properties, createTable, bindValues and both readEntity overloads. Colours and the image are
 * TEXT, the line count is INTEGER and the four blur and opacity bounds are REAL.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alsadex.models.MenuTemplate;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "MENU_TEMPLATE".
 */
public class MenuTemplateDao extends AbstractDao<MenuTemplate, Long> {

    public static final String TABLENAME = "MENU_TEMPLATE";

    /**
     * Properties of entity MenuTemplate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Maps the id field to column _id rather than ID, and queries built from this Property use
         * that column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TemplateType = new Property(1, String.class, "templateType", false, "TEMPLATE_TYPE");
        public final static Property BgColor = new Property(2, String.class, "bgColor", false, "BG_COLOR");
        public final static Property BgImage = new Property(3, String.class, "bgImage", false, "BG_IMAGE");
        public final static Property TextColor = new Property(4, String.class, "textColor", false, "TEXT_COLOR");
        public final static Property SelectedColor = new Property(5, String.class, "selectedColor", false, "SELECTED_COLOR");
        public final static Property LayerColor = new Property(6, String.class, "layerColor", false, "LAYER_COLOR");
        /**
         * LinesCount is an Integer stored in an INTEGER column, and the four bounds after it are
         * Floats stored as REAL.
         */
        public final static Property LinesCount = new Property(7, Integer.class, "linesCount", false, "LINES_COUNT");
        public final static Property BlurMin = new Property(8, Float.class, "blurMin", false, "BLUR_MIN");
        public final static Property BlurMax = new Property(9, Float.class, "blurMax", false, "BLUR_MAX");
        public final static Property OpacityMin = new Property(10, Float.class, "opacityMin", false, "OPACITY_MIN");
        public final static Property OpacityMax = new Property(11, Float.class, "opacityMax", false, "OPACITY_MAX");
    }

    /**
     * Excluded from Jackson; null when the object was built with the one-argument constructor.
     */
    @JsonIgnore
    private DaoSession daoSession;

    /**
     * Without a session, attachEntity later hands null to each entity.
     */
    public MenuTemplateDao(DaoConfig config) {
        super(config);
    }
    
    public MenuTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix is empty when ifNotExists is false, so creating over an existing table then
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key has no NOT NULL, so a NULL _id lets SQLite assign the next row id instead of
        // rejecting the insert.
        db.execSQL("CREATE TABLE " + constraint + "'MENU_TEMPLATE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TEMPLATE_TYPE' TEXT," + // 1: templateType
                "'BG_COLOR' TEXT," + // 2: bgColor
                "'BG_IMAGE' TEXT," + // 3: bgImage
                "'TEXT_COLOR' TEXT," + // 4: textColor
                "'SELECTED_COLOR' TEXT," + // 5: selectedColor
                "'LAYER_COLOR' TEXT," + // 6: layerColor
                "'LINES_COUNT' INTEGER," + // 7: linesCount
                "'BLUR_MIN' REAL," + // 8: blurMin
                "'BLUR_MAX' REAL," + // 9: blurMax
                "'OPACITY_MIN' REAL," + // 10: opacityMin
                "'OPACITY_MAX' REAL);"); // 11: opacityMax
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MENU_TEMPLATE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MenuTemplate entity) {
        // Clearing the reused statement makes each null field below bind as NULL rather than the
        // previous entity's value; a null id therefore asks SQLite for a generated key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An id that is already set is written as is and becomes the row id.
            stmt.bindLong(1, id);
        }
 
        String templateType = entity.getTemplateType();
        if (templateType != null) {
            stmt.bindString(2, templateType);
        }
 
        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(3, bgColor);
        }
 
        String bgImage = entity.getBgImage();
        if (bgImage != null) {
            stmt.bindString(4, bgImage);
        }
 
        String textColor = entity.getTextColor();
        if (textColor != null) {
            stmt.bindString(5, textColor);
        }
 
        String selectedColor = entity.getSelectedColor();
        if (selectedColor != null) {
            stmt.bindString(6, selectedColor);
        }
 
        String layerColor = entity.getLayerColor();
        if (layerColor != null) {
            stmt.bindString(7, layerColor);
        }
 
        Integer linesCount = entity.getLinesCount();
        if (linesCount != null) {
            // The Integer widens to long for binding and is read back with getInt.
            stmt.bindLong(8, linesCount);
        }
 
        Float blurMin = entity.getBlurMin();
        if (blurMin != null) {
            // The Float widens to double for the REAL column and is narrowed back by getFloat on
            // reading, so a value such as 0.25f round-trips unchanged.
            stmt.bindDouble(9, blurMin);
        }
 
        Float blurMax = entity.getBlurMax();
        if (blurMax != null) {
            stmt.bindDouble(10, blurMax);
        }
 
        Float opacityMin = entity.getOpacityMin();
        if (opacityMin != null) {
            stmt.bindDouble(11, opacityMin);
        }
 
        Float opacityMax = entity.getOpacityMax();
        if (opacityMax != null) {
            stmt.bindDouble(12, opacityMax);
        }
    }

    @Override
    protected void attachEntity(MenuTemplate entity) {
        super.attachEntity(entity);
        // Gives the entity the session the constructor stored, or null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, otherwise the long at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MenuTemplate readEntity(Cursor cursor, int offset) {
        // Builds a new instance from the twelve columns at offset onward, and a NULL column
        // becomes null, not 0, for every boxed field.
        MenuTemplate entity = new MenuTemplate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // templateType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bgColor
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bgImage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // textColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // selectedColor
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // layerColor
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // linesCount
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // blurMin
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // blurMax
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // opacityMin
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11) // opacityMax
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MenuTemplate entity, int offset) {
        // Refreshes an existing instance with the same mapping, column by column, so this overload
        // and the one above must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTemplateType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBgColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBgImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTextColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSelectedColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLayerColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLinesCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBlurMin(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setBlurMax(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setOpacityMin(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setOpacityMax(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MenuTemplate entity, long rowId) {
        // The row id is written into the entity so that later updates and deletes find the row.
        // For example, an insert with a null id that SQLite stores as row 7 leaves getId()
        // returning 7. When the entity already had an id, rowId equals that id for this INTEGER
        // PRIMARY KEY, so setting it changes nothing.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MenuTemplate entity) {
        // A null entity gives a null key, and so does an entity whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class change instances after creation, which covers the key
        // write-back above.
        return true;
    }

}
