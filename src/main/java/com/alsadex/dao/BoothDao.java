/*
 * Stores Booth objects in the BOOTH table through greenDAO's AbstractDao, keyed by a Long that is
 * the SQLite rowid, across twenty-two TEXT and INTEGER columns. The two Boolean fields are written
 * as INTEGER 1 or 0 and come back true for any non-zero value; every other field maps straight to
 * its column type. bindValues, createTable and both readEntity methods follow the ordinals in
 * Properties. updateKeyAfterInsert copies the rowid of a new insert into the entity, and
 * attachEntity gives loaded and stored entities the session.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alsadex.models.Booth;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BOOTH".
*/
public class BoothDao extends AbstractDao<Booth, Long> {

    public static final String TABLENAME = "BOOTH";

    /**
     * Properties of entity Booth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is bound at index 1 and read at offset + 0; each following property shifts
         * both by one, up to InnerBox at ordinal 21 and bind index 22.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Number = new Property(2, String.class, "number", false, "NUMBER");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        /**
         * Like every column name in createTable, LEFT, TOP, RIGHT and BOTTOM are quoted there,
         * which lets SQLite accept LEFT even though it is an SQL keyword.
         */
        public final static Property Left = new Property(4, Integer.class, "left", false, "LEFT");
        public final static Property Top = new Property(5, Integer.class, "top", false, "TOP");
        public final static Property Right = new Property(6, Integer.class, "right", false, "RIGHT");
        public final static Property Bottom = new Property(7, Integer.class, "bottom", false, "BOTTOM");
        public final static Property Shape = new Property(8, String.class, "shape", false, "SHAPE");
        public final static Property Color = new Property(9, String.class, "color", false, "COLOR");
        /**
         * Declared as Boolean but kept in an INTEGER column as 1 or 0.
         */
        public final static Property Visible = new Property(10, Boolean.class, "visible", false, "VISIBLE");
        public final static Property Plan = new Property(11, String.class, "plan", false, "PLAN");
        /**
         * The three colour fields are plain Integers bound with bindLong and read with getInt, so
         * any int value, negative ones included, comes back unchanged.
         */
        public final static Property ColorFill = new Property(12, Integer.class, "colorFill", false, "COLOR_FILL");
        public final static Property ColorStroke = new Property(13, Integer.class, "colorStroke", false, "COLOR_STROKE");
        public final static Property ColorText = new Property(14, Integer.class, "colorText", false, "COLOR_TEXT");
        public final static Property IboValues = new Property(15, String.class, "iboValues", false, "IBO_VALUES");
        public final static Property IsTriangulateSuccess = new Property(16, Boolean.class, "isTriangulateSuccess", false, "IS_TRIANGULATE_SUCCESS");
        public final static Property Link = new Property(17, String.class, "link", false, "LINK");
        public final static Property MapId = new Property(18, String.class, "mapId", false, "MAP_ID");
        public final static Property ShapeValues = new Property(19, String.class, "shapeValues", false, "SHAPE_VALUES");
        public final static Property ShapeType = new Property(20, Integer.class, "shapeType", false, "SHAPE_TYPE");
        public final static Property InnerBox = new Property(21, String.class, "innerBox", false, "INNER_BOX");
    };

    /**
     * Null when the one-argument constructor is used, and then attachEntity hands null to each
     * entity.
     */
    private DaoSession daoSession;

    public BoothDao(DaoConfig config) {
        super(config);
    }
    
    public BoothDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The constraint text only affects CREATE TABLE; dropTable has its own ifExists flag.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BOOTH' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'NUMBER' TEXT," + // 2: number
                "'DESCRIPTION' TEXT," + // 3: description
                "'LEFT' INTEGER," + // 4: left
                "'TOP' INTEGER," + // 5: top
                "'RIGHT' INTEGER," + // 6: right
                "'BOTTOM' INTEGER," + // 7: bottom
                "'SHAPE' TEXT," + // 8: shape
                "'COLOR' TEXT," + // 9: color
                "'VISIBLE' INTEGER," + // 10: visible
                "'PLAN' TEXT," + // 11: plan
                "'COLOR_FILL' INTEGER," + // 12: colorFill
                "'COLOR_STROKE' INTEGER," + // 13: colorStroke
                "'COLOR_TEXT' INTEGER," + // 14: colorText
                "'IBO_VALUES' TEXT," + // 15: iboValues
                "'IS_TRIANGULATE_SUCCESS' INTEGER," + // 16: isTriangulateSuccess
                "'LINK' TEXT," + // 17: link
                "'MAP_ID' TEXT," + // 18: mapId
                "'SHAPE_VALUES' TEXT," + // 19: shapeValues
                "'SHAPE_TYPE' INTEGER," + // 20: shapeType
                "'INNER_BOX' TEXT);"); // 21: innerBox
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOOTH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Booth entity) {
        // Clearing the reused statement means each null field below is stored as NULL instead of
        // the previous booth's value.
        stmt.clearBindings();
        // Called before the getters, so any change this hook makes to the entity is what gets
        // written.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns a rowid, which updateKeyAfterInsert
            // later puts on the entity.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(3, number);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        Integer left = entity.getLeft();
        if (left != null) {
            // Integers are widened to long for binding; for example, a left of -5 is stored as -5
            // and getInt reads it back as -5.
            stmt.bindLong(5, left);
        }
 
        Integer top = entity.getTop();
        if (top != null) {
            stmt.bindLong(6, top);
        }
 
        Integer right = entity.getRight();
        if (right != null) {
            stmt.bindLong(7, right);
        }
 
        Integer bottom = entity.getBottom();
        if (bottom != null) {
            stmt.bindLong(8, bottom);
        }
 
        String shape = entity.getShape();
        if (shape != null) {
            stmt.bindString(9, shape);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(10, color);
        }
 
        Boolean visible = entity.getVisible();
        if (visible != null) {
            // Example: visible true is stored as 1 and false as 0, while a null visible is left
            // NULL, so it reads back as null and not as false.
            stmt.bindLong(11, visible ? 1l: 0l);
        }
 
        String plan = entity.getPlan();
        if (plan != null) {
            stmt.bindString(12, plan);
        }
 
        Integer colorFill = entity.getColorFill();
        if (colorFill != null) {
            stmt.bindLong(13, colorFill);
        }
 
        Integer colorStroke = entity.getColorStroke();
        if (colorStroke != null) {
            stmt.bindLong(14, colorStroke);
        }
 
        Integer colorText = entity.getColorText();
        if (colorText != null) {
            stmt.bindLong(15, colorText);
        }
 
        String iboValues = entity.getIboValues();
        if (iboValues != null) {
            stmt.bindString(16, iboValues);
        }
 
        Boolean isTriangulateSuccess = entity.getIsTriangulateSuccess();
        if (isTriangulateSuccess != null) {
            // Uses the same 1 or 0 encoding as visible, at ordinal 16.
            stmt.bindLong(17, isTriangulateSuccess ? 1l: 0l);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(18, link);
        }
 
        String mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindString(19, mapId);
        }
 
        String shapeValues = entity.getShapeValues();
        if (shapeValues != null) {
            stmt.bindString(20, shapeValues);
        }
 
        Integer shapeType = entity.getShapeType();
        if (shapeType != null) {
            stmt.bindLong(21, shapeType);
        }
 
        String innerBox = entity.getInnerBox();
        if (innerBox != null) {
            // The last bind index, 22, matches INNER_BOX, the twenty-second column.
            stmt.bindString(22, innerBox);
        }
    }

    @Override
    protected void attachEntity(Booth entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Booth readEntity(Cursor cursor, int offset) {
        // Column 10 is read with getShort and compared with 0, so a stored 1 gives true, 0 gives
        // false and NULL gives null.
        Booth entity = new Booth( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // number
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // left
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // top
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // right
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // bottom
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // shape
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // color
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // visible
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // plan
        );
        // The hand-written Booth constructor takes the first 12 columns; the rest are set here.
        entity.setColorFill(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        // As with setColorFill, each setter reads the column at its own ordinal, so only the
        // offsets, not the order of the calls, must match Properties.
        entity.setColorStroke(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setColorText(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setIboValues(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // The same non-zero test as for visible turns the stored integer back into a Boolean.
        entity.setIsTriangulateSuccess(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setLink(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMapId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setShapeValues(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setShapeType(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setInnerBox(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Booth entity, int offset) {
        // Refreshes all twenty-two fields of an existing instance, id included, from the same
        // columns the creating readEntity uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLeft(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTop(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setRight(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBottom(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setShape(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setColor(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVisible(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setPlan(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setColorFill(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setColorStroke(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setColorText(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setIboValues(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsTriangulateSuccess(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setLink(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMapId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setShapeValues(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setShapeType(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setInnerBox(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Booth entity, long rowId) {
        // Example: if SQLite reports rowId 12 for a new booth, its id becomes 12 and 12 is
        // returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Booth entity) {
        // A null entity and an unsaved booth with a null id both yield null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update existing booth rows.
        return true;
    }
    
}
