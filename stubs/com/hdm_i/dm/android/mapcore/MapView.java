// Stand-in for the HDM map engine's view (com.hdm_i, no registry serves it): keeps a camera over the scene's objects, answers taps and projections with them, draws nothing.
package com.hdm_i.dm.android.mapcore;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps only a flat top-down camera (centre, pixels per map unit, level) and the scene's bounding
 * boxes, and answers taps, projections and visibility queries from them while rendering nothing,
 * whereas the engine's map view draws the map; selection, highlighting and the two Y rotations are
 * only stored here and change nothing on screen.
 */
public class MapView extends View {

    public static class Vec2 {
        private final float x, y;

        public Vec2(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() { return x; }
        public float getY() { return y; }

        @Override
        public String toString() {
            return "(" + x + ", " + y + ")";
        }
    }

    public static class Vec3 {
        private final float x, y, z;

        public Vec3(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public float getX() { return x; }
        public float getY() { return y; }
        public float getZ() { return z; }

        public Vec2 getXY() {
            return new Vec2(x, y);
        }

        @Override
        public String toString() {
            return "(" + x + ", " + y + ", " + z + ")";
        }
    }

    public interface CameraDelegate {
        void onCameraChanged();
    }

    public interface LoadDelegate {
        void onStartLoad();

        void onFinishLoad();

        void onFailLoad(int error);
    }

    public interface TapDelegate {
        void onSingleTap(long[] ids, long[] visibleIds, Vec3[] points);
    }

    /** The camera looks straight down on its centre, from higher up as the scale gets smaller. */
    public class Camera {
        public Vec3 getEye() {
            float halfHeight = getHeight() > 0 ? getHeight() / 2f : 1f;
            return new Vec3(centerX, centerY, halfHeight / scale + level * Scene.LEVEL_HEIGHT);
        }
    }

    private final Camera camera = new Camera();
    private Scene scene;
    private float centerX, centerY;
    /** Pixels per map unit. */
    private float scale = 1f;
    private int level;
    private float rotateYTop, rotateYBottom;
    private long selectedId = -1;
    private final Set<Long> highlighted = new HashSet<>();
    private final Map<Long, Integer> visibilities = new HashMap<>();

    private CameraDelegate cameraDelegate;
    private LoadDelegate loadDelegate;
    private TapDelegate tapDelegate;
    private com.hdm_i.dm.android.mapcore.Visibility.Delegate visibilityDelegate;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public MapView(Activity activity) {
        super(activity);
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                centerX += distanceX / scale;
                centerY -= distanceY / scale;
                cameraChanged();
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale *= detector.getScaleFactor();
                cameraChanged();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Reports to the tap delegate the objects of the current level under the screen point (all of
     * them, then the visible ones) and, for each of all, the map point where the tap meets it.
     */
    void tap(float screenX, float screenY) {
        if (tapDelegate == null) {
            return;
        }
        Vec3 point = unproject(screenX, screenY);
        List<Long> ids = new ArrayList<>();
        List<Long> visibleIds = new ArrayList<>();
        List<Vec3> points = new ArrayList<>();
        if (scene != null) {
            for (Scene.MapObject object : scene.getObjects()) {
                if (object.level <= level && object.contains(point.getX(), point.getY())) {
                    ids.add(object.id);
                    points.add(new Vec3(point.getX(), point.getY(), object.level * Scene.LEVEL_HEIGHT));
                    Integer visibility = visibilities.get(object.id);
                    if (visibility == null || visibility != 0) {
                        visibleIds.add(object.id);
                    }
                }
            }
        }
        tapDelegate.onSingleTap(toArray(ids), toArray(visibleIds), points.toArray(new Vec3[points.size()]));
    }

    private static long[] toArray(List<Long> values) {
        long[] array = new long[values.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = values.get(i);
        }
        return array;
    }

    private Vec3 unproject(float screenX, float screenY) {
        float x = centerX + (screenX - getWidth() / 2f) / scale;
        float y = centerY - (screenY - getHeight() / 2f) / scale;
        return new Vec3(x, y, level * Scene.LEVEL_HEIGHT);
    }

    /** Map points to screen points (z kept as draw order), in place. */
    public void projectPoints(Vec3[] points) {
        for (int i = 0; i < points.length; i++) {
            Vec3 point = points[i];
            points[i] = new Vec3(getWidth() / 2f + (point.getX() - centerX) * scale,
                    getHeight() / 2f - (point.getY() - centerY) * scale, point.getZ());
        }
    }

    private void cameraChanged() {
        if (cameraDelegate != null) {
            cameraDelegate.onCameraChanged();
        }
    }

    /**
     * Loads the scene's map objects, telling the load delegate how it went.
     */
    public void setScene(Scene scene) {
        this.scene = scene;
        if (scene == null) {
            return;
        }
        if (loadDelegate != null) {
            loadDelegate.onStartLoad();
        }
        int result = scene.load();
        if (result == Scene.LOAD_OK) {
            invalidateVisibility();
        }
        if (loadDelegate != null) {
            if (result == Scene.LOAD_OK) {
                loadDelegate.onFinishLoad();
            } else {
                loadDelegate.onFailLoad(result);
            }
        }
    }

    public Scene getScene() {
        return scene;
    }

    public MapViewState getState() {
        return new MapViewState(centerX, centerY, scale, level);
    }

    /** A null or disposed state leaves the camera as it is. */
    public void setState(MapViewState state) {
        if (state != null && !state.isDisposed()) {
            centerX = state.centerX;
            centerY = state.centerY;
            scale = state.scale;
            level = state.level;
            cameraChanged();
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        invalidateVisibility();
        cameraChanged();
    }

    /**
     * Runs the visibility delegate over the scene's objects and keeps what it decided.
     */
    public void invalidateVisibility() {
        if (visibilityDelegate == null || scene == null) {
            return;
        }
        List<Scene.MapObject> objects = scene.getObjects();
        com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query = new com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery();
        query.world.level = level;
        com.hdm_i.dm.android.mapcore.Visibility.Objects o = query.objects;
        o.count = objects.size();
        o.id = new long[o.count];
        o.level = new int[o.count];
        o.type = new short[o.count];
        o.subtype = new short[o.count];
        o.distanceSqr = new float[o.count];
        o.visibility = new int[o.count];
        Vec3 eye = camera.getEye();
        for (int i = 0; i < o.count; i++) {
            Scene.MapObject object = objects.get(i);
            o.id[i] = object.id;
            o.level[i] = object.level;
            o.type[i] = object.type;
            o.subtype[i] = object.subtype;
            float dx = object.centerX() - eye.getX(), dy = object.centerY() - eye.getY(), dz = object.level * Scene.LEVEL_HEIGHT - eye.getZ();
            o.distanceSqr[i] = dx * dx + dy * dy + dz * dz;
            o.visibility[i] = 31;
        }
        visibilityDelegate.beforeStart(query);
        try {
            visibilityDelegate.process(query);
        } finally {
            visibilityDelegate.afterFinish(query);
        }
        visibilities.clear();
        for (int i = 0; i < o.count; i++) {
            visibilities.put(o.id[i], o.visibility[i]);
        }
    }

    /** Centres the camera on the object and shows its level; unknown ids are ignored. */
    public void moveToObject(long id) {
        Scene.MapObject object = scene != null ? scene.getObject(id) : null;
        if (object != null) {
            centerX = object.centerX();
            centerY = object.centerY();
            level = object.level;
            invalidateVisibility();
            cameraChanged();
        }
    }

    public void moveToPositionAtScale(Vec2 position, float scale, boolean animated) {
        centerX = position.getX();
        centerY = position.getY();
        this.scale = scale;
        cameraChanged();
    }

    public void selectObject(long id) {
        selectedId = id;
    }

    public void setObjectHighlighted(long id, boolean highlighted) {
        if (highlighted) {
            this.highlighted.add(id);
        } else {
            this.highlighted.remove(id);
        }
    }

    public void setObjectHighlighted(long id, boolean highlighted, boolean animated) {
        setObjectHighlighted(id, highlighted);
    }

    public void setRotateYTop(float angle, boolean animated) {
        rotateYTop = angle;
    }

    public void setRotateYBottom(float angle, boolean animated) {
        rotateYBottom = angle;
    }

    public void setCameraDelegate(CameraDelegate delegate) {
        cameraDelegate = delegate;
    }

    public void setLoadDelegate(LoadDelegate delegate) {
        loadDelegate = delegate;
    }

    public void setTapDelegate(TapDelegate delegate) {
        tapDelegate = delegate;
    }

    public void setVisibilityDelegate(com.hdm_i.dm.android.mapcore.Visibility.Delegate delegate) {
        visibilityDelegate = delegate;
    }

    public void dispose() {
        scene = null;
        highlighted.clear();
        visibilities.clear();
        tapDelegate = null;
        loadDelegate = null;
        cameraDelegate = null;
        visibilityDelegate = null;
    }
}
