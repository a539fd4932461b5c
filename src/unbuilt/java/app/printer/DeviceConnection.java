/*
 * Parcelable contract for a connected device. It reports the address and status, accepts drawing,
 * data and setting commands, and takes callbacks for results, progress, values, events and item
 * lists. Being Parcelable, an implementation can travel in a Bundle or Intent. CommandHelper
 * passes null to clear a callback or the runnable.
 */
package app.printer;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Parcelable;

import model.BitmapMode;
import model.ConnectionState;
import model.DeviceEvent;
import model.DeviceItem;
import model.DeviceResult;
import model.Options;
import model.Payload;
import util.Callback;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

public interface DeviceConnection extends Parcelable {
    void clear();

    /**
     * Coordinates are shorts, like every coordinate in this interface.
     */
    void drawBitmap(Bitmap bitmap, BitmapMode mode, short x, short y);

    String getAddress();

    ConnectionState getStatus();

    /**
     * Reads from the supplied reader and passes any IOException to the caller.
     */
    void readStream(BufferedReader reader) throws IOException;

    void reset();

    void runOnDevice(Runnable runnable);

    /**
     * Same data command as sendDataAt, but with coordinates as separate shorts.
     */
    void sendData(short x, short y, Payload data, byte flags, byte state, String message);

    void sendDataAt(Point point, Payload data, byte flags, byte state, String message);

    void setLevel(byte value);

    void setSpeed(byte value);

    void setDensity(byte value);

    void setResultCallback(Callback<DeviceResult> callback);

    void setProgressCallback(Callback<Integer> callback);

    void setValueCallback(Callback<Integer> callback);

    void setEventCallback(Callback<DeviceEvent> callback);

    void setItemsCallback(Callback<List<DeviceItem>> callback);

    void setEnabled(boolean enabled);

    void setActive(boolean enabled);

    void setFlags(byte mode, byte options, short x, byte opacity, short red, short green);

    void setMode(byte mode, short x, short y);

    void setOptions(Options data);

    void setRect(short x1, short y1, short x2, short y2);

    void setSize(short x, short y);

    void setLabel(String text);

    void setText(String text);
}
