/*
 * Uploads a photobooth picture for a module. internalExecute first uses GEPicasso to downscale the
 * image at mFilePath to fit within 900 by 900 pixels and saves it as a temporary bitmap, shrinking
 * the target after each OutOfMemoryError. It then determines a MIME type and sends the file, with
 * the layer and capture time, through the event's service. Network timeouts or lost connectivity
 * give 3, a missing token gives 4, and other failures give 2.
 */
package com.alsadex.common.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.NetworkUtils;

import java.net.SocketTimeoutException;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

import timber.log.Timber;

public class PhotoboothPictureUploadTask extends GETask {

    @JsonProperty("filePath")
    private String mFilePath;

    @JsonProperty("layer")
    private String mLayer;

    @JsonProperty("moduleId")
    private String mModuleId;

    /**
     * Time the photo was taken, sent with the upload. This is separate from the inherited
     * timestamp of the last run.
     */
    @JsonProperty("timestampPhotoTaken")
    private long mTimeStampPhotoTaken;

    public PhotoboothPictureUploadTask() {
    }

    public PhotoboothPictureUploadTask(long eventId, String moduleId, String filePath, String layer,
                                       long timeStampPhotoTaken) {
        super(eventId, false);
        mFilePath = filePath;
        mLayer = layer;
        mModuleId = moduleId;
        mTimeStampPhotoTaken = timeStampPhotoTaken;
    }

    @Override
    public int internalExecute(Context context) {
        int msgError = 1;
        Timber.d("Uploading photobooth picture");
        Context appContext = Application.getInstance();
        Uri imageUri = Uri.parse(mFilePath);
        Uri uri = null;
        // Divisor of the 900-pixel target: the values 1, 2, 4 and 8 give bounds of 900, 450, 225
        // and 112 pixels.
        int sampleSize = 1;
        boolean retry = false;
        do {
            try {
                final Bitmap bitmap = GEPicasso.with(context).load(imageUri).resize(900 / sampleSize, 900 / sampleSize).centerInside().get();
                if (bitmap == null) {
                    Timber.e("Error while decoding uri %s", imageUri);
                } else {
                    uri = BitmapUtils.saveTempBitmap(context, bitmap);
                }
                // If decoding or saving yields nothing, the original image Uri is uploaded without
                // resizing.
                if (uri == null) {
                    uri = imageUri;
                }
                retry = false;
            } catch (OutOfMemoryError e) {
                Timber.w("OOM with sampleSize %d, increasing sampleSize", sampleSize);
                sampleSize *= 2;
                // The fourth OutOfMemoryError raises sampleSize to 16 and ends the loop. uri is
                // then still null, so the task returns 2.
                retry = sampleSize >= 16 ? false : true;
            } catch (Exception e) {
                // Any other decoding error returns 2 at once, with no upload attempt.
                Timber.e(e, "Error while decoding uri %s", imageUri);
                return 2;
            }
        } while (retry);
        if (uri == null) {
            return 2;
        }

        // The content resolver's type is tried first. When it is empty, the extension of the Uri
        // path is mapped to a MIME type instead.
        String mimeType = appContext.getContentResolver().getType(uri);
        if (TextUtils.isEmpty(mimeType)) {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.getPath());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        }
        TypedFile typeFile = new TypedFile(mimeType, FileUtils.fileFromUri(appContext.getContentResolver(), uri));

        try {
            Application.getInstance().getJacksonV4Service(getEventId()).uploadPhotoboothPicture(mModuleId, typeFile, mLayer, mTimeStampPhotoTaken);
            Timber.d("Photobooth picture successfully uploaded");
        } catch (RetrofitError exception) {
            // Only a network-kind error caused by a timeout, or raised with no connectivity, gives
            // 3. Other network errors and HTTP errors give 2.
            if (exception.isNetworkError() && (exception.getCause() instanceof SocketTimeoutException || !NetworkUtils.hasNetwork())) {
                Timber.w("Network error while sending photobooth image, trying again later");
                msgError = 3;
            } else {
                Timber.e(exception, "Error while sending picture, msgError is : " + exception.getMessage());
                msgError = 2;
            }
        } catch (MissingTokenException e) {
            Timber.e(e, "Missing token sending photobooth image... aborting.");
            return 4;
        } catch (Exception e) {
            Timber.e(e, "Error while sending picture");
            msgError = 2;
        }

        return msgError;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhotoboothPictureUploadTask that = (PhotoboothPictureUploadTask) o;

        // Two tasks are equal when they upload the same file path for the same event. Layer,
        // module and capture time are ignored.
        return !(mFilePath != null ? !mFilePath.equals(that.mFilePath) : that.mFilePath != null) && getEventId() == that.getEventId();

    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PhotoboothPictureUploadTask{");
        sb.append("mFilePath='").append(mFilePath).append('\'');
        sb.append(", mLayer='").append(mLayer).append('\'');
        sb.append(", super=").append(super.toString());
        sb.append('}');
        return sb.toString();
    }

}
