// Stand-in for the smart-glasses SDK (ActiveLook Android SDK, not served by Maven Central): a pair
// of connected glasses. It stands for the device itself: it keeps its battery level, stored
// configurations, display settings and what is shown on its display, and answers every query from
// that state. Answers arrive later on the main looper, as they would over Bluetooth. Commands sent
// while the link is down are lost. The device-side members at the end (setBatteryLevel,
// dropConnection, getScreen, getActiveConfiguration) are what the wearer or the hardware does; the
// app never calls them.
package com.activelook.activelooksdk;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import com.activelook.activelooksdk.types.ConfigurationElementsInfo;
import com.activelook.activelooksdk.types.DeviceInformation;
import com.activelook.activelooksdk.types.GlassesSettings;
import com.activelook.activelooksdk.types.HoldFlushAction;
import com.activelook.activelooksdk.types.ImgStreamFormat;
import com.activelook.activelooksdk.types.Rotation;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Glasses {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String address;
    private final String name;
    private final String manufacturer;
    private final String firmwareVersion;
    private final String hardwareVersion;
    private final String softwareVersion;
    private final String deviceId;

    private int batteryLevel = 100;
    private short xShift;
    private short yShift;
    private byte luma = 15;
    private boolean alsEnabled = true;
    private boolean gestureEnabled = true;
    private final List<ConfigurationElementsInfo> configurations = new ArrayList<>();
    private String activeConfiguration;

    // What the display shows, and the commands held back until FLUSH.
    private final List<Item> screen = new ArrayList<>();
    private final List<Runnable> held = new ArrayList<>();
    private boolean holding;

    boolean inRange;
    boolean connected;
    private Consumer<Glasses> onDisconnected;
    private final List<Consumer<Integer>> batterySubscribers = new ArrayList<>();
    private Runnable gestureSubscriber;

    public Glasses(String address, String name, String manufacturer, String firmwareVersion,
                   String hardwareVersion, String softwareVersion, String deviceId) {
        this.address = address;
        this.name = name;
        this.manufacturer = manufacturer;
        this.firmwareVersion = firmwareVersion;
        this.hardwareVersion = hardwareVersion;
        this.softwareVersion = softwareVersion;
        this.deviceId = deviceId;
    }

    String getName() {
        return name;
    }

    String getManufacturer() {
        return manufacturer;
    }

    // A new link starts with no subscriptions and nothing held.
    void link(Consumer<Glasses> onDisconnected) {
        connected = true;
        this.onDisconnected = onDisconnected;
        batterySubscribers.clear();
        gestureSubscriber = null;
        holding = false;
        held.clear();
    }

    private void answer(Runnable answer) {
        handler.post(answer);
    }

    // Display commands run at once, or at FLUSH while held.
    private void draw(Runnable command) {
        if (!connected) {
            return;
        }
        if (holding) {
            held.add(command);
        } else {
            command.run();
        }
    }

    public String getAddress() {
        return address;
    }

    public DeviceInformation getDeviceInformation() {
        return new DeviceInformation(batteryLevel, name, firmwareVersion, hardwareVersion,
                softwareVersion, deviceId, address);
    }

    public void settings(Consumer<GlassesSettings> onSettings) {
        if (connected) {
            GlassesSettings settings = new GlassesSettings(xShift, yShift, luma, alsEnabled, gestureEnabled);
            answer(() -> onSettings.accept(settings));
        }
    }

    public void battery(Consumer<Integer> onBattery) {
        if (connected) {
            int level = batteryLevel;
            answer(() -> onBattery.accept(level));
        }
    }

    public void subscribeToBatteryLevelNotifications(Consumer<Integer> onBatteryLevel) {
        if (connected) {
            batterySubscribers.add(onBatteryLevel);
        }
    }

    public void subscribeToSensorInterfaceNotifications(Runnable onGesture) {
        if (connected) {
            gestureSubscriber = onGesture;
        }
    }

    public void cfgList(Consumer<List<ConfigurationElementsInfo>> onList) {
        if (connected) {
            List<ConfigurationElementsInfo> list = new ArrayList<>(configurations);
            answer(() -> onList.accept(list));
        }
    }

    // Only a stored configuration can become the active one.
    public void cfgSet(String configurationName) {
        if (connected && find(configurationName) != null) {
            activeConfiguration = configurationName;
        }
    }

    public void cfgDelete(String configurationName) {
        if (connected) {
            configurations.remove(find(configurationName));
            if (configurationName.equals(activeConfiguration)) {
                activeConfiguration = null;
            }
        }
    }

    /**
     * Stores a configuration file. Its first non-blank line names the configuration and its
     * version ("name version"); the lines after it are the configuration's elements. A stored
     * configuration of the same name is replaced.
     */
    public void loadConfiguration(BufferedReader reader) throws IOException {
        String line;
        do {
            line = reader.readLine();
        } while (line != null && line.trim().isEmpty());
        String[] header = line == null ? new String[0] : line.trim().split("\\s+");
        if (header.length < 2) {
            throw new IOException("Configuration file has no \"name version\" header");
        }
        long version;
        try {
            version = Long.parseLong(header[1]);
        } catch (NumberFormatException e) {
            throw new IOException("Bad configuration version: " + header[1]);
        }
        while (reader.readLine() != null) {
            // the elements themselves are only transferred
        }
        if (connected) {
            configurations.remove(find(header[0]));
            configurations.add(new ConfigurationElementsInfo(header[0], version));
        }
    }

    private ConfigurationElementsInfo find(String configurationName) {
        for (ConfigurationElementsInfo info : configurations) {
            if (info.getName().equals(configurationName)) {
                return info;
            }
        }
        return null;
    }

    public void holdFlush(HoldFlushAction action) {
        if (!connected) {
            return;
        }
        if (action == HoldFlushAction.HOLD) {
            holding = true;
        } else {
            holding = false;
            List<Runnable> commands = new ArrayList<>(held);
            held.clear();
            for (Runnable command : commands) {
                command.run();
            }
        }
    }

    public void clear() {
        draw(screen::clear);
    }

    // Fills the whole display with one grey level, which covers everything shown.
    public void grey(byte level) {
        draw(screen::clear);
    }

    // Fills a rectangle with the background colour: whatever was drawn at a point inside it goes.
    public void rectf(short x0, short y0, short x1, short y1) {
        draw(() -> screen.removeIf(item -> item.x >= Math.min(x0, x1) && item.x <= Math.max(x0, x1)
                && item.y >= Math.min(y0, y1) && item.y <= Math.max(y0, y1)));
    }

    // Shows an image of the active configuration.
    public void imgDisplay(byte id, short x, short y) {
        draw(() -> screen.add(new Item("img", x, y, Integer.toString(id & 0xFF))));
    }

    public void txt(Point point, Rotation rotation, byte font, byte color, String text) {
        txt((short) point.x, (short) point.y, rotation, font, color, text);
    }

    public void txt(short x, short y, Rotation rotation, byte font, byte color, String text) {
        draw(() -> screen.add(new Item("txt", x, y, text)));
    }

    // Plays an animation of the active configuration; the handler id names it for animClear.
    public void animDisplay(byte handlerId, byte id, short delay, byte repeat, short x, short y) {
        draw(() -> {
            animClearNow(handlerId);
            screen.add(new Item("anim" + handlerId, x, y, Integer.toString(id & 0xFF)));
        });
    }

    public void animClear(byte handlerId) {
        draw(() -> animClearNow(handlerId));
    }

    private void animClearNow(byte handlerId) {
        screen.removeIf(item -> item.kind.equals("anim" + handlerId));
    }

    public void imgStream(Bitmap bitmap, ImgStreamFormat format, short x, short y) {
        String size = bitmap.getWidth() + "x" + bitmap.getHeight();
        draw(() -> screen.add(new Item("stream", x, y, size)));
    }

    public void shift(short x, short y) {
        if (connected) {
            xShift = x;
            yShift = y;
        }
    }

    public void als(boolean enabled) {
        if (connected) {
            alsEnabled = enabled;
        }
    }

    public void luma(byte level) {
        if (connected) {
            luma = level;
        }
    }

    public void gesture(boolean enabled) {
        if (connected) {
            gestureEnabled = enabled;
        }
    }

    // Closing the link from the app side does not report a disconnection.
    public void disconnect() {
        connected = false;
        batterySubscribers.clear();
        gestureSubscriber = null;
    }

    // --- the device side ---

    public void setBatteryLevel(int level) {
        batteryLevel = level;
        if (connected) {
            for (Consumer<Integer> subscriber : new ArrayList<>(batterySubscribers)) {
                answer(() -> subscriber.accept(level));
            }
        }
    }

    // The glasses go out of range or are switched off.
    public void dropConnection() {
        inRange = false;
        if (connected) {
            disconnect();
            Consumer<Glasses> callback = onDisconnected;
            answer(() -> callback.accept(this));
        }
    }

    /** What the display shows, one entry per item: "kind content @x,y". */
    public List<String> getScreen() {
        List<String> items = new ArrayList<>();
        for (Item item : screen) {
            items.add(item.kind + " " + item.content + " @" + item.x + "," + item.y);
        }
        return items;
    }

    public String getActiveConfiguration() {
        return activeConfiguration;
    }

    private static final class Item {
        final String kind;
        final int x;
        final int y;
        final String content;

        Item(String kind, int x, int y, String content) {
            this.kind = kind;
            this.x = x;
            this.y = y;
            this.content = content;
        }
    }
}
