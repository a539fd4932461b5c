/*
 * Checks how WheelMonitor picks a wheel model from the GATT services a device offers plus its
 * advertised name, and how speed alarm flags are collected. Each test works on a fake GattHost
 * from host(), which answers only for its one service UUID. The alarm test leans on WheelMonitor's
 * static state and on metric values shared by the process, so it resets the metrics and drains
 * both flag stores before it starts.
 */
package net.pelbetor.eucworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import common.Wheels.WheelModel;
import java.util.UUID;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelMonitorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Settings must be initialised before any test reads or stores device settings or alarm
        // thresholds.
        Settings.init(context);
    }

    /** A GATT host offering one service with its notify characteristic. */
    private WheelMonitor.GattHost host(String service, String notify) {
        BluetoothGattService gattService = new BluetoothGattService(UUID.fromString(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        gattService.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(notify), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
        return new WheelMonitor.GattHost() {
            // Any other UUID gets null, as a device lacking that service would; notification and
            // descriptor writes are swallowed.
            public BluetoothGattService getService(UUID uuid) { return uuid.equals(gattService.getUuid()) ? gattService : null; }
            public void setNotification(BluetoothGattCharacteristic c, boolean enabled) { }
            public void writeDescriptor(BluetoothGattDescriptor d) { }
            public Context getApplicationContext() { return context; }
        };
    }

    @Test
    public void wheelTypeFollowsServiceAndName() {
        WheelMonitor.GattHost ffe0 = host("0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb");
        WheelMonitor.GattHost nus = host("6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400003-b5a3-f393-e0a9-e50e24dcca9e");
        // The same ffe0 host yields three different models, so the advertised name decides among
        // them; the 6e400001 host is split by name in the same way.
        assertEquals(WheelModel.KINGSONG, WheelMonitor.typeFromServices(ffe0, "KS-S18"));
        assertEquals(WheelModel.NINEBOT, WheelMonitor.typeFromServices(ffe0, "Ninebot One"));
        assertEquals(WheelModel.GOTWAY, WheelMonitor.typeFromServices(ffe0, "GW-1234"));
        assertEquals(WheelModel.INMOTION_NEW, WheelMonitor.typeFromServices(nus, "V11-1234"));
        assertEquals(WheelModel.NINEBOT_NEW, WheelMonitor.typeFromServices(nus, "NB-Z10"));
        // a type stored for the device by an earlier match wins over the name
        Settings.setDeviceString("AA:BB:CC:DD:EE:FF", "wheelType", "ninebot");
        // matchWheelType is expected to return true and leave the stored model as the current
        // wheel type, read back on the next line.
        assertTrue(WheelMonitor.getInstance().matchWheelType(ffe0, "AA:BB:CC:DD:EE:FF", "KS-S18"));
        assertEquals(WheelModel.NINEBOT, WheelMonitor.getWheelType());
    }

    @Test
    public void pendingAlarmFlagsCollectUntilTaken() {
        // Values and alarms left over from other tests in this process are cleared first.
        MetricRegistry.resetMainMetrics();
        WheelMonitor.takePendingAlarmFlags();
        WheelMonitor.INSTANCE.takeLatchedAlarmFlags();
        // With thresholds of 25 and 40 and a speed of 30, only the first threshold is reached, so
        // only the first alarm arms.
        Settings.setInt("alarm_1_speed", 25);
        Settings.setInt("alarm_2_speed", 40);
        WheelMonitor.getInstance().setWheelType(WheelModel.UNKNOWN);
        MetricRegistry.speed.setSpeed(30f);
        WheelMonitor.getInstance().updateFromDevice();
        assertTrue(WheelMonitor.isSpeed1stAlarmArmed());
        assertFalse(WheelMonitor.isSpeed2ndAlarmArmed());
        // 10 is under both thresholds, so the next update disarms the first alarm.
        MetricRegistry.speed.setSpeed(10f);
        WheelMonitor.getInstance().updateFromDevice();
        assertFalse(WheelMonitor.isSpeed1stAlarmArmed());
        // the alarm raised in between is still reported once
        assertEquals(WheelMonitor.ALARM_SPEED_1, WheelMonitor.takePendingAlarmFlags());
        // Taking the flags clears them, so a second take returns 0.
        assertEquals(0, WheelMonitor.takePendingAlarmFlags());
        // the telemetry server keeps its own latch
        assertEquals(WheelMonitor.ALARM_SPEED_1, WheelMonitor.INSTANCE.takeLatchedAlarmFlags());
    }
}
