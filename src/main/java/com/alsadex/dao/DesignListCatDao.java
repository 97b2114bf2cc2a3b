/*
 * Maps DesignListCat objects to and from rows of the DESIGN_LIST_CAT table through greenDAO's
 * AbstractDao. The Properties ordinals, the createTable column order, the bindValues indexes
 * (ordinal + 1) and the readEntity offsets must stay in step. Two columns need converting: IMAGE
 * keeps the byte array as a BLOB, and TPLS keeps the Integer array as comma-joined TEXT.
 * serializeIntArray writes that text and deserializeIntArray parses it back. createTable also
 * builds an index on ID_MODULE, and the long _id key is filled in from the SQLite row id after
 * insert.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alsadex.models.DesignListCat;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DESIGN_LIST_CAT".
*/
public class DesignListCatDao extends AbstractDao<DesignListCat, Long> {

    /**
     * The SQL strings and the index name below spell the table name out on their own, so a rename
     * must change them too.
     */
    public static final String TABLENAME = "DESIGN_LIST_CAT";

    /**
     * Properties of entity DesignListCat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is ordinal 0 and the only primary-key property; its column _id is read at offset + 0
         * and bound at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Image is a byte array and maps to a BLOB column, written with bindBlob and read with
         * getBlob.
         */
        public final static Property Image = new Property(2, byte[].class, "image", false, "IMAGE");
        public final static Property Subtitle = new Property(3, String.class, "subtitle", false, "SUBTITLE");
        public final static Property TextColor = new Property(4, String.class, "textColor", false, "TEXT_COLOR");
        public final static Property BgColor = new Property(5, String.class, "bgColor", false, "BG_COLOR");
        public final static Property IconUrl = new Property(6, String.class, "iconUrl", false, "ICON_URL");
        public final static Property IconUrlSelected = new Property(7, String.class, "iconUrlSelected", false, "ICON_URL_SELECTED");
        public final static Property HoverColor = new Property(8, String.class, "hoverColor", false, "HOVER_COLOR");
        /**
         * Position and MlTitle are Integer properties stored as INTEGER, so NULL stays distinct
         * from 0.
         */
        public final static Property Position = new Property(9, Integer.class, "position", false, "POSITION");
        public final static Property Alignment = new Property(10, String.class, "alignment", false, "ALIGNMENT");
        public final static Property TextSize = new Property(11, String.class, "textSize", false, "TEXT_SIZE");
        public final static Property Tryptich = new Property(12, String.class, "tryptich", false, "TRYPTICH");
        public final static Property ImgOverlayColor = new Property(13, String.class, "imgOverlayColor", false, "IMG_OVERLAY_COLOR");
        public final static Property Card = new Property(14, String.class, "card", false, "CARD");
        public final static Property Css = new Property(15, String.class, "css", false, "CSS");
        public final static Property BgEvenCol = new Property(16, String.class, "bgEvenCol", false, "BG_EVEN_COL");
        public final static Property BgOddCol = new Property(17, String.class, "bgOddCol", false, "BG_ODD_COL");
        public final static Property CtBgEvCol = new Property(18, String.class, "ctBgEvCol", false, "CT_BG_EV_COL");
        public final static Property CtBgOddCol = new Property(19, String.class, "ctBgOddCol", false, "CT_BG_ODD_COL");
        public final static Property CtTxtEvCol = new Property(20, String.class, "ctTxtEvCol", false, "CT_TXT_EV_COL");
        public final static Property CtTxtOdCol = new Property(21, String.class, "ctTxtOdCol", false, "CT_TXT_OD_COL");
        public final static Property FavBgCol = new Property(22, String.class, "favBgCol", false, "FAV_BG_COL");
        public final static Property FavICol = new Property(23, String.class, "favICol", false, "FAV_ICOL");
        public final static Property MlTitle = new Property(24, Integer.class, "mlTitle", false, "ML_TITLE");
        public final static Property TlEvenCol = new Property(25, String.class, "tlEvenCol", false, "TL_EVEN_COL");
        public final static Property TlOddCol = new Property(26, String.class, "tlOddCol", false, "TL_ODD_COL");
        /**
         * Tpls is declared as Integer[] but its column is TEXT. A query condition on this property
         * compares against the joined string, such as "1,2,3", not against numbers.
         */
        public final static Property Tpls = new Property(27, Integer[].class, "tpls", false, "TPLS");
        public final static Property TxtEvenCol = new Property(28, String.class, "txtEvenCol", false, "TXT_EVEN_COL");
        public final static Property TxtOddCol = new Property(29, String.class, "txtOddCol", false, "TXT_ODD_COL");
        /**
         * IdModule is TEXT and is the one column indexed besides the key.
         */
        public final static Property IdModule = new Property(30, String.class, "idModule", false, "ID_MODULE");
    };

    /**
     * config carries the table and column metadata that the base class builds its statements from.
     */
    public DesignListCatDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session form also passes the owning DaoSession to the base class.
     */
    public DesignListCatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for CREATE INDEX, so with ifNotExists true a second call skips
        // both the table and the index instead of failing on either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes it the SQLite rowid, so inserting with it NULL gets a
        // fresh id. IMAGE is the only BLOB column.
        db.execSQL("CREATE TABLE " + constraint + "'DESIGN_LIST_CAT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'IMAGE' BLOB," + // 2: image
                "'SUBTITLE' TEXT," + // 3: subtitle
                "'TEXT_COLOR' TEXT," + // 4: textColor
                "'BG_COLOR' TEXT," + // 5: bgColor
                "'ICON_URL' TEXT," + // 6: iconUrl
                "'ICON_URL_SELECTED' TEXT," + // 7: iconUrlSelected
                "'HOVER_COLOR' TEXT," + // 8: hoverColor
                "'POSITION' INTEGER," + // 9: position
                "'ALIGNMENT' TEXT," + // 10: alignment
                "'TEXT_SIZE' TEXT," + // 11: textSize
                "'TRYPTICH' TEXT," + // 12: tryptich
                "'IMG_OVERLAY_COLOR' TEXT," + // 13: imgOverlayColor
                "'CARD' TEXT," + // 14: card
                "'CSS' TEXT," + // 15: css
                "'BG_EVEN_COL' TEXT," + // 16: bgEvenCol
                "'BG_ODD_COL' TEXT," + // 17: bgOddCol
                "'CT_BG_EV_COL' TEXT," + // 18: ctBgEvCol
                "'CT_BG_ODD_COL' TEXT," + // 19: ctBgOddCol
                "'CT_TXT_EV_COL' TEXT," + // 20: ctTxtEvCol
                "'CT_TXT_OD_COL' TEXT," + // 21: ctTxtOdCol
                "'FAV_BG_COL' TEXT," + // 22: favBgCol
                "'FAV_ICOL' TEXT," + // 23: favICol
                "'ML_TITLE' INTEGER," + // 24: mlTitle
                "'TL_EVEN_COL' TEXT," + // 25: tlEvenCol
                "'TL_ODD_COL' TEXT," + // 26: tlOddCol
                "'TPLS' TEXT," + // 27: tpls
                "'TXT_EVEN_COL' TEXT," + // 28: txtEvenCol
                "'TXT_ODD_COL' TEXT," + // 29: txtOddCol
                "'ID_MODULE' TEXT);"); // 30: idModule
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DESIGN_LIST_CAT_ID_MODULE ON DESIGN_LIST_CAT" +
                " (ID_MODULE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // No separate index drop is needed, since SQLite removes IDX_DESIGN_LIST_CAT_ID_MODULE
        // along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DESIGN_LIST_CAT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DesignListCat entity) {
        // Clearing first means every parameter skipped below binds as NULL, instead of keeping a
        // value from an earlier use of the same statement.
        stmt.clearBindings();
        // This runs before any getter is read, so whatever the entity changes in this hook is what
        // gets bound.
        entity.onBeforeSave();
 
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the row id, which
        // updateKeyAfterInsert copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        // A zero-length array is not null, so it is stored as an empty BLOB, while a null array
        // leaves the column NULL.
        byte[] image = entity.getImage();
        if (image != null) {
            stmt.bindBlob(3, image);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(4, subtitle);
        }
 
        String textColor = entity.getTextColor();
        if (textColor != null) {
            stmt.bindString(5, textColor);
        }
 
        String bgColor = entity.getBgColor();
        if (bgColor != null) {
            stmt.bindString(6, bgColor);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(7, iconUrl);
        }
 
        String iconUrlSelected = entity.getIconUrlSelected();
        if (iconUrlSelected != null) {
            stmt.bindString(8, iconUrlSelected);
        }
 
        String hoverColor = entity.getHoverColor();
        if (hoverColor != null) {
            stmt.bindString(9, hoverColor);
        }
 
        // The Integer is widened to long for bindLong; both readEntity overloads read it back with
        // getInt.
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(10, position);
        }
 
        String alignment = entity.getAlignment();
        if (alignment != null) {
            stmt.bindString(11, alignment);
        }
 
        String textSize = entity.getTextSize();
        if (textSize != null) {
            stmt.bindString(12, textSize);
        }
 
        String tryptich = entity.getTryptich();
        if (tryptich != null) {
            stmt.bindString(13, tryptich);
        }
 
        String imgOverlayColor = entity.getImgOverlayColor();
        if (imgOverlayColor != null) {
            stmt.bindString(14, imgOverlayColor);
        }
 
        String card = entity.getCard();
        if (card != null) {
            stmt.bindString(15, card);
        }
 
        String css = entity.getCss();
        if (css != null) {
            stmt.bindString(16, css);
        }
 
        String bgEvenCol = entity.getBgEvenCol();
        if (bgEvenCol != null) {
            stmt.bindString(17, bgEvenCol);
        }
 
        String bgOddCol = entity.getBgOddCol();
        if (bgOddCol != null) {
            stmt.bindString(18, bgOddCol);
        }
 
        String ctBgEvCol = entity.getCtBgEvCol();
        if (ctBgEvCol != null) {
            stmt.bindString(19, ctBgEvCol);
        }
 
        String ctBgOddCol = entity.getCtBgOddCol();
        if (ctBgOddCol != null) {
            stmt.bindString(20, ctBgOddCol);
        }
 
        String ctTxtEvCol = entity.getCtTxtEvCol();
        if (ctTxtEvCol != null) {
            stmt.bindString(21, ctTxtEvCol);
        }
 
        String ctTxtOdCol = entity.getCtTxtOdCol();
        if (ctTxtOdCol != null) {
            stmt.bindString(22, ctTxtOdCol);
        }
 
        String favBgCol = entity.getFavBgCol();
        if (favBgCol != null) {
            stmt.bindString(23, favBgCol);
        }
 
        String favICol = entity.getFavICol();
        if (favICol != null) {
            stmt.bindString(24, favICol);
        }
 
        Integer mlTitle = entity.getMlTitle();
        if (mlTitle != null) {
            stmt.bindLong(25, mlTitle);
        }
 
        String tlEvenCol = entity.getTlEvenCol();
        if (tlEvenCol != null) {
            stmt.bindString(26, tlEvenCol);
        }
 
        String tlOddCol = entity.getTlOddCol();
        if (tlOddCol != null) {
            stmt.bindString(27, tlOddCol);
        }
 
        // Any non-null array, even an empty one, is bound. An empty array is stored as "" and read
        // back as a zero-length array, while a null array stays NULL and reads back as null.
        Integer[] tpls = entity.getTpls();
        if (tpls != null) {
            // For example, {4, null, 9} is bound as the text "4,null,9".
            stmt.bindString(28, serializeIntArray(tpls));
        }
 
        String txtEvenCol = entity.getTxtEvenCol();
        if (txtEvenCol != null) {
            stmt.bindString(29, txtEvenCol);
        }
 
        String txtOddCol = entity.getTxtOddCol();
        if (txtOddCol != null) {
            stmt.bindString(30, txtOddCol);
        }
 
        // Index 31 is the highest parameter, matching ordinal 30 and the thirty-first column in
        // createTable.
        String idModule = entity.getIdModule();
        if (idModule != null) {
            stmt.bindString(31, idModule);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row. A NULL _id gives a
        // null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DesignListCat readEntity(Cursor cursor, int offset) {
        // Each column is guarded with isNull because getLong and getInt return 0 for NULL, which
        // would turn a missing id or position into a real 0.
        DesignListCat entity = new DesignListCat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subtitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // textColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bgColor
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // iconUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // iconUrlSelected
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // hoverColor
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // position
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // alignment
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // textSize
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tryptich
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // imgOverlayColor
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // card
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // css
        );
        // The hand-written DesignListCat constructor takes the first 16 columns; the rest are set here.
        entity.setBgEvenCol(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // The setters keep ordinal order: BG_ODD_COL is ordinal 17, so it is read at offset + 17.
        entity.setBgOddCol(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCtBgEvCol(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCtBgOddCol(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCtTxtEvCol(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCtTxtOdCol(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFavBgCol(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setFavICol(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // mlTitle is read with getInt to match its Integer type, and it stays null when the column
        // is NULL.
        entity.setMlTitle(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setTlEvenCol(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTlOddCol(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // The TPLS text is parsed back into an Integer array. A NULL column gives a null array,
        // while an empty string gives a zero-length array.
        entity.setTpls(cursor.isNull(offset + 27) ? null : deserializeIntArray(cursor.getString(offset + 27)));
        entity.setTxtEvenCol(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTxtOddCol(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // The last column read is offset + 30, so the cursor must supply all thirty-one columns
        // starting at offset.
        entity.setIdModule(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DesignListCat entity, int offset) {
        // Overwrites every field of the given entity from the row, setting fields back to null
        // where a column is NULL, so no value from before the refresh survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setSubtitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTextColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIconUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIconUrlSelected(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHoverColor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPosition(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setAlignment(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTextSize(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTryptich(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setImgOverlayColor(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCard(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCss(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBgEvenCol(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBgOddCol(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCtBgEvCol(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCtBgOddCol(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCtTxtEvCol(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCtTxtOdCol(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFavBgCol(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setFavICol(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setMlTitle(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setTlEvenCol(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTlOddCol(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // This uses the same conversion as the other overload, so a refreshed entity and a newly
        // read one end up with equal tpls arrays.
        entity.setTpls(cursor.isNull(offset + 27) ? null : deserializeIntArray(cursor.getString(offset + 27)));
        entity.setTxtEvenCol(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTxtOddCol(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setIdModule(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DesignListCat entity, long rowId) {
        // rowId is the SQLite row id of the new row, which equals _id. It is stored in the entity
        // so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DesignListCat entity) {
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
    
    /** Stores an Integer array as one TEXT value, items joined by a comma. */
    private static String serializeIntArray(Integer[] values) {
        // TextUtils.join writes each element through its string form, so a null element becomes
        // the text "null", which deserializeIntArray maps back to null. {1, null, 3} gives
        // "1,null,3", and an empty array gives "".
        return TextUtils.join(",", values);
    }

    /**
     * Reverses serializeIntArray: null or empty text gives a zero-length array. Otherwise the text
     * is split on commas, and each item becomes an Integer, or null where the item is the word
     * null.
     */
    private static Integer[] deserializeIntArray(String value) {
        // TextUtils.isEmpty is true for both null and "". Without this check, "" would split into
        // a single empty item and Integer.valueOf would throw.
        if (TextUtils.isEmpty(value)) {
            // A zero-length array, not null, so a stored empty array comes back empty rather than
            // missing.
            return new Integer[0];
        }
        // For example, "4,null,9" splits into three items and yields {4, null, 9}.
        String[] items = value.split(",");
        Integer[] values = new Integer[items.length];
        for (int i = 0; i < items.length; i++) {
            // Integer.valueOf throws NumberFormatException for any item that is neither a decimal
            // integer nor "null", such as one with a space after the comma. The text must
            // therefore be exactly in the form serializeIntArray writes.
            values[i] = "null".equals(items[i]) ? null : Integer.valueOf(items[i]);
        }
        return values;
    }

}
