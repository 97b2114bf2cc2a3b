/*
 * Feeds hand-built MotionEvents to MapDetector over a map subclass that records taps, double taps
 * and pan deltas instead of moving a camera. After each gesture the main looper is advanced past
 * the double-tap timeout, so any callback the detector schedules within that window has run before
 * the assertions.
 */
package com.alsadex.modules.map.gl;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The plain Android Application is configured, so the app's own Application class is not created
 * for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapDetectorTest {

    /** Records what the detector asks of the map instead of moving a GL camera. */
    static class RecordingMap extends MapGLSurfaceView {
        /**
         * Each tap's x and y, in the order the map received them.
         */
        final List<float[]> taps = new ArrayList<>();
        int doubleTaps;
        /**
         * Sums of the deltas passed to setPan over a whole drag.
         */
        float panX, panY;

        RecordingMap() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void handleTap(MotionEvent event) {
            taps.add(new float[]{event.getX(), event.getY()});
        }

        @Override
        public void handleDoubleTap(MotionEvent event) {
            doubleTaps++;
        }

        @Override
        public void setPan(MotionEvent event, float dX, float dY) {
            panX += dX;
            panY += dY;
        }

        /**
         * Left empty, so the end of a gesture asks nothing of the GL view.
         */
        @Override
        public void handleEndGesture() {
        }
    }

    private static MotionEvent event(long down, long time, int action, float x, float y) {
        // A single-pointer event with no meta state; down is the gesture's start time and time is
        // the event's own time.
        return MotionEvent.obtain(down, time, action, x, y, 0);
    }

    @Test
    public void aTapReachesTheMapHitTestWhereTheFingerWas() {
        RecordingMap map = new RecordingMap();
        MapDetector detector = new MapDetector(map);
        long t = SystemClock.uptimeMillis();

        detector.onTouch(map, event(t, t, MotionEvent.ACTION_DOWN, 120, 80));
        detector.onTouch(map, event(t, t + 50, MotionEvent.ACTION_UP, 120, 80));
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 10, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals(1, map.taps.size());
        assertEquals(120f, map.taps.get(0)[0], 0);
        assertEquals(80f, map.taps.get(0)[1], 0);
        assertEquals(0, map.doubleTaps);
    }

    @Test
    public void aDragPansInsteadOfTapping() {
        RecordingMap map = new RecordingMap();
        MapDetector detector = new MapDetector(map);
        long t = SystemClock.uptimeMillis();

        detector.onTouch(map, event(t, t, MotionEvent.ACTION_DOWN, 100, 100));
        // The finger moves 60 px and then 40 px to the right, 100 px in all, enough for the
        // gesture to count as a drag rather than a tap.
        detector.onTouch(map, event(t, t + 20, MotionEvent.ACTION_MOVE, 160, 100));
        detector.onTouch(map, event(t, t + 40, MotionEvent.ACTION_MOVE, 200, 100));
        detector.onTouch(map, event(t, t + 60, MotionEvent.ACTION_UP, 200, 100));
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 10, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertTrue(map.taps.isEmpty());
        // A drag to the right yields a negative sum of pan deltas, so only the sign is checked.
        assertTrue(map.panX < 0);
    }
}
