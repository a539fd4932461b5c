package net.pelbetor.eucworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.google.android.gms.wearable.MessageEvent;

import common.wear.data.WatchValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class ListenerServiceTest {

    private static MessageEvent message(String path, String data) {
        return new MessageEvent() {
            public int getRequestId() { return 1; }
            public String getPath() { return path; }
            public byte[] getData() { return data.getBytes(); }
            public String getSourceNodeId() { return "phone"; }
        };
    }

    @Test
    public void phoneTurnsHeartRateMonitoringOnAndTheRoundedRateIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(ListenerService.class).create().get().onMessageReceived(message("/sync", "{\"hrm\":true}"));
        assertEquals(HeartRateMonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor heartRate = ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE);
        shadowOf(sensors).addSensor(heartRate);
        Robolectric.buildService(HeartRateMonitorService.class).create().startCommand(0, 1);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(heartRate, new float[]{72.6f}).build());

        assertEquals(73, WatchValues.heartRate.get());
    }
}
