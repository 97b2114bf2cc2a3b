package com.alsadex.modules.eventslauncher;

/**
 * Holds the bus event that tells the events list whether its list is being retrieved.
 */
public class EventsListActivity {

    public static class OnRetrieveStateChanged {
        /**
         * True while retrieval runs; false once the list is no longer being retrieved.
         */
        public final boolean refreshing;

        public OnRetrieveStateChanged(boolean refreshing) {
            this.refreshing = refreshing;
        }
    }
}
