package com.alsadex.common.busevents.resourcesdownload;

/**
 * Event to send when stopping downloads
 */
public class DownloadsStoppedEvent {
}
