/*
 * Field row type that adds two things to the generated base: a copy constructor and a query that
 * finds the annotation notes whose FieldId equals this field's id.
 */
package com.alsadex.models;

import com.alsadex.dao.MvLnsAnnotationNoteDao;

import java.util.Date;
import java.util.List;

import de.greenrobot.dao.DaoException;

public class LnsField extends LnsFieldBase {

    public LnsField() {
    }

    public LnsField(Long id) {
        super(id);
    }

    public LnsField(Long id, Date dateValue, Double doubleValue, String dupValue, String idEntity, String idFieldDescription, Integer intValue, String sectionName, String stringArrayValue, String stringValue, Boolean booleanValue, String dupCatValue) {
        super(id, dateValue, doubleValue, dupValue, idEntity, idFieldDescription, intValue, sectionName, stringArrayValue, stringValue, booleanValue, dupCatValue);
    }

    /** Copies the column values of another field; the copy is not attached to a session. */
    public LnsField(LnsField other) {
        // Only the column values are copied. The copy's session and relation caches start empty,
        // so its relation getters and getAnnotations throw DaoException until a session is
        // attached.
        this(other.id, other.dateValue, other.doubleValue, other.dupValue, other.idEntity, other.idFieldDescription, other.intValue, other.sectionName, other.stringArrayValue, other.stringValue, other.booleanValue, other.dupCatValue);
    }

    /** The annotation notes written on this field. */
    public List<MvLnsAnnotationNote> getAnnotations() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // A new query runs on every call; nothing is cached as in the base's to-many getter, so
        // the result reflects the note table at call time.
        return daoSession.getMvLnsAnnotationNoteDao().queryBuilder().where(MvLnsAnnotationNoteDao.Properties.FieldId.eq(id)).list();
    }

}
