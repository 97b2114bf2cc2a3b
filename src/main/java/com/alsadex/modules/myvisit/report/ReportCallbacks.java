/*
 * Declares three event types for a report's start, success and failure. Each one carries only the
 * event id, through the shared ReportEvent base.
 */
package com.alsadex.modules.myvisit.report;

/**
 * Bus events of a my visit report request (a SendMyVisitTask with report modules), by event id.
 */
public class ReportCallbacks {

    public static class OnReportStartEvent extends ReportEvent {
        public OnReportStartEvent(long eventId) {
            super(eventId);
        }
    }

    public static class OnReportEndSuccess extends ReportEvent {
        public OnReportEndSuccess(long eventId) {
            super(eventId);
        }
    }

    public static class OnReportEndError extends ReportEvent {
        public OnReportEndError(long eventId) {
            super(eventId);
        }
    }

    public static class ReportEvent {
        private final long mEventId;

        /**
         * Package-private, so only this package, including the subclasses here, can create events.
         */
        ReportEvent(long eventId) {
            mEventId = eventId;
        }

        public long getEventId() {
            return mEventId;
        }
    }
}
