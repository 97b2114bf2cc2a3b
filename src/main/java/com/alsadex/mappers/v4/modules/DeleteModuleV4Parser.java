/*
 * Deletes a module by id when the current JSON token holds that id as a string. The module's type
 * is not known, so deleteModule issues an id-matched delete against each of twelve module tables
 * in turn. A table with no matching row is unaffected, and parse always returns null.
 */
package com.alsadex.mappers.v4.modules;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.dao.AttendeeDirectoryModuleDao;
import com.alsadex.dao.BeaconModuleDao;
import com.alsadex.dao.ComponentPageModuleDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsModuleDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.MapHDMobilModuleDao;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.MediaModuleDao;
import com.alsadex.dao.MyAgendaDao;
import com.alsadex.dao.PhotoboothDao;
import com.alsadex.dao.VisitDao;
import com.alsadex.dao.WebLinkModuleDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;

import java.io.IOException;

import timber.log.Timber;

public class DeleteModuleV4Parser extends V4Parser<Object> {


    public DeleteModuleV4Parser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    @Override
    public Object parse(JsonParser parser) throws MapperException {
        Timber.d("Parsing Deleted Array...");
        try {
            // For a token with no scalar value this can be null. TextUtils.isEmpty treats null
            // like an empty string, so no delete runs.
            final String moduleId = parser.getValueAsString();
            if (!TextUtils.isEmpty(moduleId)) {
                deleteModule(moduleId);
                Timber.d("Deleted array parsed!");
            }
        } catch (IOException e) {
            // Only I/O failures from reading the token reach the caller; database errors are
            // handled inside deleteModule.
            throw new MapperException(e);
        }
        return null;
    }

    private void deleteModule(String moduleId) {
        // One try covers every delete. If, for example, the Visit delete throws, the Beacon
        // through Lns deletes never run; the error is logged and parse still returns normally.
        try {
            // Deletes run as SQL statements without detaching entities that are already loaded in
            // the session, so those cached objects are not cleared by this call.
            mDaoSession.getPhotoboothDao().queryBuilder().where(PhotoboothDao.Properties.Id.eq(moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getMapModuleDao().queryBuilder().where(MapModuleDao.Properties.Id.eq(moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getVisitDao().queryBuilder().where(VisitDao.Properties.Id.eq(moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getBeaconModuleDao().queryBuilder().where(BeaconModuleDao.Properties.Id.eq(moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getWebLinkModuleDao().queryBuilder().where(WebLinkModuleDao.Properties.Id.eq(moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getMediaModuleDao().queryBuilder().where(MediaModuleDao.Properties.Id.eq(moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getLeadsModuleDao().queryBuilder().where(LeadsModuleDao.Properties.Id.eq(moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getMyAgendaDao().queryBuilder().where(MyAgendaDao.Properties.Id.eq(moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getAttendeeDirectoryModuleDao().queryBuilder().where(AttendeeDirectoryModuleDao.Properties.Id.eq(moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getMapHDMobilModuleDao().queryBuilder().where(MapHDMobilModuleDao.Properties.Id.eq(moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getComponentPageModuleDao().queryBuilder().where(ComponentPageModuleDao.Properties.Id.eq(moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getLnsModuleDao().queryBuilder().where(LnsModuleDao.Properties.Id.eq(moduleId)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            Timber.e("Cannot delete module", e);
        }
    }

}
