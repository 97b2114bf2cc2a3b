package com.alsadex.common.busevents.profile;

/**
 * Payload-free marker; posting it is the whole signal.
 */
public class onUpdateProfilePictureFinishedEvent {
    // Event to receive when the profile picture update is finished
}
