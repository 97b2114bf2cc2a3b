/*
 * Base for jobs that fetch a note's stored file from the server and point the local note at the
 * cached copy. internalExecute asks the subclass to load the note through the event's DaoSession.
 * It skips the download when the note's current Uri resolves to an existing file. Otherwise it
 * fetches blobName through the event's service, lets the subclass cache the response, and saves
 * the resulting Uri on the note. Subclasses supply only the loading and caching steps, and Jackson
 * restores the concrete subclass from its "@class" name when a stored task is read back.
 */
package com.alsadex.common.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.MvLnsFileNote;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.NetworkUtils;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

@JsonSubTypes({
        @JsonSubTypes.Type(name = "DownloadNoteFilePhotoTask", value = DownloadNoteFilePhotoTask.class),
        @JsonSubTypes.Type(name = "DownloadNoteFileAudioTask", value = DownloadNoteFileAudioTask.class),
        @JsonSubTypes.Type(name = "DownloadNoteFileVideoTask", value = DownloadNoteFileVideoTask.class),
})
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "@class",
        use = JsonTypeInfo.Id.NAME)
public abstract class DownloadNoteFileTask<T extends MvLnsFileNote> extends GETask {

    // Server-side name of the file, passed to getProtectedResource. Together with noteId it
    // defines equality.
    @JsonProperty("blobName")
    private String blobName;

    @JsonProperty("noteId")
    private String noteId;

    // Guards the single retry after an expired token. The transient modifier keeps it out of Java
    // serialization.
    private transient boolean retryingAfterExpiredToken;

    public DownloadNoteFileTask() {
    }

    public DownloadNoteFileTask(long eventId, String blobName, String noteId) {
        // Download tasks never require Wi-Fi, because needWifi is fixed to false here.
        super(eventId, false);
        this.blobName = blobName;
        this.noteId = noteId;
    }

    // Maps a note type string to a concrete task. A null type, or any value other than "photo",
    // "video" or "audio", yields null, so callers must check the result.
    public static DownloadNoteFileTask buildTask(long eventId, String blobName, String noteId, String type) {
        DownloadNoteFileTask task = null;

        if (type != null) {
            switch (type) {
                case "photo":
                    task = new DownloadNoteFilePhotoTask(eventId, blobName, noteId);
                    break;
                case "video":
                    task = new DownloadNoteFileVideoTask(eventId, blobName, noteId);
                    break;
                case "audio":
                    task = new DownloadNoteFileAudioTask(eventId, blobName, noteId);
                    break;
            }
        }

        return task;
    }

    public String getNoteId() {
        return noteId;
    }

    @Override
    protected int internalExecute(Context context) {
        // Stays 1 when the file is already present on disk and nothing is downloaded.
        int resultFlag = 1;

        final DaoSession daoSession = Application.getInstance().getDaoSession(getEventId());

        T note = loadEntity(daoSession);

        // A note missing from the database gives 4 and no request.
        if (note == null) {
            resultFlag = 4;
        } else if (!checkNoteExists(context, note)) {
            // The token is read before the request so that this exact value can be invalidated if
            // the server reports it expired.
            final String accessToken = Application.getInstance().getAccessToken(getEventId());
            final long start = SystemClock.elapsedRealtime();
            try {
                final Uri uri = cacheResponse(context, Application.getInstance().getJacksonV4Service(getEventId()).getProtectedResource(blobName), note);
                // A null Uri from cacheResponse makes setNewUri return 2.
                resultFlag = setNewUri(uri, note);
            } catch (ExpiredTokenException e) {
                Timber.w(e, "ExpiredTokenException error, retrying to refresh and download note");
                ProfileAuthHelper.invalidateToken(context, accessToken);
                // Retries once with a fresh token; a further expiry in that attempt gives 2.
                resultFlag = 2;
                if (!retryingAfterExpiredToken) {
                    retryingAfterExpiredToken = true;
                    try {
                        resultFlag = internalExecute(context);
                    } finally {
                        // The reset happens in finally so that an exception from the nested run
                        // cannot leave the guard set and block the retry on a later execution of
                        // this task.
                        retryingAfterExpiredToken = false;
                    }
                }
            } catch (RetrofitError exception) {
                // A timeout cause, or no connectivity at all, gives 3. Any other Retrofit error
                // gives 2.
                if (exception.getCause() instanceof SocketTimeoutException || !NetworkUtils.hasNetwork()) {
                    // log the timed-out attempt and run the job again later
                    Timber.w(exception, "Network error while downloading a note file in %d ms, trying again later", SystemClock.elapsedRealtime() - start);
                    resultFlag = 3;
                } else {
                    resultFlag = 2;
                }
            } catch (Throwable throwable) {
                // Catches everything else, including Errors, so a failed download comes back as 2
                // instead of propagating to the caller.
                Timber.e(throwable, "Failed to download a file note in %d ms", SystemClock.elapsedRealtime() - start);
                resultFlag = 2;
            }
        }

        return resultFlag;
    }

    // Returns 1 only when a Uri was produced and note.update() succeeded. A null Uri or a failing
    // update gives 2, though after a failed update the in-memory note still holds the new Uri
    // string.
    private int setNewUri(Uri uri, T note) {
        int flag = 2;

        if (uri != null) {
            note.setUri(uri.toString());
            try {
                note.update();
                flag = 1;
            } catch (Exception e) {
                Timber.e(e, "Cannot update entity's note");
            }
        }

        return flag;
    }

    // True only when the note has a non-empty Uri that FileUtils resolves to a file present on
    // disk. A Uri whose file has been deleted returns false and triggers a fresh download.
    protected boolean checkNoteExists(Context context, T note) {
        boolean exists = false;

        if (note != null) {
            String uriStr = note.getUri();
            if (!TextUtils.isEmpty(uriStr)) {
                Uri uri = Uri.parse(uriStr);

                File file = FileUtils.fileFromUri(context.getContentResolver(), uri);
                if (file != null && file.exists()) {
                    exists = true;
                }
            }
        }

        return exists;
    }

    @Override
    protected long minRetryInterval() {
        // Download tasks become retryable after 5 minutes, instead of GETask's one-hour default.
        return TimeUnit.MINUTES.toMillis(5);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadNoteFileTask that = (DownloadNoteFileTask) o;

        if (blobName != null ? !blobName.equals(that.blobName) : that.blobName != null)
            return false;
        if (noteId != null ? !noteId.equals(that.noteId) : that.noteId != null) return false;

        return true;
    }

    // Receives the raw server response and returns the cached file's Uri, or null on failure.
    protected abstract Uri cacheResponse(Context context, Response response, T mvLnsFileNote);

    protected abstract T loadEntity(DaoSession daoSession);
}
