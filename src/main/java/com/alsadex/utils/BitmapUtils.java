package com.alsadex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class BitmapUtils {
    private static final int ASSET_PREFIX_LENGTH = "file:///android_asset/".length();

    /**
     * The view must already be measured; a zero measured size makes createBitmap throw.
     */
    public static Bitmap getBitmapFromTextView(TextView textview) {
        final Bitmap b = Bitmap.createBitmap(textview.getMeasuredWidth(), textview.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        final Canvas c = new Canvas(b);
        textview.layout(0, 0, c.getWidth(), c.getHeight());
        textview.draw(c);
        return b;
    }

    /**
     * Creates a new bitmap which is a power of two's size and recycles the source bitmap
     */
    public static Bitmap getBottomMiddleBitmapForTexture(Bitmap b) {
        // Example: a 100x60 bitmap becomes a texture of the nearest powers of two, with the image
        // centred horizontally and aligned to the bottom.
        final int width = MathUtils.nearestPowerOf2(b.getWidth());
        final int height = MathUtils.nearestPowerOf2(b.getHeight());

        final Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(output);
        canvas.drawBitmap(b, (width-b.getWidth())/2, height-b.getHeight(), new Paint());
        // The source is recycled, so callers must not use b after this call.
        b.recycle();
        return output;
    }
    
    /**
     * Returns null when external cache storage is unavailable or the file cannot be created.
     */
    public static Uri saveTempBitmap(Context ctx, Bitmap b) {
        Uri save = null;
        final File cacheDir = ctx.getExternalCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            FileOutputStream out = null;
            try {
                String filename = cacheDir.getAbsolutePath() + File.separator
                        + FileUtils.generateFileName("jpg");
                out = new FileOutputStream(filename);
                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                save = Uri.fromFile(new File(filename));
        
            } catch (FileNotFoundException e) {
                Timber.w(e, "Cannot save temp bitmap");
            } finally {
                StreamUtils.closeQuietly(out);
            }
        }
        return save;
    }

    public static void saveBitmap(Bitmap b, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            b.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (Exception e) {
            Timber.e(e, "Error while saving bitmap to %s", path);
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    /**
     * Colors are comma-separated decimal ints; any other token throws NumberFormatException.
     */
    public static Bitmap generateBitmapColorIndicator(String colors, boolean horizontalBitmap) {
        String[] split = colors.split(",");
        
        int[] values = new int[split.length];
        int count = 0;
        for(String string : split) {
            values[count++] = Integer.parseInt(string);
        }
        return generateBitmapColorIndicator(values, horizontalBitmap);
    }

    /**
     * One pixel per color: a 1xN column when horizontalBitmap is true, an Nx1 row otherwise.
     * Antialiasing, filtering and dithering are off so each pixel gets its exact color.
     */
    public static Bitmap generateBitmapColorIndicator(int[] colors, boolean horizontalBitmap) {
        Bitmap bitmap;
        Canvas canvas;
        Paint paint;
        int i = 0;
        if (horizontalBitmap) {
            bitmap = Bitmap.createBitmap(1, colors.length, Bitmap.Config.ARGB_8888);
            // Density 0 stops the bitmap from being rescaled for the screen density.
            bitmap.setDensity(Bitmap.DENSITY_NONE);
            canvas = new Canvas(bitmap);
            paint = new Paint();
            paint.setAntiAlias(false);
            paint.setFilterBitmap(false);
            paint.setDither(false);

            for (int color : colors) {
                paint.setColor(color);
                canvas.drawPoint(0, i++, paint);
            }
        } else {
            bitmap = Bitmap.createBitmap(colors.length, 1, Bitmap.Config.ARGB_8888);
            bitmap.setDensity(Bitmap.DENSITY_NONE);
            canvas = new Canvas(bitmap);
            paint = new Paint();
            paint.setAntiAlias(false);
            paint.setFilterBitmap(false);
            paint.setDither(false);

            for (int color : colors) {
                paint.setColor(color);
                canvas.drawPoint(i++, 0, paint);
            }
        }

        return bitmap;
    }

    /**
     * Return rect of needed thumb-bitmap dimension. Use this for limited memory
     * bitmap loading purpose
     * 
     * @param maxWidth maximum width
     * @param maxHeight maximum height
     */
    public static Rect getThumbDimensions(ContentResolver cr, Uri uri, int maxWidth, int maxHeight) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only bounds are decoded here; the stream opened is closed afterwards.
        InputStream is = cr.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(is, null, options);
        } finally {
            StreamUtils.closeQuietly(is);
        }
        calculateInSampleSize(options, maxWidth, maxHeight);
        return new Rect(0, 0, options.outWidth, options.outHeight);
    }

    /**
     * Scales the out dimensions of the given bitmap options by the larger of the
     * height and width ratios when the bitmap exceeds the given bounds. The method
     * should be invoked after {@link BitmapFactory#decodeStream} with an
     * inJustDecodeBounds=true option.
     * 
     * @param options the current decode options
     * @param maxWidth the maximum width
     * @param maxHeight the maximum height
     */
    static void calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        float min = 1.0f;
        // Scaling uses the larger ratio, so the result fits only one bound. Example: 2000x1000
        // with max 500x500 gives ratio 0.5 and a size of 1000x500.
        if (height > maxHeight || width > maxWidth) {
            float heightRatio = ((float) maxHeight) / ((float) height);
            float widthRatio = ((float) maxWidth) / ((float) width);
            min = heightRatio > widthRatio ? heightRatio : widthRatio;
        }
        if (min < 1.0f) { // downsample
            options.outHeight = (int) (height*min);
            options.outWidth = (int) (width*min);
        }
        // Reset so the same options can then be used for a real decode.
        options.inJustDecodeBounds = false;
    }


    public static Bitmap blurBitmap(Bitmap bitmap, float radius) {
        Bitmap output;
        if (bitmap == null) {
            output = null;
        } else if (radius <= 1) { // No need to blur if radius <= 1
            output = bitmap;
        } else {
            output = bitmap;
            try {
                // Create stackblur manager from bitmap
                final StackBlurManager blurManager = new StackBlurManager(
                        bitmap);
                // Process the blur and transform it into a Bitmap object
                output = blurManager.process((int) radius);

            } catch (Exception e) {
                Timber.e(e, "Catched stackBlurException");
            }

        }
        return output;

    }

    /**
     * Decodes image from Uri using the given options, then applies the
     * transformation matrix of the image.
     *
     * @param uri {@link android.net.Uri} of original image
     * @return Decoded bitmap
     */
    public static Bitmap decodeBitmap(Context ctx, Uri uri, BitmapFactory.Options options, boolean isFileProvider) {
        // file URIs under android_asset are read from the assets, other file and content URIs go
        // through the ContentResolver, anything else is decoded as a path string.
        final String scheme = uri.getScheme();
        final Bitmap b;
        if ("file".equals(scheme)) {
            if (!uri.getPathSegments().isEmpty()
                    && "android_asset".equals(uri.getPathSegments().get(0))) { // asset
                b = decodeBitmapFromAsset(ctx, uri, options);
            } else { // local file
                b = decodeBitmapFromFile(ctx, uri, options);
            }
        } else if ("content".equals(scheme)) {
            b = decodeBitmapFromContent(ctx, uri, options); // content
        } else {
            b = BitmapFactory.decodeFile(uri.toString(), options);
        }
        // A null bitmap, which includes bounds-only decoding, returns null before the orientation
        // step.
        if (b == null) {
            return null;
        }
        try {
            final Bitmap transformed = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
                    MediaUtils.getTransformationMatrix(ctx.getContentResolver(), uri, isFileProvider), true);
            // The input is recycled only when createBitmap returned a new bitmap, so the returned
            // one is never recycled.
            if (transformed != b) {
                b.recycle();
            }
            return transformed;
        } catch (IOException e) {
            // keep the untransformed bitmap
            return b;
        }
    }

    private static Bitmap decodeBitmapFromFile(Context ctx, Uri uri, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = ctx.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            Timber.e(e, "Cannot find uri %s in content resolver", uri.toString());
        } finally {
            StreamUtils.closeQuietly(is);
        }
        return bitmap;
    }

    private static Bitmap decodeBitmapFromAsset(Context ctx, Uri uri, BitmapFactory.Options options) {
        String fileName = uri.toString().substring(ASSET_PREFIX_LENGTH);
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = ctx.getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            Timber.e(e, "Cannot find uri %s in assets", uri.toString());
        } finally {
            StreamUtils.closeQuietly(is);
        }
        return bitmap;
    }

    private static Bitmap decodeBitmapFromContent(Context ctx, Uri uri, BitmapFactory.Options options) {
        return decodeBitmapFromFile(ctx, uri, options);
    }

    /**
     * Resize the bitmap to specified size, and crop the image to keep the aspect ratio.
     * <p>This method can return {@code null} in several cases :<br>
     * - The source file does not exist<br>
     * - The file is not a valid picture<br>
     * - The memory is full </p>
     *
     * @param sourceUri The source image uri
     * @param minWidth The min width (image will be cropped if necessary)
     * @param minHeight The min height
     * @param isUsedWithFileProvider
     * @return A Bitmap with specified width and height, or {@code null}.
     */
    public static Bitmap resizeAndCropForBitmap(Context ctx, Uri sourceUri, int minWidth, int minHeight, boolean isUsedWithFileProvider) {
        // Keep aspect ratio
        final float expectedRatio = minWidth / (float) minHeight;
        // Try to decode bounds
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only fills in the image bounds; no pixels are decoded.
        Bitmap bitmap = decodeBitmap(ctx, sourceUri, options, isUsedWithFileProvider);

        BitmapUtils.calculateInSampleSize(minWidth, minHeight, options);
        // Decode, retrying with a doubled sample size on out of memory
        try {
            bitmap = decodeBitmap(ctx, sourceUri, options, isUsedWithFileProvider);
        } catch (OutOfMemoryError e) {
            // A second out-of-memory error on the retry is not caught.
            System.gc();
            options.inSampleSize *= 2;
            bitmap = decodeBitmap(ctx, sourceUri, options, isUsedWithFileProvider);
        }

        if (bitmap == null) {
            return null;
        }
        // Crop the bitmap to keep aspect ratio
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final float bitmapRatio = width / (float) height;
        int x = 0;
        int y = 0;
        int newWidth = width;
        int newHeight = height;
        // The source is cropped around its centre to the target ratio before scaling. Example: a
        // 1000x1000 image for 400x200 gives a ratio of 2, so the crop is 1000x500 starting at
        // y=250.
        if (expectedRatio > bitmapRatio) { // reduce height
            newHeight = (int) (newWidth / expectedRatio);
            y = (height - newHeight) / 2;
        } else { // reduce width
            newWidth = (int) (newHeight * expectedRatio);
            x = (width - newWidth) / 2;
        }

        final Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, x, y, newWidth, newHeight);
        if (croppedBitmap != bitmap) {
            bitmap.recycle();
        }

        // Resize the bitmap if necessary (keep aspect ratio)
        final Bitmap resizedBitmap = Bitmap.createScaledBitmap(croppedBitmap, minWidth, minHeight, true);
        if (resizedBitmap != croppedBitmap) {
            croppedBitmap.recycle();
        }

        return resizedBitmap;
    }


    /**
     * See {@link #calculateInSampleSize(int, int, int, int)}
     */
    public static void calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        calculateInSampleSize(reqWidth, reqHeight, options.outWidth, options.outHeight, options);
    }

    public static void calculateInSampleSize(int reqWidth, int reqHeight, int width, int height, BitmapFactory.Options options) {
        options.inSampleSize = calculateInSampleSize(reqWidth, reqHeight, width, height);
        // Out sizes are cleared so stale bounds are not read as a decoded result.
        options.outHeight = 0;
        options.outWidth = 0;
        options.inJustDecodeBounds = false;
    }

    /**
     * Calculate the sample size to use when decoding. {@code reqWidth} and {@code reqHeight} can be 200  and the image 1000 : return 5<br>
     * It can be used to decode only a part of the image without moving the pixels
     *
     * @param reqWidth The desired width
     * @param reqHeight The desire height
     * @param width The current width
     * @param height The current height
     * @return The sample size to put in the {@link android.graphics.BitmapFactory.Options}
     */
    public static int calculateInSampleSize(int reqWidth, int reqHeight, int width, int height) {
        final int inSampleSize;
        // Rounds each ratio and uses the smaller one, so the decoded image stays at least about
        // the requested size. Example: 1000x800 for 200x200 gives min(5, 4) = 4.
        if ((height > reqHeight) || (width > reqWidth)) {
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }else{
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    /**
     * fg is drawn onto bg itself, which is therefore modified and returned; bg must be mutable.
     */
    public static Bitmap mergeBitmaps(Bitmap bg, Bitmap fg) {
        Canvas canvas = new Canvas(bg);
        canvas.drawBitmap(bg,0,0,null);
        canvas.drawBitmap(fg,0,0,null);
        return bg;
    }

    /**
     * Returns false once 100 pixels have non-zero alpha and a luminescence under 0.8; images with
     * fewer such pixels count as white/transparent.
     */
    public static boolean isImageWhiteTransparent(Bitmap originalImage) {
        int[] allpixels = new int[originalImage.getWidth() * originalImage.getHeight()];

        originalImage.getPixels(allpixels, 0, originalImage.getWidth(), 0, 0, originalImage.getWidth(), originalImage.getHeight());
        int minResult = 100;
        int result = 0;
        for(int pixel : allpixels) {
            if (Color.alpha(pixel) > 0 && ColorUtils.getLuminescence(pixel) < 0.8) {
                result++;
                if (result == minResult) {
                    return false;
                }
            }
        }

        return true;
    }
}
