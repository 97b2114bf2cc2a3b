/*
 * Binds the my-agenda module JSON into a MyAgendaV4Module and stores it. On an update run it first
 * deletes every stored row, posts a module-update event named after the module, and stores with
 * insertOrReplace; a first load uses plain insert. When the event has a profile, the agenda
 * download helper is called with that profile and the module.
 */
package com.alsadex.mappers.v4.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.common.busevents.initupdate.NotifyUpdateModuleEvent;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.utils.DownloadUtils;

import java.io.IOException;

import timber.log.Timber;

public class MyAgendaV4Parser extends V4Parser {
    public MyAgendaV4Parser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    @Override
    public Object parse(JsonParser jp) throws MapperException {
        Timber.d("Parsing MyAgenda...");
        if (mUpdate)
            mDaoSession.getMyAgendaV4ModuleDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        try {
            // Reads the whole value as a tree, consuming it from jp, then maps it with the shared
            // mObjectMapper.
            MyAgendaV4Module module = mObjectMapper.treeToValue(jp.readValueAsTree(), MyAgendaV4Module.class);
            if (module != null) {
                if (mUpdate)
                    EventBus.getDefault().post(new NotifyUpdateModuleEvent(mEventId, module.getName(), false));
                if (ProfileModuleProvider.getInstance(mEventId).getProfile() != null) {
                    DownloadUtils.downloadMyAgenda(ProfileModuleProvider.getInstance(mEventId).getProfile(), module);
                }
            }
            if (mUpdate)
                mDaoSession.getMyAgendaV4ModuleDao().insertOrReplace(module);
            else
                mDaoSession.getMyAgendaV4ModuleDao().insert(module);
        } catch (IOException e) {
            throw new MapperException("Impossible to parse myAgenda", e);
        }
        return null;
    }
}
