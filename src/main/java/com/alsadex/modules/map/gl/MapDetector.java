/*
 * Routes each touch on the map view to MapGLSurfaceView calls. onTouch first marks gesture start
 * and end and works out two-finger rotation and tilt itself. It then passes every event to a
 * ScaleGestureDetector, which reports pinch scale around its focus point, and to a
 * GestureDetector, which reports taps, double taps and one-finger scrolls. Rotation and tilt
 * compare each move with the previous angle and midpoint y kept in fields. NaN in those fields
 * means there is no previous sample, so the first move after any finger change only records
 * values.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns the touches on the map into its moves: a tap or double tap goes to the view's hit test,
 * one finger pans, two fingers pinch to zoom and turn to rotate, and in 3D a two-finger vertical
 * drag tilts the camera.
 */
public class MapDetector implements View.OnTouchListener {

    private final MapGLSurfaceView mMapGLSurfaceView;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;
    private boolean mMode3D;
    private double mLastAngle = Double.NaN;
    private float mLastMiddleY = Float.NaN;

    public MapDetector(MapGLSurfaceView mapGLSurfaceView) {
        mMapGLSurfaceView = mapGLSurfaceView;
        mGestureDetector = new GestureDetector(mapGLSurfaceView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mMapGLSurfaceView.handleTap(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mMapGLSurfaceView.handleDoubleTap(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only one-finger scrolls pan. With two fingers down, the moves go to
                // handleTwoFingers and the scale detector instead.
                if (e2.getPointerCount() == 1) {
                    mMapGLSurfaceView.setPan(e2, distanceX, distanceY);
                }
                return true;
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(mapGLSurfaceView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMapGLSurfaceView.setScale(new PointF(detector.getFocusX(), detector.getFocusY()), detector.getScaleFactor());
                return true;
            }
        });
    }

    /**
     * Read on every two-finger move, so a change applies from the next move. While false, tilt is
     * never sent.
     */
    public void setMode3D(boolean mode3D) {
        mMode3D = mode3D;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getActionMasked strips the pointer index, so POINTER_DOWN and POINTER_UP match whichever
        // finger is added or lifted.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMapGLSurfaceView.handleStartGesture();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Adding or lifting a finger changes which pointers are index 0 and 1. The old
                // angle and midpoint would then give a jump, so they are cleared and the next move
                // only records.
                mLastAngle = Double.NaN;
                mLastMiddleY = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2) {
                    handleTwoFingers(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastAngle = Double.NaN;
                mLastMiddleY = Float.NaN;
                mMapGLSurfaceView.handleEndGesture();
                break;
        }
        // Every event, including the ones handled above, reaches both detectors. Returning true
        // keeps this listener receiving the rest of the gesture.
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private void handleTwoFingers(MotionEvent event) {
        float x0 = event.getX(0), y0 = event.getY(0);
        float x1 = event.getX(1), y1 = event.getY(1);
        // Angle in radians of the line from finger 0 to finger 1. For example, (0,0) and (10,10)
        // give π/4.
        double angle = Math.atan2(y1 - y0, x1 - x0);
        float middleY = (y0 + y1) / 2f;
        if (!Double.isNaN(mLastAngle)) {
            // The rotation is the change in angle since the last move, pivoting on the midpoint of
            // the fingers. For example, (100,200) and (300,400) pivot on (200,300).
            mMapGLSurfaceView.setRotate(new PointF((x0 + x1) / 2f, middleY), angle - mLastAngle);
        }
        // Tilt is how far the midpoint y moved since the last move. For example, a midpoint going
        // from 300 to 320 sends setTilt(20). It is sent alongside rotation and scale.
        if (mMode3D && !Float.isNaN(mLastMiddleY)) {
            mMapGLSurfaceView.setTilt(middleY - mLastMiddleY);
        }
        mLastAngle = angle;
        mLastMiddleY = middleY;
    }
}
