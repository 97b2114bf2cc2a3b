/*
 * Brings the locally stored resource files for one event in line with the download records in that
 * event's database. Each intent runs startSynchronization on the IntentService worker thread.
 * First, records marked not-to-download have their file deleted and their row removed; then
 * records marked to-download are fetched, and their rows are removed once the fetch succeeds. The
 * service listens on EventBus from onCreate to onDestroy, and a CacheClearedEvent or
 * ApplicationClosedEvent sets a shared stop flag that both loops check between files.
 * DownloadsStartedEvent is posted at each start, and DownloadsStoppedEvent once when the service
 * is destroyed.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.busevents.application.ApplicationClosedEvent;
import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.common.busevents.resourcesdownload.DownloadsStartedEvent;
import com.alsadex.common.busevents.resourcesdownload.DownloadsStoppedEvent;
import com.alsadex.dao.DownloadDao;
import de.greenrobot.event.EventBus;
import com.alsadex.models.Download;
import com.alsadex.providers.ImageRessourceProvider;

import java.util.List;

import timber.log.Timber;

/**
 * An {@link android.app.IntentService} subclass for handling asynchronous task
 * requests in a service on a separate handler thread.
 */
public class DownloaderService extends IntentService {

    /**
     * Set by the bus handlers and read by the sync loops. A stopped sync returns early and leaves
     * unprocessed rows in place for a later run.
     */
    boolean mIsStopped = false;

    public DownloaderService() {
        super(DownloaderService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("key_event_id", 0);
        if (eventId == 0) {
            // Not caught in this class, so an id of 0 never reaches startSynchronization.
            throw new IllegalArgumentException("Called DownloaderService with EventID = 0");
        }

        startSynchronization(eventId);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().post(new DownloadsStoppedEvent());
        EventBus.getDefault().unregister(this);
        if (Application.isLog()) {
            Timber.d("Synchronization over, unregistered");
        }
        super.onDestroy();
    }

    /**
     * Any cache event stops the current sync, including the STARTED and ENDED events that
     * ClearCacheService posts for other event ids.
     */
    public void onEvent(CacheClearedEvent event) {
        if (Application.isLog()) {
            Timber.d("Received CacheClearedEvent, stopping sync...");
        }
        stopSynchronization();
    }

    public void onEvent(ApplicationClosedEvent event) {
        if (Application.isLog()) {
            Timber.d("Received ApplicationClosedEvent, stopping sync...");
        }
        stopSynchronization();
    }

    private void stopSynchronization() {
        mIsStopped = true;
    }

    private void startSynchronization(long eventId) {
        if (Application.isLog()) {
            Timber.d("Starting synchronization");
        }
        // Reset per intent so that a stop requested during an earlier intent does not cancel this
        // one.
        mIsStopped = false;
        EventBus.getDefault().post(new DownloadsStartedEvent());

        ImageRessourceProvider imageRessourceProvider = new ImageRessourceProvider(this, eventId);
        imageRessourceProvider.initLoadRessources();

        if (Application.getInstance().getDaoSession(eventId).getDownloadDao() != null) {
            // Suppression des images en trop
            List<Download> list = Application.getInstance().getDaoSession(eventId).getDownloadDao().queryBuilder().where(DownloadDao.Properties.StatusToDownload.eq(false)).list();
            if (list != null) {
                // This counter only advances when logging is on; e.g. with three rows the messages
                // read 1, 2 and 3 over 3.
                int fileNumber = 1;
                for (Download d : list) {
                    if (!mIsStopped) {
                        if (Application.isLog()) {
                            Timber.d("deleting file " + (fileNumber++) + " over " + list.size());
                        }
                        imageRessourceProvider.deleteResource(d.getUrl());
                        // Checked again after the file deletion: if a stop arrived meanwhile, the
                        // row is kept so the next run retries this file.
                        if (!mIsStopped) {
                            Application.getInstance().getDaoSession(eventId).getDownloadDao().delete(d);
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }

            // Chargement des images manqauntes
            list = Application.getInstance().getDaoSession(eventId).getDownloadDao().queryBuilder().where(DownloadDao.Properties.StatusToDownload.eq(true)).list();
            if (list != null) {
                int fileNumber = 1;
                for (Download d : list) {

                    if (!mIsStopped) {
                        Timber.d("downloading file " + (fileNumber++) + " over " + list.size());
                        // A failed download keeps its row, so the file is retried on the next
                        // synchronization. A stop arriving during the download also keeps it.
                        if (imageRessourceProvider.downloadResource(d.getUrl())) {
                            if (!mIsStopped) {
                                Application.getInstance().getDaoSession(eventId).getDownloadDao().delete(d);
                            }
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }
}
