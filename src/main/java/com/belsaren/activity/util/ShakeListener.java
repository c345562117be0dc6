/*
 * Turns accelerometer readings into shake callbacks. The constructor registers the listener at
 * game rate at once. Each reading's overall acceleration is compared with a fixed threshold, and
 * the callback given to setOnShakeListener runs for every reading above it until stop()
 * unregisters.
 */
package com.belsaren.activity.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects a shake from the accelerometer: an acceleration above twice gravity. It listens from
 * construction until stop().
 */
public class ShakeListener implements SensorEventListener {

    /**
     * Twice standard gravity is about 19.6 m/s²; a phone at rest already reads about 9.8 because
     * gravity is part of the measurement.
     */
    private static final float SHAKE_THRESHOLD = 2 * SensorManager.GRAVITY_EARTH;

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;

    public interface OnShakeListener {
        void onShake();
    }

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        start();
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void start() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Example: x=15, y=10, z=9.8 gives sqrt(421) ≈ 20.5, above the threshold; one shake can
        // fire several times as consecutive readings pass it.
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
