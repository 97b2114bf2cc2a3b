/*
 * Binds a web-link module directly from the stream into a WebLinkModule, stores it and returns it.
 * On update runs it posts a module-update event named after the module and uses insertOrReplace,
 * so an existing row is overwritten; otherwise it uses insert.
 */
package com.alsadex.mappers.v4.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.common.busevents.initupdate.NotifyUpdateModuleEvent;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.WebLinkModule;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;

import java.io.IOException;

public class WebLinkParser extends V4Parser {
    public static final String KEY = WebLinkModuleProvider.menuId();

    public WebLinkParser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    @Override
    public WebLinkModule parse(JsonParser jp) throws MapperException {
        try {
            // No intermediate tree is built; readValueAs consumes the value directly from jp's
            // current token.
            WebLinkModule module = jp.readValueAs(WebLinkModule.class);
            if (mUpdate) {
                EventBus.getDefault().post(new NotifyUpdateModuleEvent(mEventId, module.getName(), false));
                mDaoSession.getWebLinkModuleDao().insertOrReplace(module);
            } else {
                mDaoSession.getWebLinkModuleDao().insert(module);
            }
            return module;
        } catch (IOException e) {
            throw new MapperException("Cannot parse this as a WebLinkModule, sorry", e);
        }
    }
}
