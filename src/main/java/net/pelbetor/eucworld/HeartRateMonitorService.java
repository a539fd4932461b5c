/*
 * Runs an Android service that listens to the device's default heart-rate sensor and stores each
 * positive, rounded reading in WatchValues.heartRate, which ListenerService reads for its replies
 * to the phone. onStartCommand records the static instance, checks the BODY_SENSORS permission and
 * registers the listener, stopping itself if any of these fail. onDestroy unregisters the listener
 * and clears the instance, so isRunning tracks whether a started service is still alive.
 */
package net.pelbetor.eucworld;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import common.wear.data.WatchValues;

import logging.AppLog;

public class HeartRateMonitorService extends Service implements SensorEventListener {

    /**
     * Set on start and cleared on destroy; isRunning checks only whether this is null.
     */
    public static HeartRateMonitorService instance;

    public SensorManager sensorManager;

    public static boolean isRunning() {
        return instance != null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_HEART_RATE) {
            if (event.values.length > 0) {
                // Rounds to the nearest whole beat, so 72.5 becomes 73; a reading of zero is not
                // stored, so the last positive value is kept.
                int heartRate = Math.round(event.values[0]);
                if (heartRate > 0) {
                    WatchValues.heartRate.set(heartRate);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        instance = this;
        if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BODY_SENSORS) == PackageManager.PERMISSION_GRANTED) {
            sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
            if (sensorManager != null) {
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
                // A false return means no listener was attached, so the service stops itself
                // instead of running with no sensor.
                if (!sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)) {
                    AppLog.warn("Couldn't register heart rate sensor listener");
                    stopSelf();
                }
            } else {
                AppLog.warn("Couldn't get heart rate sensor manager");
                stopSelf();
            }
            AppLog.info("Heart rate monitor service started");
        } else {
            AppLog.warn("BODY_SENSORS permission needed for heart rate monitoring");
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service if it is killed, and the permission
        // check then runs again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // This is still null when permission was denied, so unregistering is skipped in that case.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        AppLog.info("Heart rate monitor service stopped");
        instance = null;
    }
}
