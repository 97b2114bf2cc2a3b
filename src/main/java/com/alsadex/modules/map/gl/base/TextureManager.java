/*
 * Loads images into GL textures in the background and hands back their texture names, cached by
 * URL. loadTexture returns -1 until an image is ready. On a miss it starts one TextureLoaderTask
 * on a single worker thread; the task fetches the bitmap with GEPicasso, redraws it into an
 * ARGB_4444 bitmap, and queues setTextureAndRecycleRunnable on the GLSurfaceView's GL thread. That
 * runnable uploads the bitmap and records the real texture name. mIdToTextureName is shared by the
 * caller, the worker and the GL thread, and mRunning limits loading to one task at a time.
 */
package com.alsadex.modules.map.gl.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.utils.MathUtils;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class TextureManager {

    private GLSurfaceView mSurfaceView;

    /**
     * Maps each URL to its texture name; -1 marks a URL whose load is still in progress, and a
     * missing key means not requested or failed.
     */
    private ConcurrentHashMap<String, Integer> mIdToTextureName;
    private ExecutorService mThreadPoolExecutor;
    /**
     * Set by loadTexture before a task is submitted and cleared by the task on every exit path, so
     * at most one load is queued at a time.
     */
    private boolean mRunning;
    private static int sAtlasId = 0;

    public TextureManager(Context context, GLSurfaceView surfaceView, boolean highDpi) {
        super();

        mSurfaceView = surfaceView;
        mRunning = false;
        mIdToTextureName = new ConcurrentHashMap<String, Integer>();
        mThreadPoolExecutor = Executors.newSingleThreadExecutor();
    }

    public void reset() {
        // Runs on the GL thread because glDeleteTextures needs the GL context.
        mSurfaceView.queueEvent(new Runnable() {

            @Override
            public void run() {
                if (mIdToTextureName != null) {
                    for (int value : mIdToTextureName.values()) {
                        // Negative values are the in-progress placeholder, not real texture names,
                        // so there is nothing to delete.
                        if (value >= 0) {
                            GLES11.glDeleteTextures(1, new int[] {
                                    value
                            }, 0);
                        }
                    }
                }
                // A fresh map drops every cached entry, so later loadTexture calls load each URL
                // again.
                mIdToTextureName = new ConcurrentHashMap<String, Integer>();
            }
        });
    }

    /**
     * Called only on the GL thread; the put replaces the -1 placeholder the loader wrote for this
     * URL.
     */
    private String addTextureId(Bitmap bitmap, String url) {
        int id = uploadTextureAndReturnId(bitmap);
        mIdToTextureName.put(url, id);
        return url;
    }

    /**
     * @param bitmap
     * @return textureId
     */
    public int uploadTextureAndReturnId(Bitmap bitmap) {
        // Must run on the GL thread with a current context; it leaves the new texture bound to
        // GL_TEXTURE_2D.
        int[] id = new int[1];
        GLES11.glGenTextures(1, id, 0);
        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, id[0]);

        // Mipmap generation is enabled before texImage2D so the mipmap levels are built when the
        // image is uploaded.
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_GENERATE_MIPMAP, 1f);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_S, GLES11.GL_CLAMP_TO_EDGE);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_T, GLES11.GL_CLAMP_TO_EDGE);

        GLUtils.texImage2D(GLES11.GL_TEXTURE_2D, 0, bitmap, 0);

        return id[0];
    }

    /**
     * Square variant: loadTexture(64, url, scale) is the same as loadTexture(64, 64, url, scale).
     */
    public int loadTexture(int sizeAll, String url, boolean scale) {
        return loadTexture(sizeAll, sizeAll, url, scale);
    }

    /**
     * Returns the cached name if the URL is done, otherwise -1; callers keep calling each frame
     * until a real name comes back.
     */
    public int loadTexture(int sizeX, int sizeY, String url, boolean scale) {
        int textureId = -1;

        if (url == null) {
            return textureId;
        }

        if (mIdToTextureName == null) {
            mIdToTextureName = new ConcurrentHashMap<String, Integer>();
        }
        if (mIdToTextureName.containsKey(url)) {
            // The loader can remove the key between containsKey and get, making get return null;
            // unboxing then throws, and -1 is returned instead.
            try {
                return mIdToTextureName.get(url);
            } catch (Exception e) {
                return textureId;
            }
        }

        try {
            // only one texture is loaded at a time; other requests are retried on later calls
            if (!mRunning) {
                mRunning = true;
                mThreadPoolExecutor.execute(new TextureLoaderTask(sizeX, sizeY, scale, url));
            }
        } catch (Exception e) {
            // Clears the entry for this URL if submitting the task threw.
            mIdToTextureName.remove(url);
        }

        return textureId;
    }

    /**
     * Worker-thread job that fetches, converts and hands one image to the GL thread, keeping the
     * map and mRunning consistent on every path.
     */
    class TextureLoaderTask implements Runnable {

        private int mSizeX;
        private int mSizeY;
        private String mUrl;
        private boolean mScale;

        public TextureLoaderTask(int sizeX, int sizeY, boolean scale, String url) {
            super();
            // The requested size goes through MathUtils.nearestPowerOf2; it is used only when
            // mScale is false.
            mSizeX = MathUtils.nearestPowerOf2(sizeX);
            mSizeY = MathUtils.nearestPowerOf2(sizeY);
            mScale = scale;
            mUrl = url;
        }

        @Override
        public void run() {
            Bitmap bitmapConverted = null;

            final String url = mUrl;
            // Another request for the same URL may already have claimed it; the -1 placeholder
            // claims it here so loadTexture reports "loading".
            if (mIdToTextureName.containsKey(url)) {
                mRunning = false;
                return;
            } else {
                mIdToTextureName.put(url, -1);
            }

            Bitmap bitmap = null;
            try {
                if (!url.contains("://")) {
                    // A URL without "://" names a drawable: everything from the first dot is cut,
                    // so "pin.png" looks up the resource "pin".
                    final String pictureName = url.replaceAll("\\.(.*)", "");
                    int drawableResourceId = Application.getInstance().getResources()
                            .getIdentifier(pictureName, "drawable", Application.getInstance().getPackageName());
                    // getIdentifier returns 0 when no such drawable exists; bitmap then stays null
                    // and the entry is removed below.
                    if (drawableResourceId != 0) {
                        bitmap = GEPicasso.with(Application.getInstance()).load(drawableResourceId).get();
                    }
                } else {
                    bitmap = GEPicasso.with(Application.getInstance()).load(url).get();
                }

            } catch (IOException | RuntimeException | OutOfMemoryError e) {
                Timber.w(e, "TextureManager error while getting %s", url);

            }

            if (bitmap == null) {
                mIdToTextureName.remove(url);
            } else {
                try {
                    // Stretches the whole image to the power-of-2 versions of its own width and
                    // height, e.g. 100x60 becomes whatever nearestPowerOf2 gives for 100 and 60.
                    if (mScale) {
                        final int oldWidth = bitmap.getWidth();
                        final int oldHeight = bitmap.getHeight();
                        final int nearestPowerOf2Width = MathUtils.nearestPowerOf2(oldWidth);
                        final int nearestPowerOf2Height = MathUtils.nearestPowerOf2(oldHeight);

                        bitmapConverted = Bitmap.createBitmap(nearestPowerOf2Width, nearestPowerOf2Height, Bitmap.Config.ARGB_4444);
                        final Canvas canvas = new Canvas(bitmapConverted);

                        canvas.drawBitmap(bitmap, new Rect(0, 0, oldWidth, oldHeight), new Rect(0, 0, nearestPowerOf2Width,
                                nearestPowerOf2Height), new Paint());
                    } else {
                        // Draws the image unscaled at the top-left of an mSizeX by mSizeY bitmap,
                        // so a larger image is cropped and a smaller one leaves transparent space.
                        bitmapConverted = Bitmap.createBitmap(mSizeX, mSizeY, Bitmap.Config.ARGB_4444);
                        final Canvas canvas = new Canvas(bitmapConverted);
                        canvas.drawBitmap(bitmap, 0, 0, new Paint());
                    }
                } catch (RuntimeException | OutOfMemoryError e) {
                    Timber.w(e, "TextureManager error while converting %s", url);
                    bitmapConverted = null;
                }

                if (bitmapConverted != null) {
                    // The upload must happen on the GL thread; the placeholder stays -1 until that
                    // runnable runs.
                    mSurfaceView.queueEvent(new setTextureAndRecycleRunnable(bitmapConverted, url));
                } else {
                    mIdToTextureName.remove(url);
                }
            }
            // Cleared only after the upload is queued, so the next loadTexture call can start
            // another task.
            mRunning = false;
        }
    }

    /**
     * GL-thread step that uploads the converted bitmap and stores its texture name under the URL.
     */
    class setTextureAndRecycleRunnable implements Runnable {

        private Bitmap mBitmap;
        private String mUrl;

        public setTextureAndRecycleRunnable(Bitmap bitmap, String url) {
            super();
            mBitmap = bitmap;
            mUrl = url;
        }

        @Override
        public void run() {
            TextureManager.this.addTextureId(mBitmap, mUrl);
            mBitmap = null;
        }

    }

}
