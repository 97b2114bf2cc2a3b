/*
 * Reads the event id extra on a worker thread and logs an error when it is missing or 0; no other
 * work happens for any id.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import timber.log.Timber;

public class DownloadNoteFilesService extends IntentService {

    public DownloadNoteFilesService() {
        super(DownloaderService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("key_eventId", 0);
        if (eventId == 0) {
            Timber.e("Found eventId=0 in DownloadNoteFilesService, aborting");
        }
    }
}
