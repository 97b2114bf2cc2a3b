/*
 * Downloads the file behind a video note. It loads the MvLnsVideoNote row by note id and caches
 * the response body as TYPE_VIDEO. It then builds a thumbnail from the cached video and sets the
 * thumbnail's Uri string on the note before the base task saves the note.
 */
package com.alsadex.common.tasks;

import android.content.Context;
import android.net.Uri;

import com.alsadex.dao.DaoSession;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.utils.MediaUtils;

import java.io.IOException;

import retrofit.client.Response;

import timber.log.Timber;

public class DownloadNoteFileVideoTask extends DownloadNoteFileTask<MvLnsVideoNote> {

    public DownloadNoteFileVideoTask() {
    }

    public DownloadNoteFileVideoTask (long eventId, String blobName, String noteId) {
        super(eventId, blobName, noteId);
    }

    @Override
    protected Uri cacheResponse(Context context, Response response, MvLnsVideoNote mvLnsVideoNote) {
        Uri uri = null;

        try {
            uri = MediaUtils.cacheMediaFile(response.getBody(), MediaUtils.TYPE_VIDEO);

            // if file has successfully been downloaded
            if (uri != null) {
                // A thumbnail failure is only logged. The video Uri is still returned, so the note
                // gets its file without a thumb.
                try {
                    // create thumb for downloaded video
                    final Uri thumbUri = MediaUtils.cacheVideoThumb(uri);
                    // set uri as valid uri string
                    if (thumbUri != null) mvLnsVideoNote.setThumb(thumbUri.toString());
                } catch (IOException e) {
                    Timber.e(e, "Cannot create thumb for video");
                }
            }

        } catch (IOException e) {
            Timber.e(e, "Cannot cache video file");
        }

        // setThumb only changes the in-memory note. The change reaches storage when the base task
        // calls update() after setting the Uri.
        return uri;
    }

    @Override
    protected MvLnsVideoNote loadEntity(DaoSession daoSession) {
        return daoSession.getMvLnsVideoNoteDao().load(getNoteId());
    }

}
