/*
 * Reads the size and quality limits from the options map and returns the original file untouched
 * when none applies. Otherwise it measures the image, scales it down to fit the limits, and writes
 * a new JPEG. The JPEG goes into the external cache directory, or into the internal cache when
 * there is none. Each call that compresses creates a new uniquely named file.
 */
package com.alsadex.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Shrinks a picked picture as the picker options ask (compressImageMaxWidth,
 * compressImageMaxHeight, compressImageQuality from 0 to 1) into a JPEG of the cache.
 */
public class CompressionUtils {

    public File compressImage(Activity activity, ReadableMap options, String originalImagePath, int width, int height) throws IOException {
        Integer maxWidth = options != null && options.hasKey("compressImageMaxWidth") ? options.getInt("compressImageMaxWidth") : null;
        Integer maxHeight = options != null && options.hasKey("compressImageMaxHeight") ? options.getInt("compressImageMaxHeight") : null;
        Double quality = options != null && options.hasKey("compressImageQuality") ? options.getDouble("compressImageQuality") : null;

        // With no size limit and a quality of 1 or more, the original path is returned and no file
        // is written.
        if (maxWidth == null && maxHeight == null && (quality == null || quality >= 1)) {
            // nothing asked: the original is kept
            return new File(originalImagePath);
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originalImagePath, bounds);
        // Only the header is decoded here. When it gives no size, the width and height passed by
        // the caller are used instead.
        int srcWidth = bounds.outWidth > 0 ? bounds.outWidth : width;
        int srcHeight = bounds.outHeight > 0 ? bounds.outHeight : height;

        int targetWidth = maxWidth != null ? Math.min(maxWidth, srcWidth) : srcWidth;
        int targetHeight = maxHeight != null ? Math.min(maxHeight, srcHeight) : srcHeight;
        // Taking the smaller scale keeps the aspect ratio. For example, 4000x3000 with a 1000x1000
        // limit gives min(0.25, 0.333) = 0.25, so the output is 1000x750. Limits above the source
        // size clamp the ratio at 1, so images are never enlarged.
        float ratio = Math.min((float) targetWidth / srcWidth, (float) targetHeight / srcHeight);

        Bitmap original = BitmapFactory.decodeFile(originalImagePath);
        if (original == null) {
            throw new IOException("Cannot decode " + originalImagePath);
        }
        // At a ratio of 1 the decoded bitmap is compressed as is. Math.max(1, …) keeps each side
        // at one pixel or more for extreme ratios.
        Bitmap resized = ratio < 1f
                ? Bitmap.createScaledBitmap(original, Math.max(1, Math.round(srcWidth * ratio)), Math.max(1, Math.round(srcHeight * ratio)), true)
                : original;

        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File out = new File(dir, "compressed-" + UUID.randomUUID() + ".jpg");
        FileOutputStream os = new FileOutputStream(out);
        try {
            // The quality is clamped to 0..1 and scaled to JPEG's 0..100, so 0.8 becomes 80. When
            // no quality is given, 100 is used and only the resize applies.
            int q = quality == null ? 100 : (int) Math.round(Math.max(0, Math.min(1, quality)) * 100);
            resized.compress(Bitmap.CompressFormat.JPEG, q, os);
        } finally {
            StreamUtils.closeQuietly(os);
            // The scaled bitmap is recycled only when it is a separate object, so the same bitmap
            // is never recycled twice. This finally block also runs when compress throws.
            if (resized != original) {
                resized.recycle();
            }
            original.recycle();
        }
        return out;
    }
}
