/*
 * Runnable that looks up one external event on the server by a code, stores it in the provider and
 * reports progress on the default EventBus. It first posts RequestExternalEventStarted, then
 * either RequestExternalEventEnded with the fetched event or RequestExternalEventError with a
 * message ready to show. Every message carries the event id and module id from BaseEventsListTask
 * so subscribers can match it to its request. The Retrofit method returns the event directly, so
 * run blocks its thread until a response or failure arrives.
 */
package com.alsadex.modules.eventslauncher;

import com.alsadex.Application;
import com.alsadex.exceptions.UnknownEventException;
import de.greenrobot.event.EventBus;
import com.alsadex.models.ExternalEvent;
import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;
import com.alsadex.sforl.R;

import retrofit.RetrofitError;

public class RequestExternalEventTask extends BaseEventsListTask implements Runnable{


    private String mCode;
    private Long mEvtId;


    public RequestExternalEventTask(EventsLauncherModuleProvider provider, String code, Long evtId) {
        super(provider);
        mCode = code;
        mEvtId = evtId;
    }

    @Override
    public void run() {
        // Posted before any network work, so listeners see a start for every attempt, including
        // ones that fail at once.
        EventBus.getDefault().post(new RequestExternalEventStarted(getEventId(), getModuleId()));
        try {
            ExternalEvent externalEvent = Application.getInstance().getJacksonV4Service(getEventId()).getExternalEventWithCode(mCode);
            // The event is marked as manually added and tagged with this task's module id before
            // the provider stores it, so the stored object carries both values.
            externalEvent.setManuallyAdded(true);
            externalEvent.setModuleId(getModuleId());
            getProvider().addExternalEvent(externalEvent);
            // Reached only when both the fetch and the provider insert succeed; a throw in either
            // one skips this line and lands in a catch.
            EventBus.getDefault().post(new RequestExternalEventEnded(getEventId(), getModuleId(), externalEvent));
        } catch (RetrofitError e) {
            // Network failures such as no connection or a timeout get the short network message;
            // HTTP, conversion and unexpected failures get the generic error text.
            if (e.isNetworkError())
                EventBus.getDefault().post(new RequestExternalEventError(getEventId(), getModuleId(), Application.getInstance()
                        .getString(R.string.error_network_small)));
            else
                EventBus.getDefault().post(new RequestExternalEventError(getEventId(), getModuleId(), Application.getInstance()
                        .getString(R.string.error)));
        } catch (UnknownEventException we) {
            // This catch has to come before catch (Exception), which would otherwise take it; its
            // message is a fixed English string, not a resource.
            EventBus.getDefault().post(new RequestExternalEventError(getEventId(), getModuleId(), "Wrong code"));
        } catch (Exception e) {
            // Anything else, including a null event reaching setManuallyAdded, ends as the generic
            // error, so no Exception escapes run.
            EventBus.getDefault().post(new RequestExternalEventError(getEventId(), getModuleId(), Application.getInstance()
                    .getString(R.string.error)));
        }

    }


    static class RequestExternalEventStarted{
        private long mEventId;
        private String mModuleId;

        RequestExternalEventStarted(long eventId, String moduleId){
            mEventId = eventId;
            mModuleId = moduleId;
        }

        public long getEventId() {
            return mEventId;
        }

        public String getModuleId() {
            return mModuleId;
        }
    }

    static class RequestExternalEventEnded{
        private long mEventId;
        private String mModuleId;
        private ExternalEvent mExternalEvent;

        RequestExternalEventEnded(long eventId, String moduleId, ExternalEvent externalEvent){
            mEventId = eventId;
            mModuleId = moduleId;
            mExternalEvent = externalEvent;
        }

        public ExternalEvent getExternalEvent() {
            return mExternalEvent;
        }

        public long getEventId() {
            return mEventId;
        }

        public String getModuleId() {
            return mModuleId;
        }
    }

    /**
     * The message is ready to display: either a localized string or the literal "Wrong code".
     */
    static class RequestExternalEventError{
        private long mEventId;
        private String mModuleId;
        private String mErrorMessage;

        RequestExternalEventError(long eventId, String moduleId, String errorMessage){
            mEventId = eventId;
            mModuleId = moduleId;
            mErrorMessage = errorMessage;
        }

        public long getEventId() {
            return mEventId;
        }

        public String getModuleId() {
            return mModuleId;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }
    }
}
