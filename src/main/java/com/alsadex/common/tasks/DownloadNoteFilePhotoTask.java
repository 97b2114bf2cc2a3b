/*
 * Downloads the file behind a photo note. loadEntity loads the MvLnsPhotoNote row for the task's
 * note id, and cacheResponse writes the server response body to the media cache as TYPE_PHOTO and
 * returns its Uri, which the base task then stores on the note.
 */
package com.alsadex.common.tasks;

import android.content.Context;
import android.net.Uri;

import com.alsadex.dao.DaoSession;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.utils.MediaUtils;

import java.io.IOException;

import retrofit.client.Response;

import timber.log.Timber;

public class DownloadNoteFilePhotoTask extends DownloadNoteFileTask<MvLnsPhotoNote> {

    public DownloadNoteFilePhotoTask() {
    }

    public DownloadNoteFilePhotoTask (long eventId, String blobName, String noteId) {
        super(eventId, blobName, noteId);
    }

    @Override
    protected Uri cacheResponse(Context context, Response response, MvLnsPhotoNote mvLnsPhotoNote) {
        Uri uri = null;

        try {
            uri = MediaUtils.cacheMediaFile(response.getBody(), MediaUtils.TYPE_PHOTO);
        } catch (IOException e) {
            Timber.e(e, "Cannot cache photo file");
        }

        return uri;
    }

    @Override
    protected MvLnsPhotoNote loadEntity(DaoSession daoSession) {
        // A null result here makes the base task return 4 without any network call.
        return daoSession.getMvLnsPhotoNoteDao().load(getNoteId());
    }

}
