/*
 * Uploads a new profile picture, or only a delete flag, for the current event, then posts a sticky
 * finished event. onHandleIntent posts a Runnable to the main looper, which starts an AsyncTask,
 * and returns right away. Under a lock on the class, the task loads the image through Glide at
 * 512x512, center-cropped. sendRequest then writes it to a temp file, works out its MIME type and
 * sends it as a multipart request. The bitmap, file, URI and delete fields are shared by every
 * request this service handles, which is why that work is serialized.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bumptech.glide.Glide;
import com.alsadex.Application;
import com.alsadex.common.busevents.profile.onUpdateProfilePictureFinishedEvent;
import de.greenrobot.event.EventBus;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.FileUtils;

import java.nio.charset.Charset;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

import timber.log.Timber;

public class UpdateProfilePictureService extends IntentService {

	private TypedFile mPhoto = null;
	private Bitmap mBitmap;
	private String mDelete;
	private Uri mUri;
	private Uri mFinalUri;
	private int mSampleSize;

	public static void launchService(Context context, long eventID, Uri uri, String path,String delete) {
		Intent intent = new Intent(context, UpdateProfilePictureService.class);
		intent.putExtra("key_event_id", eventID);
		intent.putExtra("path_profile_picture", path);
		intent.putExtra("delete_photo", delete);
		// A null uri is stored as an empty string, which later skips image loading so only the
		// delete part is sent.
		intent.putExtra("uri", uri != null ? uri.toString() : "");
		context.startService(intent);
	}

	public UpdateProfilePictureService() {
		super(UpdateProfilePictureService.class.getName());
	}


    @Override
    protected void onHandleIntent(Intent intent) {
        long eventID = intent.getLongExtra("key_event_id", 0);
        mDelete = intent.getStringExtra("delete_photo");
		mUri = Uri.parse(intent.getStringExtra("uri"));
		// Final copies for the anonymous classes: onHandleIntent returns before the task runs, so
		// a later intent may overwrite mDelete and mUri before this task reads them.
		final String delete = mDelete;
		final Uri uri = mUri;
        if(eventID != 0) {
			Timber.d("Uploading profile picture...");
			mFinalUri = null;
            mSampleSize = 1;
			boolean success = false;
			// Runs once unless posting throws OutOfMemoryError; each OOM doubles mSampleSize (1,
			// 2, 4, 8), and reaching 16 ends the loop.
			while(!success) {

				try {

					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							new AsyncTask<Void, Void, String>() {
								@Override
								protected String doInBackground(Void... params) {
									// Class-level lock so two queued tasks cannot interleave their
									// writes to the shared fields between load and upload.
									synchronized (UpdateProfilePictureService.class) {
										// Restores this request's values, which another intent may
										// have replaced since they were captured.
										mDelete = delete;
										mUri = uri;
										mBitmap = null;
										mPhoto = null;
										try {
											if(!TextUtils.isEmpty(mUri.toString())) {
												// get() blocks until Glide has decoded the image, so
												// this must stay off the main thread, inside
												// doInBackground.
												mBitmap = Glide.with(getApplicationContext())
																.load(mUri)
																.asBitmap().override(512,512)
																.centerCrop()
																.into(Integer.MIN_VALUE, Integer.MIN_VALUE)
																.get();
											}
											sendRequest();
										} catch(Exception e) {
											Timber.e("Cannot load bitmap", e);
										}
									}
									return null;
								}

								@Override
								protected void onPostExecute(String result) {
									// Posted whether or not the upload worked; the event carries
									// no result.
									notifyFinishedRequest();
								}
							}.execute();
						}
					});
					success = true;
				} catch(OutOfMemoryError e) {
					Timber.w("OOM with sampleSize %d, increasing sampleSize", mSampleSize);
					mSampleSize *= 2;
					success = mSampleSize >= 16;
				} catch(Exception exc) {
					Timber.e(exc, "Error while decoding uri %s", mUri);
					return;
				}
			}
        }
		return;
	}

	/**
	 * mDelete must be non-null: getBytes on null throws, and the caller's catch only logs it.
	 */
	private void sendRequest() {
		if(mBitmap != null) {
			mFinalUri = BitmapUtils.saveTempBitmap(Application.getInstance()
					.getApplicationContext(), mBitmap);

			// Falls back to the source URI when the temp bitmap could not be saved.
			if(mFinalUri == null) {
				mFinalUri = mUri;
			}

			//Generate the Mime Type automatically
			String mime = Application.getInstance()
					.getContentResolver()
					.getType(mFinalUri);
			// getType gives null for URIs the resolver has no type for, such as plain files, so
			// the type is guessed from the path's extension.
			if (TextUtils.isEmpty(mime)) {
				String ext = MimeTypeMap.getFileExtensionFromUrl(mFinalUri.getPath());
				mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			}
			mPhoto = new TypedFile(mime, FileUtils.fileFromUri(Application.getInstance().getContentResolver(), mFinalUri));
		}

		try {
			TypedByteArray deletePart =  new TypedByteArray("application/json", mDelete.getBytes(Charset.forName("UTF-8")));
			// The event id comes from Application, not from the intent that launched this service.
			Application.getInstance().getJacksonV4Service(Application.getInstance().getEventId())
					.updateProfilePicture(String.valueOf(Application.getInstance().getEventId()), mPhoto, deletePart);
			Timber.d( "Profile Picture updated !");
		} catch(RetrofitError error) {
			Timber.e("Error while trying to upload profile picture", error);
		}
	}

	private void notifyFinishedRequest() {
		EventBus.getDefault().postSticky(new onUpdateProfilePictureFinishedEvent());
	}
}
