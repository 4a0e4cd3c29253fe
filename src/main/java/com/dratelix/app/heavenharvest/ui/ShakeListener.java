/*
 * Watches the accelerometer and calls the registered OnShakeListener whenever the total
 * acceleration goes above twice standard gravity. The constructor already registers at game rate,
 * so a caller only sets the listener and calls stop() when done; start() registers again after a
 * stop.
 */
package com.dratelix.app.heavenharvest.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：加速度超过约2g时通知OnShakeListener。创建即开始监听
 */
public class ShakeListener implements SensorEventListener {

    /**
     * Compared with the magnitude including gravity: a phone lying still reads about 9.81, under
     * this limit of about 19.61.
     */
    private static final double SHAKE_THRESHOLD = 2 * SensorManager.GRAVITY_EARTH;

    private final SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener;

    public ShakeListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        start();
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }

    public void start() {
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Each sample over the limit calls onShake, so one shake may give several calls; with no
        // listener set, samples are ignored. Example: (15, 10, 9.8) gives sqrt(421.04), about
        // 20.5, a shake; (12, 12, 9.8) gives about 19.60, just under.
        if (mOnShakeListener != null && Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD) {
            mOnShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
