/*
 * Binds a timeline module into a Timeline and stores it together with the module's full JSON as a
 * string. parse reads the value as a tree, passes a non-null tree to parseTimeline, and returns
 * null. Update runs post an event and use insertOrReplace; other runs use insert.
 */
package com.alsadex.mappers.v4.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.common.busevents.initupdate.NotifyUpdateModuleEvent;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.Timeline;
import com.alsadex.providers.moduleproviders.TimelineModuleProvider;

import java.io.IOException;
import lombok.SneakyThrows;

public class TimelineParser extends V4Parser {
    public static final String KEY = TimelineModuleProvider.menuId();

    public TimelineParser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    @Override
    public Object parse(JsonParser jp) throws MapperException {
        try {
            JsonNode node = jp.readValueAsTree();
            if (node != null) {
                parseTimeline(node);
            }
            return null;
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

    @SneakyThrows
    private Timeline parseTimeline(JsonNode node) {
        final Timeline timeline = mObjectMapper.treeToValue(node, Timeline.class);
        // Keeps the whole module JSON, including fields that Timeline does not bind.
        timeline.setStringifiedModuleInfo(node.toString());

        if (mUpdate)
            EventBus.getDefault().post(new NotifyUpdateModuleEvent(mEventId, timeline.getName(), false));

        if (mUpdate)
            mDaoSession.getTimelineDao().insertOrReplace(timeline);
        else
            mDaoSession.getTimelineDao().insert(timeline);
        return timeline;
    }
}
