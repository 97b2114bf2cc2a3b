/*
 * Uploads one note attachment, named by its URI, to the server for the task's event and reports
 * the result as an integer status. internalExecute first turns the URI into a TypedFile through
 * getTypedFile, then calls the upload service. Status 1 follows success, 3 follows a timeout or
 * missing network, and 2 follows every other failure, including a file that cannot be resolved. An
 * expired token is invalidated and the upload runs once more, with a transient flag limiting this
 * to one retry.
 */
package com.alsadex.common.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.NetworkUtils;

import java.io.File;
import java.net.SocketTimeoutException;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

import timber.log.Timber;

public class UploadNoteFileTask extends GETask {

	@JsonProperty("fileId")
	private String fileId;
	@JsonProperty("fileUri")
	private String fileUri;
	@JsonProperty("noteTimestamp")
	private long noteTimestamp;
	@JsonProperty("type")
	private String type;

	/**
	 * Set only while the nested retry runs, so a second expiry cannot recurse again; it is reset
	 * in finally so a later run of the same task can retry once more.
	 */
	private transient boolean retryingAfterExpiredToken;
	
	public UploadNoteFileTask() {
		super();
	}
	
	/**
	 * 
	 * @param eventId
	 * @param fileId name of the file on the server
	 * @param fileUri uri of the file to send
	 * @param noteTimestamp timestamp of the note corresponding to this file
	 * @param type
	 */
	public UploadNoteFileTask(final long eventId, final String fileId, final String fileUri, final long noteTimestamp, final String type) {
		super(eventId, false);
		this.fileId = fileId;
		this.fileUri = fileUri;
		this.noteTimestamp = noteTimestamp;
		this.type = type;
	}
	
	@Override
	protected int internalExecute(Context context) {
		// Default result for any failure not handled below, including a null TypedFile, which
		// skips the upload entirely.
		int status = 2;

		Timber.d("Trying to send file %s...", fileUri);

		TypedFile typedFile = getTypedFile(context);
		if (typedFile != null) {
			// Read before the call so that exactly this token is invalidated if the server reports
			// it expired.
			String token = Application.getInstance().getAccessToken(getEventId());
			long start = SystemClock.elapsedRealtime();
			try {
				// retrofit call
				Application.getInstance().getJacksonV4Service(getEventId()).uploadMyVisitFile(fileId, typedFile, noteTimestamp, type);
				Timber.d("File note successfully sent in %d ms", SystemClock.elapsedRealtime() - start);
				status = 1;
			} catch (ExpiredTokenException e) {
				Timber.w(e, "ExpiredTokenException error");
				ProfileAuthHelper.invalidateToken(context, token);
				// After invalidation the task calls itself once more; a further expiry in that
				// attempt keeps status 2.
				if (!retryingAfterExpiredToken) {
					retryingAfterExpiredToken = true;
					try {
						status = internalExecute(context);
					} finally {
						retryingAfterExpiredToken = false;
					}
				}
			} catch (RetrofitError retrofitError) {
				// Only a socket timeout or lost connectivity gives 3; any other Retrofit error
				// leaves status at 2.
				if (retrofitError.getCause() instanceof SocketTimeoutException || !NetworkUtils.hasNetwork()) {
					Timber.w(retrofitError, "Network error while sending a note file in %d ms, trying again later", SystemClock.elapsedRealtime() - start);
					status = 3;
				}
			} catch (Throwable t) {
				Timber.e(t, "Failed to send a file note in %d ms", SystemClock.elapsedRealtime() - start);
			}
		}

		return status;
	}

	/**
	 * Returns null when the URI yields no MIME type or no file, or when resolving it throws; the
	 * exception is logged, not rethrown.
	 */
	private TypedFile getTypedFile(Context context) {
		TypedFile typedFile = null;

		try {
			Uri uri = Uri.parse(fileUri);
			String mimeType = FileUtils.mimeTypeFromUri(context.getContentResolver(), uri);

			if (!TextUtils.isEmpty(mimeType)) {
				File file = FileUtils.fileFromUri(context.getContentResolver(), uri);
				if (file != null) {
					typedFile = new TypedFile(mimeType, file);
				}
			}
		} catch (Exception e) {
			Timber.e(e, "Unable to find file %s", fileUri);
		}

		return typedFile;
	}
	
	@Override
	public String toString() {
		// The type field is left out of this text.
		return "UploadNoteFileTask{" +
				"fileId='" + fileId + '\'' +
				", fileUri='" + fileUri + '\'' +
				", timestamp=" + noteTimestamp +
				'}';
	}
}
