package com.alsadex.common.busevents.resourcesdownload;

/**
 * Event to send when starting downloads
 */
public class DownloadsStartedEvent {
}
