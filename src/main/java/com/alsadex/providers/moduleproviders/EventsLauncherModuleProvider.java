/*
 * Manages the external events attached to one events-launcher module inside one event's database.
 * All queries filter on mModuleId: one counts the events, one lists them, and addExternalEvent
 * replaces any entry with the same event id in the module.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;

import java.util.List;

public class EventsLauncherModuleProvider extends ModuleProvider {

    private String mModuleId;
    private long mEventId;

    public EventsLauncherModuleProvider(long eventId, String moduleId) {
        mEventId = eventId;
        mModuleId = moduleId;
    }

    public long getExternalEventsCount() {
        return Application.getInstance().getDaoSession(mEventId).getExternalEventDao().queryBuilder()
                .where(ExternalEventDao.Properties.ModuleId.eq(mModuleId))
                .count();
    }

    public List<ExternalEvent> getExternalEvents() {
        // Sorting descending by Start puts the latest-starting event first.
        return Application.getInstance().getDaoSession(mEventId).getExternalEventDao().queryBuilder()
                .where(ExternalEventDao.Properties.ModuleId.eq(mModuleId))
                .orderDesc(ExternalEventDao.Properties.Start)
                .list();
    }

    public void addExternalEvent(ExternalEvent externalEvent) {
        // Remove any existing entry for this event in this module before inserting
        Application.getInstance().getDaoSession(mEventId).getExternalEventDao().queryBuilder()
                .where(ExternalEventDao.Properties.EventId.eq(externalEvent.getEventId()),
                        ExternalEventDao.Properties.ModuleId.eq(mModuleId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // insertOrReplace also overwrites any row sharing the entity's primary key, whatever
        // module that row belongs to.
        Application.getInstance().getDaoSession(mEventId).getExternalEventDao().insertOrReplace(externalEvent);
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    public static String menuId() {
        return "events-launcher";
    }

    /**
     * getMenuId never returns this second id, so code that needs it calls this static method
     * directly.
     */
    public static String menuIdunique() {
        return "events-launcher-unique";
    }

    @Override
    public String getModuleId() {
        return mModuleId;
    }

    public long getEventId() {
        return mEventId;
    }

    public EventsLauncherModule getModule() {
        // load returns null when no module row has this id.
        return Application.getInstance().getDaoSession(mEventId).getEventsLauncherModuleDao().load(mModuleId);
    }
}
