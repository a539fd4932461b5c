/*
 * Static shortcuts over DeviceConnection: sendPoint converts each point coordinate with
 * Coordinates.toShort before calling sendData, and each other method passes null to a setter to
 * clear a callback or the runnable.
 */
package app.printer;

import android.graphics.Point;

import model.Coordinates;
import model.Payload;

public final class CommandHelper {
    public static void sendPoint(DeviceConnection deviceConnection, Point point, Payload payload, byte flags, byte optional, String msg) {
        deviceConnection.sendData(Coordinates.toShort(point.x), Coordinates.toShort(point.y), payload, flags, optional, msg);
    }

    public static void clearProgressCallback(DeviceConnection deviceConnection) {
        deviceConnection.setProgressCallback(null);
    }

    public static void clearEventCallback(DeviceConnection deviceConnection) {
        deviceConnection.setEventCallback(null);
    }

    public static void cancelRunnable(DeviceConnection deviceConnection) {
        deviceConnection.runOnDevice(null);
    }
}
