/*
 * Runnable that reads the provider's current external events and posts them on the default
 * EventBus as an OnRefreshEventsEnded, tagged with the event id and module id from
 * BaseEventsListTask; it does no fetching of its own.
 */
package com.alsadex.modules.eventslauncher;

import de.greenrobot.event.EventBus;
import com.alsadex.models.ExternalEvent;
import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;

import java.util.List;

public class RefreshEventsListTask extends BaseEventsListTask implements Runnable{


    public RefreshEventsListTask(EventsLauncherModuleProvider provider) {
        super(provider);
    }

    @Override
    public void run() {

        EventBus.getDefault().post(new OnRefreshEventsEnded(getEventId(), getModuleId(), getProvider().getExternalEvents()));
    }

    /**
     * Bus message holding the result; it keeps the list reference exactly as it was passed,
     * without copying it.
     */
    static class OnRefreshEventsEnded {
        private long mEventId;
        private String mModuleId;
        private List<ExternalEvent> mList;

        OnRefreshEventsEnded(long eventId, String moduleId, List<ExternalEvent> list){
            mEventId = eventId;
            mModuleId = moduleId;
            mList = list;
        }

        public long getEventId() {
            return mEventId;
        }

        public String getModuleId() {
            return mModuleId;
        }

        public List<ExternalEvent> getList() {
            return mList;
        }
    }

}
