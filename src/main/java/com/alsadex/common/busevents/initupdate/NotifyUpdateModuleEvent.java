/*
 * Bus message naming one module of an event and saying whether that module's update has completed.
 */
package com.alsadex.common.busevents.initupdate;

public class NotifyUpdateModuleEvent {

    public long eventId;
    public String moduleName;
    public boolean updateCompleted;

    public NotifyUpdateModuleEvent(long eventId, String moduleName, boolean updateCompleted) {
        this.eventId = eventId;
        this.moduleName = moduleName;
        this.updateCompleted = updateCompleted;
    }
}
