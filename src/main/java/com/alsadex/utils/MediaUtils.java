/*
 * Keeps the app's media files and reads picture orientation. Downloaded note media and video
 * thumbnails go under a "media" folder in the app's private files directory, which getMediaDir
 * creates on first use. Camera JPEGs go to a temporary cache file with their rotation stored as
 * EXIF, and savePictureInPublic copies a picture into the shared MediaStore.
 * getTransformationMatrix reads an orientation back, from MediaStore or EXIF, and turns it into a
 * Matrix that draws the picture upright.
 */
package com.alsadex.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.alsadex.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import retrofit.mime.TypedInput;
import timber.log.Timber;

public class MediaUtils {

    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private static final String MEDIA_DIR = "media";

    /**
     * Writes a downloaded note file (1 photo, 2 video, 3 audio) to the app's media cache and gives
     * its file Uri.
     */
    public static Uri cacheMediaFile(TypedInput body, int type) throws IOException {
        // With no body nothing is written and the caller gets null.
        if (body == null) {
            return null;
        }
        // A random UUID name keeps downloads from replacing one another; the extension comes from
        // the MIME type first and from the type code second.
        File file = new File(getMediaDir(), UUID.randomUUID() + extension(type, body.mimeType()));
        InputStream in = body.in();
        OutputStream out = new FileOutputStream(file);
        try {
            StreamUtils.copyStream(in, out);
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Makes a JPEG thumbnail of a cached video file; null when the video gives no frame.
     */
    public static Uri cacheVideoThumb(Uri videoUri) throws IOException {
        // createVideoThumbnail takes a file path, so videoUri must be a file Uri such as the ones
        // cacheMediaFile returns.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoUri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumb == null) {
            return null;
        }
        File file = new File(getMediaDir(), UUID.randomUUID() + "_thumb.jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            StreamUtils.closeQuietly(out);
            // Recycling in finally frees the bitmap's memory even when compress throws; the bitmap
            // can't be used afterwards.
            thumb.recycle();
        }
        return Uri.fromFile(file);
    }

    /**
     * Writes the JPEG bytes to a temporary file of the cache, its EXIF orientation set to the
     * rotation in degrees (0, 90, 180 or 270). Null when it can't be written.
     */
    public static File saveTempJpegWithOrientation(Context context, byte[] jpeg, int orientationDegrees) {
        File file = new File(context.getCacheDir(), "tmp_" + UUID.randomUUID() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(jpeg);
            // The stream is closed before ExifInterface reopens the file so every byte is on disk.
            // It is then set to null so that finally doesn't close it a second time.
            out.close();
            out = null;
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(degreesToExif(orientationDegrees)));
            // saveAttributes rewrites the file with the new tag; an IOException here also gives
            // null.
            exif.saveAttributes();
            return file;
        } catch (IOException e) {
            Timber.e(e, "Cannot write temporary jpeg");
            return null;
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    /**
     * Copies the picture into the public pictures of the device (MediaStore) and gives its new
     * Uri; null when it fails.
     */
    public static Uri savePictureInPublic(ContentResolver contentResolver, Uri source) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        Uri target = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // The MediaStore row is created first to get a target to write to. If the copy then
            // fails, the catch deletes the row so no empty picture stays in the gallery.
            target = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (target == null) {
                return null;
            }
            in = contentResolver.openInputStream(source);
            out = contentResolver.openOutputStream(target);
            // Either open call can return null; throwing sends that case through the same cleanup
            // as a failed copy.
            if (in == null || out == null) {
                throw new IOException("Cannot open " + source + " or " + target);
            }
            StreamUtils.copyStream(in, out);
            return target;
        } catch (IOException | SecurityException e) {
            Timber.e(e, "Cannot save picture %s", source);
            if (target != null) {
                contentResolver.delete(target, null, null);
            }
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }
    }

    /**
     * The rotation (and mirror) that shows the picture upright, from its EXIF orientation, or the
     * MediaStore orientation for gallery content; identity when unknown.
     */
    public static Matrix getTransformationMatrix(ContentResolver contentResolver, Uri uri, boolean isFileProvider) throws IOException {
        Matrix matrix = new Matrix();
        int exifOrientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            // Gallery content is asked for MediaStore's ORIENTATION column, in degrees, and that
            // rotation is returned as it is. When the cursor has no row, the method goes on and
            // returns the identity matrix.
            if ("content".equals(uri.getScheme()) && !isFileProvider) {
                Cursor cursor = contentResolver.query(uri, new String[] {MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            matrix.postRotate(cursor.getInt(0));
                            return matrix;
                        }
                    } finally {
                        cursor.close();
                    }
                }
            } else if ("content".equals(uri.getScheme())) {
                // For FileProvider content the MediaStore column isn't used; the EXIF tag is read
                // from the stream instead.
                InputStream in = contentResolver.openInputStream(uri);
                if (in != null) {
                    try {
                        exifOrientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    } finally {
                        StreamUtils.closeQuietly(in);
                    }
                }
            } else {
                // A file Uri gives its path; any other scheme is tried with the whole Uri text as
                // a path. An IOException from ExifInterface here propagates out of the method.
                String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
                exifOrientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
        } catch (IllegalArgumentException | SecurityException e) {
            // On these failures the orientation stays normal and the identity matrix is returned.
            Timber.w(e, "Cannot read orientation of %s", uri);
        }
        // setRotate and setScale reset the matrix, and postScale mirrors after the rotation. For
        // example, TRANSPOSE is a 90° turn followed by a left-right flip.
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                break;
        }
        return matrix;
    }

    private static int degreesToExif(int degrees) {
        // The double modulo brings any angle into 0..359, so -90 becomes 270 and gives ROTATE_270;
        // other angles such as 45 give NORMAL.
        switch (((degrees % 360) + 360) % 360) {
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    private static String extension(int type, String mimeType) {
        if (mimeType != null) {
            // These are substring tests in this order, and the first match wins. "video/3gpp"
            // gives .3gp and "audio/mpeg" with TYPE_AUDIO gives .mp3, while "video/mpeg" falls
            // through to .mp4 from the type code.
            if (mimeType.contains("png")) {
                return ".png";
            } else if (mimeType.contains("3gp")) {
                return ".3gp";
            } else if (mimeType.contains("aac") || mimeType.contains("mp4a") || mimeType.contains("m4a")) {
                return ".m4a";
            } else if (mimeType.contains("mpeg") && type == TYPE_AUDIO) {
                return ".mp3";
            }
        }
        switch (type) {
            case TYPE_PHOTO:
                return ".jpg";
            case TYPE_VIDEO:
                return ".mp4";
            case TYPE_AUDIO:
                return ".m4a";
            default:
                // An unknown type with no matching MIME type gives a file with no extension.
                return "";
        }
    }

    private static File getMediaDir() throws IOException {
        File dir = new File(Application.getInstance().getFilesDir(), MEDIA_DIR);
        // When the folder can't be created, the caching methods fail with this IOException rather
        // than at the file open.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return dir;
    }
}
