package com.alsadex.common.busevents.profile;

/**
 * Payload-free marker; posting it is the whole signal.
 */
public class onUpdateProfileAvailabilityOrStatusEvent {
    // Event to update availability
}
