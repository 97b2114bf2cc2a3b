package com.alsadex.modules.map.gl;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alsadex.Application;
import com.alsadex.common.animations.SmoothInterpolator;
import com.alsadex.common.geoloc.maps.GeolocProvider;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import de.greenrobot.event.EventBus;
import com.alsadex.models.Booth;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Wall;
import com.alsadex.modules.map.gl.base.GLImage;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.modules.map.gl.base.gltext.GEGLText;
import com.alsadex.modules.map.gl.base.gltext.GLText;
import com.alsadex.modules.map.pathfinding.PFNode;
import com.alsadex.sforl.R;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.MathUtils;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import timber.log.Timber;

public class MapGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * Static, so every instance shares one worker thread and booth rebuilds from all views run one
     * at a time in submission order.
     */
    private static final Executor mExecutor = Executors.newSingleThreadExecutor();
    private static final PointF fPoint = new PointF();

    /**
     * Glyph size in pixels for the font atlas loaded in onSurfaceCreated, 20dp converted for the
     * device; the padding is 0dp, so glyph cells have no gap.
     */
    public static final int fTextSize = MeasuresUtils.DpToPx(20), fTextPad = MeasuresUtils.DpToPx(0);

    /**
     * mProjMatrix is the scene projection (a frustum in 3D, a copy of the ortho in 2D) and
     * mOrthoMatrix maps screen pixels to clip space. The two conversion matrices are caches
     * rebuilt by matrix3dTo2d and matrix2dTo3d whenever mMatricesDirty is set.
     */
    private float[] mProjMatrix, mOrthoMatrix, mMatrix2dTo3d, mMatrix3dTo2d;
    /**
     * Copies made by computeTempMatrices at the start of each frame; onDrawFrame and
     * getTempMatrix3dTo2d read these, not the live arrays, so a frame uses one set throughout.
     */
    private float[] mTempProjMatrix, mTempOrthoMatrix, mTempMatrix2dTo3d, mTempMatrix3dTo2d;

    /**
     * matrix() is the camera's placement in world space, with its position in elements 12 to 14
     * (read by moveToLocatedBooth and fixBounds); invMatrix() is its inverse and serves as the
     * view matrix.
     */
    private GLObject mCamera;
    private GLText mGLText;
    private Plan mMap;
    /**
     * A LinkedList so handleTap can walk POIs with descendingIterator and test the last drawn one
     * first.
     */
    private LinkedList<GLPOI> mPOIs = new LinkedList<>();

    private List<GLBooth> mBooths = new ArrayList<>();
    /**
     * Z scale applied to all booths in drawBooths; animateBoothsHeight moves it from 0 to 1, so
     * booths grow up out of the floor.
     */
    private float mCurrentBoothTranslation;

    /**
     * Booths cut into chunks of at most 250 by ResetBoothsJob; null until the first job finishes.
     */
    private GLBoothsGroup[] mGLBoothsGroups;

    private List<GLImage> mGLPins = new ArrayList<>();
    private List<GLBubble> mGLBubbles = new ArrayList<>();

    private GLPath mGLPath;

    private TextureManager mTextureManager, mResourcesTextureManager;
    private MapDetector mMapDetector;
    /**
     * mMapSizeX and mMapSizeY are the map extent in world units, the larger of the plan image size
     * and the booths' tap boxes. mMinScale is the fit-to-screen scale set by resetView and
     * fixBounds.
     */
    private float mWallHeight, mMinScale, mMapSizeX, mMapSizeY;
    /**
     * Screen size is -1 until onSurfaceChanged first runs.
     */
    private int mScreenWidth = -1, mScreenHeight = -1, mCategoryColor;
    /**
     * mDrawOnPause stops both frames and render requests. mFirstDraw is true from init until the
     * first onSurfaceChanged ends. mMatricesDirty forces the conversion matrices to be rebuilt.
     */
    private boolean mMode3D, mDrawOnPause, mIsInitialized, mFirstDraw, mMatricesDirty;
    /**
     * Set by setDrawDirty and cleared at the start of onDrawFrame, so any number of requests
     * between two frames issue a single requestRender.
     */
    private boolean mRedrawAlreadyAsked;
    /**
     * mTileMaxX and mTileMaxY count grid corners, one more per axis than mTileCountX and
     * mTileCountY, which count tiles.
     */
    private int mTileMaxX, mTileCountX, mTileMaxY, mTileCountY;
    /**
     * Per grid corner, the screen distance to the next corner right and down; mMinSizes holds each
     * tile's shortest on-screen edge and drives its level of detail.
     */
    private float[][] mTilesWidth, mTilesHeight, mMinSizes;
    /**
     * Screen position of every tile grid corner, recomputed every frame in drawTiles.
     */
    private float[][][] mTiles2D;
    /**
     * World pivot for tilting, fixed at the first setTilt of a gesture and cleared by
     * handleEndGesture.
     */
    private PointF mTiltPoint;

    /**
     * Read only by ResetBoothsJob, so a change applies at the next booth rebuild.
     */
    private boolean drawBooths = true;
    /**
     * True when the app's memory class is at least 48 MB.
     */
    private boolean mMemoryAvailable;
    private boolean mFromColorPlan;
    /**
     * Passed to each GLBooth together with mFromColorPlan and mCategoryColor when booths are
     * rebuilt.
     */
    private String[] mLnsListToTarget;

    private GLThumb mThumb;
    private GLTile mTiles[][];
    /**
     * Display rotation, handed to GLPosition.draw every frame.
     */
    private int mCurrentFrameRotation;

    private GLPosition mGLPosition;
    private GLStartPosition mGLStartPosition;
    /**
     * The start marker is drawn only while this is true and mGLStartPosition exists.
     */
    private boolean mDrawStartPosition;


    private OnMapMovedListener mOnMapMovedListener;
    private OnSelectableItemSelectedListener mOnSelectableItemSelectedListener;
    /**
     * Copy-on-write, so iterating it on the GL thread in drawFlags sees a snapshot while taps and
     * route calls append from other threads.
     */
    private CopyOnWriteArrayList<SelectableItem> mSelectableList;
    /**
     * Visibility per Poi id, written by setPOIEnabled; ids never set have no entry.
     */
    private Map<String, Boolean> mPOIsEnabled = new HashMap<>();

    private OnInitializeEndListener mOnInitializeEndListener;

    /**
     * Called from setMapInitialized once booths are ready.
     */
    public interface OnInitializeEndListener {
        void onInitializeEnd();
    }

    public interface OnMapMovedListener {
        void onMapMoved();
    }

    /**
     * Posted by ResetBoothsJob when booths are built; the map id lets a view ignore completions
     * for a plan it no longer shows.
     */
    public static class OnResetBoothEnded {
        public String mapId;

        public OnResetBoothEnded(String mapId) {
            this.mapId = mapId;
        }
    }

    /**
     * Posted at the end of setMapInitialized, once the booth layers are enabled.
     */
    public static class OnDrawBoothEnded {
        public OnDrawBoothEnded() {
        }
    }

    /**
     * EventBus calls this method because of its name while the view is registered between onResume
     * and onPause. It runs on the posting thread, here the booth executor, so the work is moved
     * onto the GL thread with queueEvent. Only an event whose id matches the current plan
     * initializes the map.
     */
    public void onEvent(final OnResetBoothEnded event) {
        if (mMap != null && mMap.getId().equals(event.mapId)) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    setMapInitialized();
                }
            });
        }
    }

    /**
     * Tests a map point against a booth outline. The bounding box rejects far points first;
     * polygon[0] is read, so the array needs at least one point. Example with square
     * (0,0),(2,0),(2,2),(0,2) and point (1,1): only edges (2,2)-(2,0) and (0,0)-(0,2) straddle y =
     * 1, with crossings at x = 2 and x = 0; 1 < 2 flips the flag once and 1 < 0 does not, so the
     * result is true.
     */
    public boolean IsPointInPolygon(PointF p, PointF[] polygon) {
        float minX = polygon[0].x;
        float maxX = polygon[0].x;
        float minY = polygon[0].y;
        float maxY = polygon[0].y;
        for (int i = 1; i < polygon.length; i++) {
            PointF q = polygon[i];
            minX = Math.min(q.x, minX);
            maxX = Math.max(q.x, maxX);
            minY = Math.min(q.y, minY);
            maxY = Math.max(q.y, maxY);
        }

        if (p.x < minX || p.x > maxX || p.y < minY
                || p.y > maxY) {
            return false;
        }

        // Even-odd ray casting test
        boolean inside = false;
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            // The first test requires the edge to cross the horizontal line through p, so the two
            // y values differ and the division below never divides by zero; the second test
            // compares p.x with the edge's x at p.y.
            if ((polygon[i].y > p.y) != (polygon[j].y > p.y)
                    && p.x < (polygon[j].x - polygon[i].x) * (p.y - polygon[i].y)
                    / (polygon[j].y - polygon[i].y) + polygon[i].x) {
                inside = !inside;
            }
        }

        return inside;
    }

    /**
     * Builds GLBooth wrappers for the current plan on the booth executor, then groups them for
     * drawing. It reads mMap when it runs, not when it is created, and always ends by posting
     * OnResetBoothEnded.
     */
    private class ResetBoothsJob implements Runnable {

        private String mMapId;
        private boolean mFromColorPlan;
        private String[] mLnsListToTarget;

        /**
         * The colour category is written to the enclosing view here, on the caller's thread, and
         * run reads it from there rather than from a field of the job.
         */
        protected ResetBoothsJob(String mapId, boolean fromColorPlan, String[] lnsListToTarget, int colorCategory) {
            this.mMapId = mapId;
            this.mFromColorPlan = fromColorPlan;
            this.mLnsListToTarget = lnsListToTarget;
            mCategoryColor = colorCategory;
        }

        @Override
        public void run() {

            List<Booth> booths = mMap.getBooths();
            if (booths != null) {
                // A new list is built for every run; with drawBooths false it stays empty, and
                // zero groups are created.
                mBooths = new CopyOnWriteArrayList<>();
                for (Booth booth : booths) {
                    if (drawBooths) {
                        GLBooth glBooth = new GLBooth(MapGLSurfaceView.this, booth, mFromColorPlan, mLnsListToTarget, mCategoryColor);

                        mBooths.add(glBooth);
                        if (glBooth.getTapBox() != null) {
                            // Grows the map extent to cover every booth tap box, so resetView fits
                            // booths that reach beyond the plan image.
                            if (glBooth.getTapBox().right > mMapSizeX) {
                                mMapSizeX = glBooth.getTapBox().right;
                            }
                            if (glBooth.getTapBox().bottom > mMapSizeY) {
                                mMapSizeY = glBooth.getTapBox().bottom;
                            }
                        } else {
                            Timber.e("Booth without tap box: %s", booth.getLink());
                        }
                    }
                }

                int boothsPerGroup = 250;
                // Example: 600 booths give ceil(2.4) = 3 groups holding 250, 250 and 100.
                int boothsGroupSize = (int) Math.ceil(mBooths.size() / (float) boothsPerGroup);
                mGLBoothsGroups = new GLBoothsGroup[boothsGroupSize];
                int boothsToFill = mBooths.size();
                for (int i = 0; i < boothsGroupSize; i++) {
                    mGLBoothsGroups[i] = new GLBoothsGroup();

                    int currentBoothsPerGroup = Math.min(boothsPerGroup, boothsToFill);
                    // Each group gets a subList view of mBooths, not a copy; boothsToFill makes
                    // the last group end exactly at the list size.
                    mGLBoothsGroups[i].setBooths(mBooths.subList(i * boothsPerGroup, (i * boothsPerGroup) + (currentBoothsPerGroup)));
                    boothsToFill -= currentBoothsPerGroup;
                }
            }

            // Posted even when the plan has no booth list, so initialization still completes.
            EventBus.getDefault().post(new OnResetBoothEnded(mMapId));
        }
    }

    public MapGLSurfaceView(Context context) {
        super(context);
        init();
    }

    public MapGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Clears both the map image textures and the resource textures.
     */
    public void resetTextures() {
        mTextureManager.reset();
        mResourcesTextureManager.reset();
    }

    private void init() {

        // getMemoryClass reports megabytes.
        mMemoryAvailable = ((ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() >= 48;

        mDrawOnPause = false;
        mTiltPoint = null;
        mScreenHeight = mScreenWidth = -1;
        mMatricesDirty = true;

        mPOIsEnabled.clear();
        mPOIsEnabled.put(null, false);
        mIsInitialized = false;

        mFirstDraw = true;
        mCamera = new GLObject();
        mProjMatrix = new float[16];
        mOrthoMatrix = new float[16];

        mSelectableList = new CopyOnWriteArrayList<SelectableItem>();

        // The boolean is true for the map image manager (tiles, thumbnail, booth icons) and false
        // for the resource manager (POIs, pins, flags, route).
        mTextureManager = new TextureManager(getContext(), this, true);
        mResourcesTextureManager = new TextureManager(getContext(), this, false);

        mMapDetector = new MapDetector(this);
        setOnTouchListener(mMapDetector);
        setMode3D(false);
    }

    /**
     * GL context creation: resets the frame clock, loads the glyph atlas, which needs a live
     * context, and publishes it through GEGLText.sGLText. It then rebuilds the plan, and it runs
     * again whenever the context is recreated.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        this.lastFrameTimeMillis = System.currentTimeMillis();

        mGLText = new GLText(getContext().getAssets());

        mGLText.load(null, fTextSize, fTextPad, fTextPad);

        GEGLText.sGLText = mGLText;

        GLES11.glShadeModel(GLES11.GL_SMOOTH);

        // initMap reads mMap, so setMap must have been called first.
        initMap();

    }

    /**
     * Runs on the GL thread by way of onEvent. It enables the booth-dependent layers, notifies the
     * listener and restarts the booth growth animation from zero.
     */
    public void setMapInitialized() {
        mIsInitialized = true;
        if (mOnInitializeEndListener != null) {
            mOnInitializeEndListener.onInitializeEnd();
        }

        mCurrentBoothTranslation = 0f;
        animateBoothsHeight();

        setDrawDirty();
        EventBus.getDefault().post(new OnDrawBoothEnded());
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A zero height would divide by zero in resetView's aspect ratio.
        if (height == 0) {
            height = 1;
        }

        // True only when both sides change: the first call (both are -1), or a rotation from
        // 1080x1920 to 1920x1080. A change of one side only, such as the height shrinking, keeps
        // the camera and only re-clamps it.
        mFirstDraw = mScreenWidth != width && mScreenHeight != height;

        mScreenWidth = width;
        mScreenHeight = height;

        GLES11.glViewport(0, 0, width, height);

        if (mFirstDraw)
            resetView(width, height);
        else
            fixBounds();

        // After this, setMode3D resets the view itself when the mode changes.
        mFirstDraw = false;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * Fits the whole map on screen and rebuilds both projections and the camera. It returns early
     * while the map size is zero. Example: a 2048x1024 map on a 1080x1920 screen gives mMinScale =
     * min(0.527, 1.875) = 0.527.
     */
    public void resetView(int width, int height) {
        mMapSizeX = mMap.getImageWidth() != null ? Math.max(mMap.getImageWidth(), mMapSizeX) : mMapSizeX;
        mMapSizeY = mMap.getImageHeight() != null ? Math.max(mMap.getImageHeight(), mMapSizeY) : mMapSizeY;

        if (mMapSizeX == 0.f || mMapSizeY == 0.f) {
            return;
        }

        mMinScale = Math.min(width / mMapSizeX, height / mMapSizeY);
        if (mMode3D) {
            float ratio = (float) width / height;
            float n = 50f, f = 7000f;
            float angle = 60f;
            // b is the half-height of the near plane for a 60 degree vertical field of view: 50 *
            // tan(30°) ≈ 28.9.
            float b = n * (float) Math.tan(angle * Math.PI / 360);
            float l = -b;

            // Pixel projection for screen-space layers: x 0..width, y 0..height with y pointing
            // down.
            Matrix.orthoM(mOrthoMatrix, 0, 0, width, height, 0, -f,
                    0f);

            // Bottom and top are swapped so the Y axis points down like the screen
            Matrix.frustumM(mProjMatrix, 0, l * ratio, b * ratio, b, l, n, f);
        }
        else {
            // mMode3D is false in this branch, so the near plane is 1.
            Matrix.orthoM(mOrthoMatrix, 0, 0, width, height, 0, mMode3D ? 50
                    : 1, 7000);
            mProjMatrix = mOrthoMatrix.clone();
        }
        // The camera is rebuilt from identity, so earlier pans, zooms and tilts are dropped.
        Matrix.setIdentityM(mCamera.matrix(), 0);
        if (mMode3D) {
            // In 3D the camera sits at the bottom centre of the map, 300 units up, pitched by
            // -2π/7 rad (about -51°) around its x axis.
            Matrix.translateM(mCamera.matrix(), 0, mMapSizeX / 2, mMapSizeY,
                    300f);
            Matrix.rotateM(mCamera.matrix(), 0,
                    (float) Math.toDegrees(-Math.PI * 2 / 7), 1f, 0f, 0f);
            mCamera.setInvMatrixDirty(true);
        }
        else {
            // The camera scale is the inverse of the fit scale, so the view matrix (its inverse)
            // shrinks the map by mMinScale; z 3900 keeps the map inside the ortho depth range of 1
            // to 7000.
            Matrix.scaleM(mCamera.matrix(), 0, 1f / mMinScale, 1f / mMinScale,
                    1f);
            Matrix.translateM(mCamera.matrix(), 0, 0f, 0f, 3900f);

            mCamera.setInvMatrixDirty(true);
            fixBounds();
        }

        mCamera.setInvMatrixDirty(true);
        setDrawDirty();
        if (mOnMapMovedListener != null)
            mOnMapMovedListener.onMapMoved();
    }

    private long lastFrameTimeMillis;

    /**
     * Draws one frame on the GL thread. World layers use the scene projection and the camera view,
     * then screen layers use the pixel ortho.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        long frameTimeMillis;

        // Cleared first, so a setDrawDirty raised while this frame draws schedules another one.
        mRedrawAlreadyAsked = false;
        // Forces the conversion matrices to follow the camera as it stands now.
        mMatricesDirty = true;

        frameTimeMillis = System.currentTimeMillis();
        float elapsedSeconds = (frameTimeMillis - lastFrameTimeMillis) / 1000f;
        lastFrameTimeMillis = frameTimeMillis;

        // While paused, nothing is drawn and no matrix snapshot is taken.
        if (mDrawOnPause)
            return;

        // Runs before the null-plan check; it only needs the projection arrays made in init.
        computeTempMatrices();

        if (mMap == null) {
            return;
        }

        // Clears to fully transparent black.
        GLES11.glClearColor(0, 0, 0, 0);

        int options = GLES11.GL_COLOR_BUFFER_BIT | GLES11.GL_DEPTH_BUFFER_BIT;

        GLES11.glClear(options);
        GLES11.glMatrixMode(GLES11.GL_PROJECTION);

        GLES11.glLoadMatrixf(mTempProjMatrix, 0);

        GLES11.glMatrixMode(GLES11.GL_MODELVIEW);

        GLES11.glLoadMatrixf(mCamera.invMatrix(), 0);
        if (mMode3D) {
            GLES11.glEnable(GLES11.GL_DEPTH_TEST);
        }

        boolean isRotated = isRotated();

        drawTiles();

        // Booths, route, pins, POIs and flags wait for setMapInitialized; tiles, the position
        // marker and bubbles draw before that.
        if (mIsInitialized)
            drawBooths(isRotated);

        if (mIsInitialized)
            drawPF(isRotated);

        if (mIsInitialized)
            drawPins(isRotated);

        drawPosition();

        // Switches to the pixel projection for the screen-space layers; the model-view matrix is
        // not reloaded here.
        GLES11.glMatrixMode(GLES11.GL_PROJECTION);
        GLES11.glLoadMatrixf(mTempOrthoMatrix, 0);
        GLES11.glMatrixMode(GLES11.GL_MODELVIEW);

        if (mIsInitialized)
            drawPOIs(isRotated);

        if (mIsInitialized)
            drawFlags(isRotated);

        drawBubbles();

        drawStartPosition();

        // Depth testing ends each frame off; drawTiles turns it back on after the background.
        GLES11.glDisable(GLES11.GL_DEPTH_TEST);

    }

    /**
     * Draws the thumbnail, then every tile at a level of detail picked from its size on screen.
     * Depth testing is off so the background never hides later layers.
     */
    private void drawTiles() {
        GLES11.glDisable(GLES11.GL_DEPTH_TEST);

        if (mThumb != null) {
            GLThumb.startDraw();
            mThumb.draw(mTextureManager);
            GLThumb.stopDraw();
        }

        if (mTileMaxX > 0 && mTileMaxY > 0) {

            if (mTiles != null) {
                // Allocated once, sized from the corner counts at that moment.
                if (mTiles2D == null) {
                    mTiles2D = new float[mTileMaxX][mTileMaxY][3];
                }
                if (mMinSizes == null) {
                    mMinSizes = new float[mTileMaxX - 1][mTileMaxY - 1];
                }
                if (mTilesHeight == null) {
                    mTilesHeight = new float[mTileMaxX][mTileMaxY];
                }
                if (mTilesWidth == null) {
                    mTilesWidth = new float[mTileMaxX][mTileMaxY];
                }

                // Grid corner (col, row) lies at world (col*256, row*256, 0).
                for (int col = 0; col < mTileMaxX; ++col)
                    for (int row = 0; row < mTileMaxY; ++row)
                        mTiles2D[col][row] = screenVectorFromWorldVector(new float[] {
                                col * 256, row * 256, 0
                        });

                for (int col = 0; col < mTileMaxX; ++col)
                    for (int row = 0; row < mTileMaxY; ++row) {
                        float tileWidth = 0, tileHeight = 0;
                        // The last column and row have no neighbour, so their width or height
                        // stays 0; those entries never feed mMinSizes.
                        if (col < mTileMaxX - 1) {
                            PointF dist = new PointF(mTiles2D[col][row][0]
                                    - mTiles2D[col + 1][row][0], mTiles2D[col][row][1]
                                    - mTiles2D[col + 1][row][1]);
                            tileWidth = (float) Math.sqrt(dist.x * dist.x + dist.y * dist.y);
                        }
                        if (row < mTileMaxY - 1) {
                            PointF dist = new PointF(mTiles2D[col][row][0]
                                    - mTiles2D[col][row + 1][0], mTiles2D[col][row][1]
                                    - mTiles2D[col][row + 1][1]);
                            tileHeight = (float) Math.sqrt(dist.x * dist.x + dist.y * dist.y);
                        }
                        mTilesWidth[col][row] = tileWidth;
                        mTilesHeight[col][row] = tileHeight;
                    }

                for (int col = 0; col < mTileMaxX - 1; ++col)
                    for (int row = 0; row < mTileMaxY - 1; ++row) {
                        // Shortest of the tile's four projected edges: top, left, right (next
                        // column's height) and bottom (next row's width).
                        mMinSizes[col][row] = Math.min(
                                mTilesWidth[col][row],
                                mTilesHeight[col][row]);
                        mMinSizes[col][row] = Math.min(
                                mMinSizes[col][row],
                                mTilesHeight[col + 1][row]);
                        mMinSizes[col][row] = Math.min(
                                mMinSizes[col][row],
                                mTilesWidth[col][row + 1]);
                    }

                GLTile.startDraw();

                // Level = min(floor(256 / (2 * shortest edge)), getLod() - 1), the last index of
                // the URL array built in resetTiles. Example: an edge of 64 px gives floor(2.0) =
                // 2, an edge of 256 px gives 0, and a zero edge gives infinity, which casts to
                // Integer.MAX_VALUE and is capped.
                for (GLTile[] subTiles : mTiles)
                    if (subTiles != null)
                        for (GLTile tile : subTiles)
                            tile.draw(
                                    mTextureManager,
                                    Math.min(
                                            (int) Math.floor(256
                                                    / (2.f * mMinSizes[tile.getCol()][tile
                                                            .getRow()])),
                                            mMap.getLod() - 1));

                GLTile.endDraw();

            }
        }

        // Turned on in both modes.
        GLES11.glEnable(GLES11.GL_DEPTH_TEST);
    }

    /**
     * The Z scale is applied inside push and pop, so it affects only booths; at 0 booths lie flat
     * on the floor. Fills are drawn group by group, then every booth icon.
     */
    private void drawBooths(boolean rotated) {
        GLES10.glPushMatrix();
        GLES10.glScalef(1, 1, mCurrentBoothTranslation);
        if (!CollectionsUtils.isEmpty(mGLBoothsGroups)) {
            GLBoothsGroup.startDraw();

            for (GLBoothsGroup groups : mGLBoothsGroups)
                groups.draw(mMode3D, rotated);

            GLBoothsGroup.endDraw();
        }

        if (mBooths != null) {
            GLBooth.startDrawIcon();
            for (GLBooth booth : mBooths) {
                booth.drawIcon(mTextureManager, rotated);
            }
            GLBooth.endDrawIcon();
        }

        GLES10.glPopMatrix();
    }

    /**
     * POIs draw from the resource textures, back to front in list order.
     */
    private void drawPOIs(boolean rotated) {

        if (!CollectionsUtils.isEmpty(mPOIs)) {

            GLPOI.startDraw();

            for (GLPOI poi : mPOIs)
                poi.draw(mResourcesTextureManager, rotated);

            GLPOI.stopDraw(mMode3D);
        }

    }

    private void drawPF(boolean rotated) {

        if (mGLPath != null) {
            GLPath.startDraw();

            mGLPath.draw(mResourcesTextureManager);

            GLPath.stopDraw(mMode3D);

        }
    }

    /**
     * Every listed selectable gets drawFlag whatever its select type.
     */
    private void drawFlags(boolean rotated) {

        if (mSelectableList == null || mSelectableList.isEmpty()) {
            return;
        }

        startDrawFlags();
        for (SelectableItem item : mSelectableList) {
            item.drawFlag(mResourcesTextureManager, rotated);
        }
        stopDrawFlags(mMode3D);
    }

    /**
     * Sets up textured, alpha-blended quads for flags with depth testing off.
     */
    private static void startDrawFlags() {
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);

        GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);

        GLES11.glEnable(GLES11.GL_TEXTURE_2D);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D,
                GLES11.GL_TEXTURE_MIN_FILTER,
                GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D,
                GLES11.GL_TEXTURE_MAG_FILTER,
                GLES11.GL_LINEAR_MIPMAP_LINEAR);

        GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        GLES11.glEnable(GLES11.GL_BLEND);

        // Polygon offset pulls flag quads toward the viewer.
        GLES11.glEnable(GLES11.GL_POLYGON_OFFSET_FILL);
        GLES11.glPolygonOffset(-1, -1);
        GLES11.glDisable(GLES11.GL_DEPTH_TEST);
    }

    /**
     * The parameter shadows the field; depth testing returns only in 3D.
     */
    private static void stopDrawFlags(boolean mMode3D) {
        GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glDisable(GLES11.GL_TEXTURE_2D);
        GLES11.glDisable(GLES11.GL_BLEND);
        GLES11.glDisable(GLES11.GL_POLYGON_OFFSET_FILL);
        if (mMode3D) {
            GLES11.glEnable(GLES11.GL_DEPTH_TEST);
        }
    }

    private void drawPins(boolean rotated) {
        if (mGLPins != null) {
            if (!mGLPins.isEmpty()) {
                // In 3D only, pins are sorted by GLImage's natural order before drawing.
                if (mMode3D) {
                    Collections.sort(mGLPins);
                }
                GLImage.startDraw();
                for (GLImage pin : mGLPins) {
                    pin.draw(mResourcesTextureManager, mMode3D);
                }
                GLImage.stopDraw();
            }
        }
    }

    private void drawPosition() {
        if (mGLPosition != null) {
            mGLPosition.draw(mResourcesTextureManager, mMode3D, mCurrentFrameRotation);
        }
    }

    private void drawStartPosition() {
        // A local copy, so a concurrent notifyGeolocStopped nulling the field between the check
        // and the draw has no effect here.
        GLStartPosition startPosition = mGLStartPosition;
        if (mDrawStartPosition && startPosition != null) {
            startPosition.draw(mResourcesTextureManager, mMode3D, isRotated());
        }
    }

    public void setDrawStartPosition(boolean start) {
        mDrawStartPosition = start;
    }

    public boolean getDrawStartPosition() {
        return mDrawStartPosition;
    }

    private void drawBubbles() {
        if (mGLBubbles != null) {
            // Locked because notifyYouAreHere, notifyPin, removeBubbles and handleTap touch the
            // same list from other threads; it is sorted in place every frame.
            synchronized (mGLBubbles) {
                if (!mGLBubbles.isEmpty()) {

                    Collections.sort(mGLBubbles);

                    GLBubble.startDraw();

                    for (GLBubble bubble : mGLBubbles) {
                        bubble.draw();
                    }
                    GLBubble.stopDraw();
                }
            }
        }
    }

    public GLText getGLText() {
        return mGLText;
    }

    /**
     * Changing mode resets the projection and camera unless no layout has happened yet, and
     * entering 3D restarts the booth growth.
     */
    public void setMode3D(boolean mode3d) {
        if (mMode3D == mode3d) {
            return;
        }
        mMode3D = mode3d;

        mMapDetector.setMode3D(mMode3D);
        if (isMode3D()) {
            // Zeroed before resetView requests a frame, so booths first appear flat.
            mCurrentBoothTranslation = 0f;
        }

        // Before the first onSurfaceChanged the screen size is still -1, so the reset waits for
        // that call.
        if (!mFirstDraw) {
            resetView(mScreenWidth, mScreenHeight);
        }

        if (isMode3D()) {
            animateBoothsHeight();
        }
    }

    /**
     * True only for ids explicitly enabled with setPOIEnabled.
     */
    public boolean isPOIEnabled(Poi poiType) {
        return BooleanUtils.isTrue(mPOIsEnabled.get(poiType.getId()));
    }

    public void setPOIEnabled(Poi poiType, boolean enable) {
        mPOIsEnabled.put(poiType.getId(), enable);
        setDrawDirty();
    }

    public float getCurrentSizeX() {
        return mMapSizeX;
    }

    public float getCurrentSizeY() {
        return mMapSizeY;
    }

    public void setCurrentSizeX(float x) {
        mMapSizeX = x;
    }

    public void setCurrentSizeY(float y) {
        mMapSizeY = y;
    }

    /**
     * Passing the same instance changes nothing; a null wall height becomes 0. Tiles, booths and
     * POIs follow the new plan only when initMap next runs, from onSurfaceCreated.
     */
    public void setMap(Plan map) {
        if (map != mMap) {
            mWallHeight = map.getWallHeight() == null ? 0f : map.getWallHeight();
            mMap = map;
        }
    }

    public void notifyConfigurationChanged(int frameRotation) {
        mCurrentFrameRotation = frameRotation;
    }

    /**
     * Drops both markers; getGLPosition and getGLStartPosition create new ones on demand.
     */
    public void notifyGeolocStopped() {
        if (mGLPosition != null) {
            mGLPosition = null;
        }
        if (mGLStartPosition != null) {
            mGLStartPosition = null;
        }

        setDrawDirty();
    }

    /**
     * Adds a bubble with the "you are here" string at the given map point and z 0.
     */
    public void notifyYouAreHere(PointF point) {
        GLBubble bubble = new GLBubble(this, getContext(), getContext().getString(R.string.you_are_here), mResourcesTextureManager, point.x, point.y, 0);
        if (mGLBubbles == null) {
            mGLBubbles = new ArrayList<>();
        }
        synchronized (mGLBubbles) {
            mGLBubbles.add(bubble);
        }
        setDrawDirty();
    }

    public void notifyPins(List<MapLocation> mapLocations) {
        if (!CollectionsUtils.isEmpty(mapLocations)) {
            for (MapLocation mapLocation : mapLocations) {
                notifyPin(mapLocation);
            }
        }
    }

    public void setFromColorPlan(boolean fromColorPlan, String[] lnsListToTarget, int category) {
        mFromColorPlan = fromColorPlan;
        mLnsListToTarget = lnsListToTarget;
        mCategoryColor = category;
    }

    /**
     * A coordinate equal to 0 counts as missing and is taken from the event coordinates. Example:
     * (0, 120) with coordinates (40, 80) becomes (40, 120). If either axis is still 0, or the
     * location has no target entity, no bubble is added.
     */
    private void notifyPin(MapLocation mapLocation) {
        if (mapLocation != null) {
            float x = mapLocation.getX();
            float y = mapLocation.getY();
            Point point = mapLocation.getCoords(Application.getInstance().getEventId());
            if (x == 0 && point != null) {
                x = point.x;
            }
            if (y == 0 && point != null) {
                y = point.y;
            }

            if (x != 0 && y != 0) {
                final LnsEntity targetLns = mapLocation.getTargetLns();
                if (targetLns != null) {
                    // The bubble sits at wall height and uses the map texture manager; its click
                    // goes straight to mOnSelectableItemSelectedListener, which must be set by
                    // then.
                    GLBubble bubble = new GLBubble(this, getContext(), targetLns.getTitle(), mTextureManager, x, y, getWallHeight());
                    bubble.setOnBubbleClickListener(new GLBubble.OnBubbleClickListener() {
                        @Override
                        public void onBubbleClick(GLBubble bubble) {
                            mOnSelectableItemSelectedListener.onLnsBubbleClick(targetLns);
                        }
                    });
                    synchronized (mGLBubbles) {
                        mGLBubbles.add(bubble);
                    }
                }
            }
        }
    }

    public void removeBubbles() {
        synchronized (mGLBubbles) {
            mGLBubbles.clear();
        }
    }

    /**
     * Marks the first booth whose Booth id matches as SELECTED and reports it. It appends without
     * checking membership and calls the listener without a null check, so the listener must be
     * set.
     */
    public void notifyGURIMapLocation(Booth booth) {
        if (!CollectionsUtils.isEmpty(mBooths)) {
            for (GLBooth glBooth : mBooths) {
                if (booth != null && glBooth.getBooth() != null && booth.getId().equals(glBooth.getBooth().getId())) {
                    mSelectableList.add(glBooth);
                    mOnSelectableItemSelectedListener.onSelectableItemSelected(glBooth);
                    glBooth.setSelectType(SelectableItem.SelectType.SELECTED);

                    return;
                }
            }
        }
    }

    /**
     * Marks every POI or booth whose ref id matches the point with the route role of its type,
     * adding each to the selectable list once.
     */
    private void setPathFindingStepPoint(PathFindingPoint point) {
        if (point.getTypePoint() == PathFindingPoint.TypePoint.POI) {

            for (GLPOI mGLPOI : mPOIs) {
                if (mGLPOI.getRefId().equals(point.getRefID())) {
                    if (!mSelectableList.contains(mGLPOI)) {
                        mSelectableList.add(mGLPOI);
                    }

                    switch (point.getType()) {
                        case start:
                            mGLPOI.setSelectType(SelectableItem.SelectType.START);
                            break;
                        case nextStep:
                            mGLPOI.setSelectType(SelectableItem.SelectType.NEXT);
                            break;
                        case prevStep:
                            mGLPOI.setSelectType(SelectableItem.SelectType.PREVIOUS);
                            break;
                        case end:
                            mGLPOI.setSelectType(SelectableItem.SelectType.DESTINATION);
                            break;
                    }
                }
            }
        } else if (point.getTypePoint() == PathFindingPoint.TypePoint.BOOTH) {

            for (GLBooth mGLBooth : mBooths) {
                if (mGLBooth.getRefId().equals(point.getRefID())) {
                    if (!mSelectableList.contains(mGLBooth)) {
                        mSelectableList.add(mGLBooth);
                    }
                    switch (point.getType()) {
                        case start:
                            mGLBooth.setSelectType(SelectableItem.SelectType.START);
                            break;
                        case nextStep:
                            mGLBooth.setSelectType(SelectableItem.SelectType.NEXT);
                            break;
                        case prevStep:
                            mGLBooth.setSelectType(SelectableItem.SelectType.PREVIOUS);
                            break;
                        case end:
                            mGLBooth.setSelectType(SelectableItem.SelectType.DESTINATION);
                            break;
                    }
                }
            }
        }

    }

    /**
     * Applies the step's start first, then its end.
     */
    public void setPathFindingStep(PathFindingStep pathFindingStep) {
        setPathFindingStepPoint(pathFindingStep.getStart());
        setPathFindingStepPoint(pathFindingStep.getEnd());
    }

    /**
     * Replaces any route with one built from the plan's pathfinding origin and scale; its previous
     * and next roles are not touched here.
     */
    public void setPathFinding(ArrayList<PFNode> iPath) {

        mGLPath = new GLPath(this, mMap.getPathfindingX(),
                mMap.getPathfindingY(),
                mMap.getPathfindingScale()
        );

        mGLPath.setPath(iPath);

    }

    public void computePathFinding(ArrayList<PFNode> iPath) {

        mGLPath = new GLPath(this, mMap.getPathfindingX(), mMap.getPathfindingY(), mMap.getPathfindingScale());

        mGLPath.computePath(iPath);
    }

    /**
     * Read from GLPath statically, not from mGLPath.
     */
    public float getPathLength() {
        return GLPath.getPathLength();
    }

    /**
     * Marks every matching booth or POI as the route start, adding each to the list once.
     * CURRENT_POS applies only when a start marker exists, created by getGLStartPosition.
     */
    public void setStart(SelectableItem item) {
        if (item.getItemType() == SelectableItem.ItemType.BOOTH) {
            for (GLBooth booth : mBooths) {
                if (booth.getRefId().equals(item.getRefId())) {
                    if (!mSelectableList.contains(booth)) {
                        mSelectableList.add(booth);
                    }
                    booth.setSelectType(SelectableItem.SelectType.START);
                }
            }
        }

        else if (item.getItemType().equals(SelectableItem.ItemType.POI)) {
            for (GLPOI poi : mPOIs) {
                if (poi.getRefId().equals(item.getRefId())) {
                    if (!mSelectableList.contains(poi)) {
                        mSelectableList.add(poi);
                    }
                    poi.setSelectType(SelectableItem.SelectType.START);
                }
            }
        } else if (item.getItemType() == SelectableItem.ItemType.CURRENT_POS) {
            if (mGLStartPosition != null) {
                if (!mSelectableList.contains(mGLStartPosition)) {
                    mSelectableList.add(mGLStartPosition);
                }
                mGLStartPosition.setSelectType(SelectableItem.SelectType.START);
            }
        }
    }

    /**
     * Like setStart, but only for booths and POIs; a CURRENT_POS item changes nothing.
     */
    public void setDestination(SelectableItem item) {
        if (item.getItemType() == SelectableItem.ItemType.BOOTH) {
            for (GLBooth booth : mBooths) {
                if (booth.getRefId().equals(item.getRefId())) {
                    if (!mSelectableList.contains(booth)) {
                        mSelectableList.add(booth);
                    }
                    booth.setSelectType(SelectableItem.SelectType.DESTINATION);
                }
            }
        } else if (item.getItemType() == SelectableItem.ItemType.POI) {
            for (GLPOI poi : mPOIs) {
                if (poi.getRefId().equals(item.getRefId())) {
                    if (!mSelectableList.contains(poi)) {
                        mSelectableList.add(poi);
                    }
                    poi.setSelectType(SelectableItem.SelectType.DESTINATION);
                }
            }
        }
    }

    /**
     * Drops the route and resets previous, next and start roles to NONE; those items stay in the
     * list.
     */
    public void removePrevNextStart() {
        for (SelectableItem selectable : mSelectableList) {
            if (selectable.getSelectType() == SelectableItem.SelectType.PREVIOUS
                    || selectable.getSelectType() == SelectableItem.SelectType.NEXT
                    || selectable.getSelectType() == SelectableItem.SelectType.START) {
                selectable.setSelectType(SelectableItem.SelectType.NONE);
            }
        }
        mGLPath = null;
    }

    /**
     * Same as removePrevNextStart but keeps the start and clears the destination.
     */
    public void removePrevNextDest() {
        for (SelectableItem selectable : mSelectableList) {
            if (selectable.getSelectType() == SelectableItem.SelectType.PREVIOUS
                    || selectable.getSelectType() == SelectableItem.SelectType.NEXT
                    || selectable.getSelectType() == SelectableItem.SelectType.DESTINATION) {
                selectable.setSelectType(SelectableItem.SelectType.NONE);
            }
        }
        mGLPath = null;
    }

    /**
     * Booth-dependent layers stay hidden until ResetBoothsJob's event comes back through onEvent;
     * tiles and POIs are built here on the GL thread.
     */
    private void initMap() {
        mIsInitialized = false;
        resetTiles();
        resetBooths();
        resetPOIs();

        setDrawDirty();

    }

    /**
     * Builds the tile grid only when the plan has an image URL and positive image sizes.
     */
    private void resetTiles() {
        if (!TextUtils.isEmpty(mMap.getImageUrl())
                && NumberUtils.isPositive(mMap.getImageWidth())
                && NumberUtils.isPositive(mMap.getImageHeight())) {

            int mapX = mMap.getImageWidth();
            int mapY = mMap.getImageHeight();

            if (TextUtils.isEmpty(mMap.getThumbUrl())) {
                mThumb = null;
            }

            if (mapX > 0 && mapY > 0) {

                // Example: a 1000 px wide image gives 999 / 256 + 1 = 4 tiles and 5 corners; 1024
                // px gives the same, and 1025 px gives 5 tiles.
                mTileMaxX = (mapX - 1) / 256 + 2;
                mTileMaxY = (mapY - 1) / 256 + 2;

                mTileCountX = (mapX - 1) / 256 + 1;
                mTileCountY = (mapY - 1) / 256 + 1;

                final String mapUrl = mMap.getImageUrl();
                String baseUrl = mapUrl;
                String extension = "";

                // Splits at the last dot: "maps/plan.png" gives "maps/plan" and ".png". With no
                // dot, or only a leading one, the whole URL is the base and the extension is
                // empty.
                int extensionIndex = mapUrl.lastIndexOf(".");
                if (extensionIndex > 0) {
                    baseUrl = mapUrl.substring(0, extensionIndex);
                    extension = mapUrl.substring(extensionIndex);
                }

                mTiles = new GLTile[mTileCountX][mTileCountY];

                int tileLod = mMap.getLod();

                for (int col = 0; col < mTileCountX; ++col) {
                    for (int row = 0; row < mTileCountY; ++row) {
                        GLTile tile = new GLTile(this, col, row, tileLod);

                        // Init each GLTile with URLs
                        // Using integer here is intentional
                        int divRatio = 1;
                        String[] urls = new String[tileLod];

                        // Level i shrinks by 2^i and maps the tile to the coarser grid by integer
                        // division. Example: tile (5, 3) at level 2 uses scale 0.25 and cell (1,
                        // 0).
                        for (int i = 0; i < tileLod; ++i, divRatio <<= 1)
                            urls[i] = GLTile.generateTileUrl(baseUrl, extension,
                                    1f / divRatio, col / divRatio, row / divRatio);

                        tile.setTextures(urls);
                        mTiles[col][row] = tile;
                    }
                }
            }
        }
    }

    /**
     * Colour settings are captured now; changes made later apply at the next rebuild.
     */
    private void resetBooths() {
        mExecutor.execute(new ResetBoothsJob(mMap.getId(), mFromColorPlan, mLnsListToTarget, mCategoryColor));
    }

    /**
     * Builds a GLPOI for each location with a target POI and both coordinates, logging the rest. A
     * null or empty list leaves the previous mPOIs in place.
     */
    private void resetPOIs() {
        List<MapLocation> mapLocations = mMap.getLocations();
        if (!CollectionsUtils.isEmpty(mapLocations)) {
            mPOIs = new LinkedList<>();

            for (MapLocation mapLoc : mapLocations) {
                Poi poi = mapLoc.getTargetPoi();
                if (poi != null) {
                    if (mapLoc.getY() != null && mapLoc.getX() != null) {
                        GLPOI glPoi = new GLPOI(this);

                        glPoi.setPoi(poi, mapLoc);
                        mPOIs.add(glPoi);
                    } else {
                        Timber.e("POI without location id %s", mapLoc.getId());
                    }
                }
            }
        }
    }

    /**
     * Something that can be tapped, flagged and used as a route end: booths, POIs and the start
     * marker. handleTap passes screen points to contains for GLPOI and map points for the others.
     */
    public interface SelectableItem {

        enum SelectType {
            /**
             * NONE and SELECTED mark plain tap selection; the other values are route or colour
             * roles that clearSelection keeps unless forced.
             */
            NONE, SELECTED, START, DESTINATION, PREVIOUS, NEXT, COLORPLAN
        }

        enum ItemType {
            POI, BOOTH, CURRENT_POS
        }

        boolean contains(PointF pt);

        void drawFlag(TextureManager resourcesTextureManager, boolean isRotated);

        boolean isPathFindable();

        void setSelectType(SelectType selectType);

        float getX();

        float getY();

        String getTitle();

        String getName();

        SelectType getSelectType();

        ItemType getItemType();

        Object getRefId();

        List<Plan> getPlansWithoutCurrentMapId(String limitMapId);

        String getMapId();

        String getPrincipalLnsName();

        List<LnsEntity> getLnsList();
    }

    /**
     * A double tap only triggers a redraw.
     */
    public void handleDoubleTap(MotionEvent event) {
        setDrawDirty();
    }

    /**
     * Hit-tests a tap in order: bubbles, route items, enabled POIs, then booth polygons, stopping
     * at the first hit; with no hit, the listener gets onClearSelection.
     */
    public void handleTap(MotionEvent event) {
        PointF glTap = new PointF(event.getX(), event.getY());

        // The tap may follow gestures with no frame between them, so the conversion matrices are
        // rebuilt from the current camera.
        setMatricesDirty();
        // The tap is projected onto the plane z = wall height, where booth tops sit.
        final PointF mapTap = worldPointFromScreenPoint(glTap, getWallHeight());

        // Clears plain selections but keeps route roles before testing again.
        clearSelection(false, false, false);

        // check if tap bubble first POI tap
        boolean bubbleTapped = false;
        if (mGLBubbles != null) {
            synchronized (mGLBubbles) {
                // Walks backwards, so the most recently added bubble wins an overlap.
                ListIterator<GLBubble> reverse = mGLBubbles.listIterator(mGLBubbles.size());
                while (reverse.hasPrevious()) {
                    GLBubble bubble = reverse.previous();
                    if (bubble.contains(glTap)) {
                        bubble.onClick();
                        bubbleTapped = true;
                        break;
                    }
                }
            }
        }

        // check if tap path item, then POI, then booth
        boolean glTapSelected = bubbleTapped;
        if (!bubbleTapped) {
            if (mSelectableList != null) {
                // Only items holding a route role are tested here, and a hit is passed to
                // performPFClick.
                for (SelectableItem selectable : mSelectableList) {
                    if (selectable.getSelectType() != SelectableItem.SelectType.NONE
                            && selectable.getSelectType() != SelectableItem.SelectType.SELECTED) {

                        if (selectable instanceof GLPOI) {
                            if (selectable.contains(glTap)) {
                                performPFClick(selectable);
                                glTapSelected = true;
                                break;
                            }
                        } else {
                            if (selectable.contains(mapTap)) {
                                performPFClick(selectable);
                                glTapSelected = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (!glTapSelected && !CollectionsUtils.isEmpty(mPOIs)) {
            // Descending order tests the last drawn POI, the one on top, first; POIs of disabled
            // types are skipped.
            Iterator<GLPOI> poiIterator = mPOIs.descendingIterator();
            while (poiIterator.hasNext()) {
                GLPOI poi = poiIterator.next();
                if (poi.contains(glTap)
                        && isPOIEnabled(poi.getPoi())) {
                    if (poi.getSelectType() == SelectableItem.SelectType.NONE) {
                        poi.setSelectType(SelectableItem.SelectType.SELECTED);
                    }
                    // Appended without a membership check, so repeated taps can list the same POI
                    // more than once.
                    mSelectableList.add(poi);
                    if (mOnSelectableItemSelectedListener != null) {
                        mOnSelectableItemSelectedListener.onSelectableItemSelected(poi);
                    }
                    glTapSelected = true;
                    break;
                }
            }
        }

        if (!glTapSelected && mBooths != null) {
            for (GLBooth booth : mBooths) {
                // The booth shape string is parsed on every tap. On a global plan, a booth linked
                // to exactly one location with a target plan also triggers changeMap before the
                // selection callback.
                if (IsPointInPolygon(mapTap, shapeValuesToPointFArray(booth.getBooth().getShapeValues()))) {
                    mSelectableList.add(booth);
                    if (booth.getSelectType() == SelectableItem.SelectType.NONE) {
                        booth.setSelectType(SelectableItem.SelectType.SELECTED);
                    }
                    if (mMap.isGlobal()) {
                        List<MapLocation> mapLocs = booth.getBooth().getMapsLocationsList();

                        if (!CollectionsUtils.isEmpty(mapLocs) && mapLocs.size() == 1) {
                            Plan targetMap = mapLocs.get(0).getTargetMap();
                            if (targetMap != null && mOnSelectableItemSelectedListener != null) {
                                mOnSelectableItemSelectedListener.changeMap(targetMap.getId());
                            }
                        }
                    }

                    if (mOnSelectableItemSelectedListener != null) {
                        mOnSelectableItemSelectedListener.onSelectableItemSelected(booth);
                    }
                    glTapSelected = true;
                    break;
                }
            }
        }

        if (!glTapSelected && mOnSelectableItemSelectedListener != null) {
            mOnSelectableItemSelectedListener.onClearSelection();
        }

        setDrawDirty();
    }

    /**
     * Only route roles reach the listener; COLORPLAN items can arrive here from handleTap and are
     * ignored.
     */
    private void performPFClick(SelectableItem selectable) {
        switch (selectable.getSelectType()) {
            case DESTINATION:
            case PREVIOUS:
            case START:
            case NEXT:
                if (mOnSelectableItemSelectedListener != null) {
                    mOnSelectableItemSelectedListener.onSelectableItemSelected(selectable);
                }
                break;
        }

    }

    /**
     * Unprojects the current finger point and the point one delta back onto z = 0 and moves the
     * camera by their world difference. Example: at 2 world units per pixel, a 10 px drag moves
     * the camera 20 units.
     */
    public void setPan(MotionEvent event, float dX, float dY) {

        PointF p1 = worldPointFromScreenPoint(
                new PointF(event.getX(), event.getY()), 0f);
        PointF p2 = worldPointFromScreenPoint(new PointF(event.getX() - dX,
                event.getY() - dY), 0f);

        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, p1.x - p2.x, p1.y - p2.y, 0);

        // Multiplying the translation on the left applies it along world axes, whatever the
        // camera's rotation or tilt.
        Matrix.multiplyMM(mCamera.matrix(), 0, m, 0, mCamera.matrix().clone(),
                0);

        mCamera.setInvMatrixDirty(true);
        setDrawDirty();
        if (mOnMapMovedListener != null)
            mOnMapMovedListener.onMapMoved();
    }

    /**
     * Moves the camera so its x equals point.x and its y equals point.y + H - k, where H is the
     * map height and k is 0.9H when going closer, else 2H/3. Example: H = 1000 and y 400 give 500
     * (or about 733). Going closer also sets the camera z to 100.
     */
    public void moveToLocatedBooth(PointF point, boolean goCloser) {
        float dX = point.x - mCamera.matrix()[12];
        float dY = point.y - (goCloser ? (9.f * mMapSizeY / 10)
                : (2.f * mMapSizeY / 3))
                + (mMapSizeY - mCamera.matrix()[13]);
        float dZ = 100f - mCamera.matrix()[14];

        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, dX, dY, goCloser ? dZ : 0f);

        Matrix.multiplyMM(mCamera.matrix(), 0, m, 0, mCamera.matrix().clone(),
                0);

        mCamera.setInvMatrixDirty(true);
        setDrawDirty();
    }

    /**
     * In 3D, moves the camera along its own view axis: scale 2 gives 900 * (1 - 2) = -900 and
     * scale 0.5 gives +900, then fixBounds keeps z at least 100. In 2D, scales about center, given
     * in camera space, which is screen pixels; clamping waits for handleEndGesture.
     */
    public void setScale(PointF center, float scale) {
        if (mMode3D) {
            float dZ = 0f;
            if (scale > 1f) {
                dZ = 900f * (1f - scale);
            }
            else {
                dZ = 900f * -(1f - 1f / scale);
            }

            Matrix.translateM(mCamera.matrix(), 0, 0, 0, dZ);
            mCamera.setInvMatrixDirty(true);
            fixBounds();
        }
        else {
            float[] matrix = mCamera.matrix().clone();

            Matrix.translateM(mCamera.matrix(), 0, center.x, center.y, 0);
            Matrix.scaleM(mCamera.matrix(), 0, 1f / scale, 1f / scale, 1f);
            Matrix.translateM(mCamera.matrix(), 0, -center.x, -center.y, 0);
            mCamera.setInvMatrixDirty(true);
        }
        setDrawDirty();
    }

    /**
     * The pivot is found in world space at z 0, and the rotation, given in radians and negated,
     * turns the camera about the world z axis through that point.
     */
    public void setRotate(PointF center, double angle) {
        center = worldPointFromScreenPoint(new PointF(center.x, center.y), 0);

        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, center.x, center.y, 0);
        Matrix.rotateM(m, 0,
                (float) -Math.toDegrees(angle), 0f, 0f, 1f);
        Matrix.translateM(m, 0, -center.x, -center.y, 0);

        Matrix.multiplyMM(mCamera.matrix(), 0, m, 0, mCamera.matrix().clone(),
                0);

        mCamera.setInvMatrixDirty(true);
        setDrawDirty();
    }

    /**
     * Tilts the camera about its own x axis (matrix column 0) through a world pivot taken under
     * the screen point at 80% of the height. dY is divided by the projected map height and halved,
     * then turned into degrees. Example: 100 px on a 1000 px tall map gives 0.05 * 360 = 18°.
     */
    public void setTilt(float dY) {
        float[] m = new float[16];

        Matrix.setIdentityM(m, 0);

        if (mTiltPoint == null) {
            mTiltPoint = worldPointFromScreenPoint(new PointF(mScreenWidth / 2f, mScreenHeight / 1.25f), 0f);
        }

        float[] oldMatrix = mCamera.matrix().clone();

        dY /= mapBounds().height();
        dY /= 2f;

        Matrix.translateM(m, 0, mTiltPoint.x, mTiltPoint.y, 0);
        Matrix.rotateM(m, 0,
                dY * 360f, mCamera.matrix()[0], mCamera.matrix()[1], mCamera.matrix()[2]);
        Matrix.translateM(m, 0, -mTiltPoint.x, -mTiltPoint.y, 0);

        Matrix.multiplyMM(mCamera.matrix(), 0, m, 0, mCamera.matrix().clone(),
                0);

        mCamera.setInvMatrixDirty(true);

        // Element 10 is the z part of the camera's z axis, so limiting it to 0.45..1 keeps the
        // tilt between 0 and about 63°. Element 6 above 0 means the camera's up axis points away
        // from the floor; in both cases the old matrix is restored.
        if (mCamera.matrix()[6] > 0 || mCamera.matrix()[10] > 1f || mCamera.matrix()[10] < .45f) {
            mCamera.setMatrix(oldMatrix);
            mCamera.setInvMatrixDirty(true);
        }

        setDrawDirty();
        if (mOnMapMovedListener != null)
            mOnMapMovedListener.onMapMoved();
    }

    /**
     * Screen-aligned bounding box of the map's four corners at z 0 under the view matrix; in 2D
     * view space is screen pixels, so this is where the map lies on screen.
     */
    private RectF mapBounds() {
        float[] A = new float[] {
                mMapSizeX, 0f, 0f
        },
                B = new float[] {
                        0f, mMapSizeY, 0f
                },
                C = new float[] {
                        mMapSizeX, mMapSizeY, 0f
                };

        float[] a = MathUtils.matrix4MultiplyAndProjectVector3(
                viewMatrix(), new float[] {
                        0f, 0f, 0f
                });
        A = MathUtils.matrix4MultiplyAndProjectVector3(viewMatrix(), A);
        B = MathUtils.matrix4MultiplyAndProjectVector3(viewMatrix(), B);
        C = MathUtils.matrix4MultiplyAndProjectVector3(viewMatrix(), C);

        return new RectF(Math.min(Math.min(a[0], A[0]),
                Math.min(B[0], C[0])), Math.min(
                Math.min(a[1], A[1]),
                Math.min(B[1], C[1])), Math.max(
                Math.max(a[0], A[0]),
                Math.max(B[0], C[0])), Math.max(
                Math.max(a[1], A[1]),
                Math.max(B[1], C[1])));
    }

    /**
     * Asks for one frame unless paused or one is already pending; exceptions from requestRender
     * are swallowed.
     */
    public void setDrawDirty() {
        if (!mDrawOnPause && !mRedrawAlreadyAsked) {
            mRedrawAlreadyAsked = true;
            try {
                requestRender();
            } catch (Exception e) {

            }
        }
    }

    /**
     * EventBus registration is tied to the resumed state, so booth completion is only received
     * while the view runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stops drawing and redraw requests until setDrawOnResume.
     */
    public void setDrawOnPause() {
        mDrawOnPause = true;
    }

    public void setDrawOnResume() {
        mDrawOnPause = false;
        setDrawDirty();
    }

    public void setMatricesDirty() {
        mMatricesDirty = true;
    }

    public void handleStartGesture() {

    }

    /**
     * A new tilt pivot is taken on the next gesture, and the camera is clamped once the gesture
     * ends.
     */
    public void handleEndGesture() {
        mTiltPoint = null;
        fixBounds();
    }

    /**
     * In 3D only the camera height is kept at 100 or more. In 2D, a map smaller than the screen on
     * both axes is first zoomed about the screen centre until it fills one axis; then each axis is
     * centred if the map is narrower than the screen, else the gap at the near or far edge is
     * closed.
     */
    public void fixBounds() {
        if (mMode3D) {
            if (mCamera.matrix()[14] < 100f) {
                mCamera.matrix()[14] = 100f;
            }
        } else {
            RectF mapBounds = mapBounds();
            float scale = Math.min(mScreenWidth / mapBounds.width(),
                    mScreenHeight / mapBounds.height());
            // scale > 1 means the map fits on both axes with room to spare, and the new minimum
            // scale is recorded.
            if (scale > 1f) {
                float[] center = new float[] {
                        mScreenWidth / 2f, mScreenHeight / 2f
                };
                Matrix.translateM(mCamera.matrix(), 0, center[0], center[1], 0);
                Matrix.scaleM(mCamera.matrix(), 0, 1f / scale, 1f / scale, 1f);
                Matrix.translateM(mCamera.matrix(), 0, -center[0], -center[1], 0);
                mCamera.setInvMatrixDirty(true);
                mapBounds = mapBounds();
                mMinScale = scale;
            }

            // The offset is the map edge's distance from its target. Example: screen 1080, map
            // width 800 at left 100 gives 100 - 140 = -40, so the map lands at left 140, the
            // centred spot. With width 1500 at left 50 it is 50, which puts the left edge at 0.
            if (mapBounds.width() < mScreenWidth) {
                float[] v = new float[] {
                        mapBounds.left - (mScreenWidth - mapBounds.width()) / 2f,
                        0f, 0f
                };
                mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(
                        mCamera.matrix(), v));
            } else if (mapBounds.left > 1e-6f) {
                float[] v = new float[] {
                        mapBounds.left, 0f, 0f
                };
                mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(
                        mCamera.matrix(), v));
            } else if (mapBounds.left + mapBounds.width() < mScreenWidth - 1e-6f)
            {
                float[] v = new float[] {
                        mapBounds.left + mapBounds.width() - mScreenWidth,
                        0f, 0f
                };
                mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(
                        mCamera.matrix(), v));
            }

            // Same three cases as above, for the vertical axis.
            if (mapBounds.height() < mScreenHeight) {
                float[] v = new float[] {
                        0f,
                        mapBounds.top - (mScreenHeight - mapBounds.height()) / 2f, 0f
                };
                mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(
                        mCamera.matrix(), v));
            } else if (mapBounds.top > 1e-6f) {
                float[] v = new float[] {
                        0f, mapBounds.top, 0f
                };
                mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(
                        mCamera.matrix(), v));
            } else if (mapBounds.top + mapBounds.height() < mScreenHeight - 1e-6f)
            {
                float[] v = new float[] {
                        0f,
                        mapBounds.top + mapBounds.height() - mScreenHeight,
                        0f
                };
                mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(
                        mCamera.matrix(), v));
            }
        }

        setMatricesDirty();
        mCamera.setInvMatrixDirty(true);
        mCamera.invMatrix();
        setDrawDirty();
        if (mOnMapMovedListener != null)
            mOnMapMovedListener.onMapMoved();
    }

    /**
     * True when the world y axis points up on screen after the view transform, as after a 180°
     * turn.
     */
    public boolean isRotated() {
        return MathUtils.matrix4MultiplyVector3(viewMatrix(), new float[] {
                0, 1, 0
        })[1] < 0f;
    }

    /**
     * Colour getters read straight from the current plan, so mMap must be set.
     */
    public int getHoverColorFill() {
        return mMap.getColorHoverFill();
    }

    public int getHoverColorStroke() {
        return mMap.getColorHoverStroke();
    }

    public int getHoverColorText() {
        return mMap.getColorHoverText();
    }

    public int getFavoriteColorFill() {
        return mMap.getColorFavoriteFill();
    }

    public int getFavoriteColorStroke() {
        return mMap.getColorFavoriteStroke();
    }

    public int getFavoriteColorText() {
        return mMap.getColorFavoriteText();
    }

    public int getHighlightColorFill() {
        return mMap.getColorHighlightFill();
    }

    public int getHighlightColorStroke() {
        return mMap.getColorHighlightStroke();
    }

    public int getHighlightColorText() {
        return mMap.getColorHighlightText();
    }

    public int getGlobalColorFill() {
        return mMap.getColorGlobalFill();
    }

    public int getGlobalColorStroke() {
        return mMap.getColorGlobalStroke();
    }

    public int getGlobalColorText() {
        return mMap.getColorGlobalText();
    }

    public boolean isMode3D() {
        return mMode3D;
    }

    public Plan getMap() {
        return mMap;
    }

    public float getWallHeight() {
        return mWallHeight;
    }

    public void setWallHeight(float height) {
        mWallHeight = height;
    }

    /**
     * With force, every item returns to NONE. Otherwise NONE and SELECTED always reset, NEXT and
     * PREVIOUS reset only with removePathFinding, and START, DESTINATION and COLORPLAN stay. Items
     * remain in the list either way.
     */
    public void clearSelection(boolean sendMessage, boolean force, boolean removePathFinding) {

        if (mSelectableList != null) {
            for (SelectableItem selectable : mSelectableList) {
                if (force || (selectable.getSelectType() == SelectableItem.SelectType.NONE || selectable.getSelectType() == SelectableItem.SelectType.SELECTED || ((selectable.getSelectType() == SelectableItem.SelectType.NEXT || selectable.getSelectType() == SelectableItem.SelectType.PREVIOUS) && removePathFinding))) {
                    selectable.setSelectType(SelectableItem.SelectType.NONE);
                }
            }
        }

        if (sendMessage && mOnSelectableItemSelectedListener != null) {
            mOnSelectableItemSelectedListener.onClearSelection();
        }

        if (removePathFinding) {
            mGLPath = null;
        }

        setDrawDirty();
    }

    public void clearSelectionAndPF() {
        clearSelection(true, true, true);
    }

    /**
     * Truncated map diagonal in world units; for 3000x4000 it is 5000.
     */
    public int diagonalSize() {
        return (int) (Math.sqrt(mMapSizeX * mMapSizeX + mMapSizeY * mMapSizeY));
    }

    /**
     * Needs an existing position marker, made by getGLPosition. Relative values are fractions of
     * the map size: (0.5, 0.25) on a 2000x1000 map gives (1000, 250).
     */
    public void setNewRelativePosition(GeolocProvider.LocationPoint locationPoint) {
        PointF point = calculatePointFromRelative(locationPoint.relativePositionX, locationPoint.relativePositionY);

        mGLPosition.setNewPosition(point);
        mGLPosition.setAccuracy(locationPoint.accuracy);
        setDrawDirty();
    }

    private PointF calculatePointFromRelative(double relativeX, double relativeY) {
        return new PointF((float) relativeX * mMapSizeX, (float) relativeY * mMapSizeY);
    }

    public void setNewLocationDirection(float angle) {
        if (mGLPosition != null) {
            mGLPosition.setRotation(angle);
            setDrawDirty();
        }
    }

    public GLPosition getGLPosition() {
        if (mGLPosition == null) {
            mGLPosition = new GLPosition(this);
        }
        return mGLPosition;
    }

    public PointF getGLPointPosition() {
        if (mGLPosition == null) {
            return null;
        }

        return mGLPosition.getNewPosition();
    }

    /**
     * Created lazily for the current plan and moved to the live position on every call.
     */
    public SelectableItem getGLStartPosition() {
        if (mGLStartPosition == null) {
            mGLStartPosition = new GLStartPosition(this, mMap);
        }
        if (mGLPosition != null) {
            mGLStartPosition.setNewPosition(mGLPosition.getNewPosition());
        }
        return mGLStartPosition;
    }

    /**
     * matrix2dTo3d runs first because, when dirty, it rebuilds mMatrix3dTo2d through matrix3dTo2d,
     * so the next line copies a fresh, non-null array.
     */
    private void computeTempMatrices() {
        mTempMatrix2dTo3d = matrix2dTo3d().clone();
        mTempMatrix3dTo2d = mMatrix3dTo2d.clone();
        mTempProjMatrix = mProjMatrix.clone();
        mTempOrthoMatrix = mOrthoMatrix.clone();
    }

    public float[] getTempMatrix3dTo2d() {
        return mTempMatrix3dTo2d;
    }

    /**
     * Screen to world, the inverse of matrix3dTo2d; calling matrix3dTo2d inside clears the dirty
     * flag.
     */
    public float[] matrix2dTo3d() {
        if (mMatricesDirty || mMatrix2dTo3d == null) {
            if (mMatrix2dTo3d == null) {
                mMatrix2dTo3d = new float[16];
            }
            Matrix.invertM(mMatrix2dTo3d, 0, matrix3dTo2d(), 0);
            mMatricesDirty = false;
        }
        return mMatrix2dTo3d;
    }

    /**
     * World to screen pixels: view, then scene projection, then the inverse pixel ortho. In 2D the
     * two projections are equal, so this reduces to the view matrix.
     */
    public float[] matrix3dTo2d() {
        if (mMatricesDirty || mMatrix3dTo2d == null) {
            if (mMatrix3dTo2d == null) {
                mMatrix3dTo2d = new float[16];
            }
            Matrix.multiplyMM(mMatrix3dTo2d, 0, invOrthoMatrix(), 0,
                    projViewMatrix(), 0);
            mMatricesDirty = false;
        }
        return mMatrix3dTo2d;
    }

    public float[] invOrthoMatrix() {
        float[] result = new float[16];
        Matrix.invertM(result, 0, mOrthoMatrix, 0);
        return result;
    }

    public float[] projViewMatrix() {
        float[] result = new float[16];
        Matrix.multiplyMM(result, 0, mProjMatrix, 0, viewMatrix(), 0);
        return result;
    }

    public float[] viewMatrix() {
        return mCamera.invMatrix();
    }

    public float[] screenVectorFromWorldVector(float[] worldVector) {
        return MathUtils.matrix4MultiplyAndProjectVector3(matrix3dTo2d(),
                worldVector);
    }

    /**
     * Casts a ray through the screen point from depth 50 to depth 7000 and returns where it meets
     * the plane at height z. Example: ends (10,20,100) and (30,60,-100) with z = 0 give t = 0.5
     * and the point (20,40). A ray parallel to the plane divides by zero.
     */
    public PointF worldPointFromScreenPoint(PointF point, float z) {
        float[] start = new float[] {
                point.x, point.y, 50f
        }, end = new float[] {
                point.x, point.y, 7000f
        };
        start = MathUtils.matrix4MultiplyAndProjectVector3(matrix2dTo3d(),
                start);
        end = MathUtils.matrix4MultiplyAndProjectVector3(matrix2dTo3d(), end);
        float[] vector = new float[] {
                end[0] - start[0], end[1] - start[1], end[2] - start[2]
        };
        vector[0] *= (z - start[2]) / vector[2];
        vector[1] *= (z - start[2]) / vector[2];
        vector[0] += start[0];
        vector[1] += start[1];
        return new PointF(vector[0], vector[1]);
    }

    /**
     * Each point is two floats joined by one control character; bad text throws
     * NumberFormatException, and a missing part throws ArrayIndexOutOfBoundsException.
     */
    private PointF valuesToPointF(String point) {
        String[] xy = point.split(String.valueOf((char) 0x1e));
        float x = Float.parseFloat(xy[0]);
        float y = Float.parseFloat(xy[1]);

        return new PointF(x, y);
    }

    private PointF[] stringArrayToPointFArray(String[] pointStrings) {
        PointF[] parsedPoints = new PointF[pointStrings.length];

        for (int i = 0; i < parsedPoints.length; ++i) {
            parsedPoints[i] = valuesToPointF(pointStrings[i]);
        }
        return parsedPoints;

    }

    /**
     * Points in a shape string are joined by a different control character than the one that joins
     * coordinates.
     */
    private PointF[] shapeValuesToPointFArray(String shapeValues) {
        String[] pointStrings = shapeValues.split(String.valueOf((char) 0x1d));
        return stringArrayToPointFArray(pointStrings);
    }

    /**
     * ValueAnimator runs on the main looper; each value is queued to the GL thread, so only that
     * thread writes mCurrentBoothTranslation, going from 0 to 1 over 750 ms.
     */
    private void animateBoothsHeight() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(750);
                animator.setInterpolator(new SmoothInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        final Float boothTranslation = (Float) animation.getAnimatedValue();
                        queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                mCurrentBoothTranslation = boothTranslation;
                                setDrawDirty();
                            }
                        });
                    }
                });
                animator.start();
            }
        });
    }

    public void setOnMapMovedListener(OnMapMovedListener listener) {
        mOnMapMovedListener = listener;
    }

    public void setOnSelectableItemSelectedListener(OnSelectableItemSelectedListener listener) {
        mOnSelectableItemSelectedListener = listener;
    }

    public void setOnInitializeEndListener(OnInitializeEndListener listener) {
        mOnInitializeEndListener = listener;
    }

    /**
     * Receives selection, clear, plan-change and bubble-click callbacks from taps and selection
     * calls.
     */
    public interface OnSelectableItemSelectedListener {

        public void onClearSelection();

        public void onSelectableItemSelected(SelectableItem item);

        public void changeMap(String mapId);

        void onLnsBubbleClick(LnsEntity targetLns);
    }

    /**
     * Renders the pathfinding obstacle map on a white background, with booths and walls filled
     * black and points mapped by (p - origin) * scale. Example: origin (100,50) and scale 0.5 put
     * (300,250) at (100,100). It returns null when the scale or either size is 0, and otherwise
     * also saves the bitmap to a fixed file path.
     */
    public Bitmap GeneratePFBitmap(PointF start, PointF end) {

        PointF pfCoords = new PointF(mMap.getPathfindingX(), mMap.getPathfindingY());
        float pfScale = mMap.getPathfindingScale();
        int width = (int) (mMap.getPathfindingWidth() * pfScale);
        int height = (int) (mMap.getPathfindingHeight() * pfScale);
        Bitmap bitmap = null;

        if (pfScale != 0 && width != 0 && height != 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            Path path = new Path();
            PointF[] points;

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            canvas.drawColor(Color.WHITE);

            // Booths holding a route role or containing either end are left out, so their cells
            // stay white.
            for (GLBooth booth : mBooths) {
                if (booth.getSelectType() == SelectableItem.SelectType.DESTINATION
                        || booth.getSelectType() == SelectableItem.SelectType.START
                        || booth.getSelectType() == SelectableItem.SelectType.NEXT || booth
                        .getSelectType() == SelectableItem.SelectType.PREVIOUS
                        || booth.contains(start) || booth.contains(end)) {
                    continue;
                }
                path.reset();
                points = booth.getPoints();
                if (!CollectionsUtils.isEmpty(points)) {
                    boolean isFirst = true;

                    for (PointF point : points) {
                        if (isFirst) {
                            isFirst = false;
                            path.moveTo((point.x - pfCoords.x) * pfScale,
                                    (point.y - pfCoords.y) * pfScale);
                        } else {
                            path.lineTo((point.x - pfCoords.x) * pfScale,
                                    (point.y - pfCoords.y) * pfScale);
                        }
                    }
                    path.close();
                    canvas.drawPath(path, paint);
                }
            }

            paint.setStrokeWidth(1f);
            List<Wall> walls = mMap.getWalls();
            if (walls != null) {
                for (Wall wall : walls) {
                    path.reset();
                    points = wall.getPoints();
                    if (!CollectionsUtils.isEmpty(points)) {
                        boolean isFirst = true;

                        for (PointF point : points) {
                            if (isFirst) {
                                isFirst = false;
                                path.moveTo((point.x - pfCoords.x) * pfScale,
                                        (point.y - pfCoords.y) * pfScale);
                            } else {
                                path.lineTo((point.x - pfCoords.x) * pfScale,
                                        (point.y - pfCoords.y) * pfScale);
                            }
                        }
                        path.close();

                        canvas.drawPath(path, paint);
                    }
                }
            }

            BitmapUtils.saveBitmap(bitmap, "/sdcard/pf.bmp");
        }
        return bitmap;

    }

    public void setDrawBooths(boolean drawBooths) {
        this.drawBooths = drawBooths;
    }
}
