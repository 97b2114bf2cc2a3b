/*
 * Timeline module provider bound to one event and module id; loadTimeline fetches that module's
 * timeline by primary key from the event's DAO session on each call.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.models.Timeline;

public class TimelineModuleProvider extends ModuleProvider {

    private String mModuleId;
    private long eventId;

    public TimelineModuleProvider(long eventId, String moduleId) {
        this.eventId = eventId;
        mModuleId = moduleId;
    }

    public static String menuId() {
        return "timeline";
    }

    @Override
    public String getMenuId() {
        return TimelineModuleProvider.menuId();
    }

    public Timeline loadTimeline() {
        return Application.getInstance().getDaoSession(eventId).getTimelineDao().load(mModuleId);
    }
}
