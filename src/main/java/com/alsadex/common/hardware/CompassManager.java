/*
 * Turns orientation-sensor azimuth readings into a smoothed heading and reports it through a
 * callback. The constructor looks up the sensors. registerListener stores the callback and
 * subscribes this object to each sensor that exists. onSensorChanged keeps a rolling window of the
 * last ten headings as cosine and sine values and averages them as vectors rather than as degrees.
 * unregisterListener clears the callback and stops updates from every sensor.
 */
package com.alsadex.common.hardware;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class CompassManager implements SensorEventListener  {
    /**
     * Latest accelerometer and magnetic readings, assigned from the event without copying.
     */
    float[] mGravity;
    float[] mGeomagnetic;

    /**
     * Copy of the last orientation event values; index 0 is the azimuth in degrees.
     */
    private float[] mCurrentOrientationValues;

    private float mCosMedium = 0;
    private float mSinMedium = 0;

    /**
     * Ring buffer of the last ten samples: mCount counts every sample taken, slot mCount % 10 is
     * overwritten once the buffer is full, and the two totals always equal the sum of the values
     * in the buffer.
     */
    private int currentindex = 0;
    private float[] mCosValues = new float[10];
    private float[] mSinValues = new float[10];
    private int mCount = 0;
    private float mCosTotal;
    private float mSinTotal;

    public interface OnCompassDirectionChangedListener {
        void onCompassDirectionChanged(float degrees);
    }

    private SensorManager mSensorManager;
    private Sensor mOrientationSensor;
    private Sensor mMagneticSensor;
    private Sensor mAccelerometerSensor;
    private Context mContext;
    private OnCompassDirectionChangedListener mListener;

    public void setOnCompassDirectionChangedListener(OnCompassDirectionChangedListener listener) {
        this.mListener = listener;
    }

    public CompassManager(Context context) {
        mContext = context;

        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mMagneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    /**
     * Each sensor found in the constructor is subscribed at UI rate, and all of them report to
     * onSensorChanged.
     */
    public void registerListener(OnCompassDirectionChangedListener listener) {
        setOnCompassDirectionChangedListener(listener);
        if (mSensorManager != null) {
            if (mOrientationSensor != null) {
                mSensorManager.registerListener(this, mOrientationSensor, SensorManager.SENSOR_DELAY_UI);
            }
            if (mAccelerometerSensor != null) {
                mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            }
            if (mMagneticSensor != null) {
                mSensorManager.registerListener(this, mMagneticSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void unregisterListener() {
        setOnCompassDirectionChangedListener(null);
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = event.values;
        }

        if (mGravity != null && mGeomagnetic != null) {
            float R[] = new float[9];
            float I[] = new float[9];
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                float azimuth = orientation[0];
            }
        }

        // After the first orientation event, an event from any of the three sensors adds the
        // stored azimuth again as a new sample.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            mCurrentOrientationValues = event.values.clone();
        }

        boolean isDirty = false;
        if (mCurrentOrientationValues != null) {
            // The azimuth is negated and converted to radians, so 90 degrees becomes -π/2.
            float angle = (float) Math.toRadians(-mCurrentOrientationValues[0]);

            // The first ten samples only fill the buffer, so no callback fires before the eleventh
            // event.
            if (mCount < 10) {
                mCosValues[mCount] = (float) Math.cos(angle);
                mSinValues[mCount] = (float) Math.sin(angle);

                mCosTotal += mCosValues[mCount];
                mSinTotal += mSinValues[mCount];
            } else {
                // For example, mCount 10 picks slot 0, which holds the oldest sample; subtracting
                // it and adding the new value keeps the running totals in step with the window.
                currentindex = mCount % 10;

                mCosTotal -= mCosValues[currentindex];
                mSinTotal -= mSinValues[currentindex];

                mCosValues[currentindex] = (float) Math.cos(angle);
                mSinValues[currentindex] = (float) Math.sin(angle);

                mCosTotal += mCosValues[currentindex];
                mSinTotal += mSinValues[currentindex];

                mCosMedium = mCosTotal / 10;
                mSinMedium = mSinTotal / 10;

                isDirty = true;
            }

            mCount++;

            // acos gives only 0 to π, so a negative mean sine selects the other half of the
            // circle; ten readings of 90 degrees give mean cos 0 and mean sin -1, acos gives π/2,
            // and the sine test turns it into 3π/2, reported in radians.
            if (mListener != null && isDirty) {
                // compute the average
                double AngleMedium = Math.acos(mCosMedium);
                if (mSinMedium < 0) {
                    AngleMedium = (float) (2 * Math.PI) - AngleMedium;
                }

                mListener.onCompassDirectionChanged((float) AngleMedium);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
