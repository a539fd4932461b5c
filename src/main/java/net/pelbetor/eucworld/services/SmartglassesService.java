/*
 * Runs an Android foreground service that finds a pair of smartglasses, checks or uploads their
 * display configuration, and then redraws ride metrics on them in a timed loop. Control passes
 * from startDiscovery through onGlassesDiscovered, onGlassesConnected, checkConfiguration and
 * onConfigurationList, sometimes through uploadConfiguration, then through connectGlasses to
 * onSettingsReceived, which starts the draw loop. A lost or failed connection posts startDiscovery
 * again after 500 ms. Each frame, draw reads the active view and its field labels from Settings,
 * looks each label up in MetricRegistry, formats it with formatField and repaints only the cells
 * that ViewGrid reports as changed. The radar view runs a second loop on radarHandler that fetches
 * images through EucWorldApi and hands them to draw under a lock, while the static instance and
 * Companion let the rest of the app read and change glasses state.
 */
package net.pelbetor.eucworld.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.ride2.ActionIntent;
import app.ride2.AppUtils;
import app.net.EucWorldApi;
import app.measure.Measurement;

import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.WheelMonitor;
import net.pelbetor.eucworld.utils.NotificationUtil;

import com.activelook.activelooksdk.DiscoveredGlasses;
import com.activelook.activelooksdk.Glasses;
import com.activelook.activelooksdk.Sdk;
import com.activelook.activelooksdk.types.ConfigurationElementsInfo;
import com.activelook.activelooksdk.types.DeviceInformation;
import com.activelook.activelooksdk.types.GlassesSettings;
import com.activelook.activelooksdk.types.GlassesUpdate;
import com.activelook.activelooksdk.types.HoldFlushAction;
import com.activelook.activelooksdk.types.ImgStreamFormat;
import com.activelook.activelooksdk.types.Rotation;

import timber.log.Timber;

public final class SmartglassesService extends Service {
    /**
     * The one live service, set in onCreate and cleared in onDestroy. The SDK and radar callbacks
     * test it so that work arriving after destruction is dropped, and Companion reads every value
     * through it.
     */
    private static SmartglassesService instance;
    public static final Companion Companion = new Companion();
    // Per-character widths (comma, dash, dot, slash, digit, colon) and the vertical offset of each font, largest first.
    private static final List<List<Integer>> layoutsShort;
    /**
     * Long fields have five sizes and are measured against 116 px; short fields have four sizes
     * and are measured against 80 px. formatField turns the chosen row index into font id 20 +
     * index for long fields and 10 + index for short ones.
     */
    private static final List<List<Integer>> layoutsLong;
    /**
     * Null while no glasses are connected. Each draw helper copies it to a local and skips its
     * work when it is null.
     */
    private Glasses glasses;
    /**
     * Settings last read from the glasses. It stays null until onSettingsReceived runs, and every
     * Companion setter replaces it through a fresh settings() request.
     */
    private GlassesSettings glassesState;
    /**
     * Set while a configuration upload is in progress, so that repeated battery notifications
     * cannot start a second upload. onSettingsReceived and disconnect reset it.
     */
    private boolean configuring;
    private long lastDrawTime;
    private long lastRefreshTime;
    /**
     * Latest radar image. It is written by onRadarImage and by draw, and is read by draw, only
     * inside synchronized (radarHandler).
     */
    private Bitmap radarBitmap;
    /**
     * elapsedRealtime of the last successful radar fetch. Setting it to 0 lets updateRadar fetch
     * again without waiting out its 15 s spacing.
     */
    private long radarTime;
    /**
     * Published to other components through broadcasts and through Companion.getConnectionState.
     */
    private ConnectionState state = ConnectionState.DISCONNECTED;
    /**
     * Cache of what each cell currently shows. grid.clear() empties it on a full repaint so that
     * every cell is drawn again.
     */
    private final ViewGrid grid = new ViewGrid();
    /**
     * Carries the draw loop, the 5 s draw timeout and the delayed rediscovery. Both draw and
     * disconnect call removeCallbacksAndMessages(null) on it, which drops all three kinds of
     * pending post at once.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A separate handler, so the radar tick survives the clearing of mainHandler. It also serves
     * as the lock object for radarBitmap.
     */
    private final Handler radarHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts true so that the first frame clears the screen. onPreferenceChanged and the Companion
     * offset setters set it to force a full repaint.
     */
    private boolean redrawPending = true;
    /**
     * View drawn last. The value -1 matches no view, so the next draw takes the view-change path,
     * and onSettingsReceived relies on this.
     */
    private int lastView = -1;
    /**
     * Pause between the end of one frame and the start of the next.
     */
    private RefreshRate refreshRate = RefreshRate.MEDIUM;
    /**
     * Built once so that the same Runnable instance is posted and later removed with
     * removeCallbacks.
     */
    private final Runnable radarRunnable;
    /**
     * Kept in a field because SharedPreferences holds its change listeners only weakly; otherwise
     * the listener could be collected and stop firing.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    private final BroadcastReceiver actionReceiver;

    static {
        // Worked example with the first short row: a digit costs 20 px, so "1234" uses exactly the
        // 80 px short limit and still gets the largest font.
        layoutsShort = Arrays.asList(
                Arrays.asList(9, 13, 10, 16, 20, 10, -10),
                Arrays.asList(7, 10, 8, 13, 17, 8, -2),
                Arrays.asList(6, 9, 7, 11, 14, 7, 5),
                Arrays.asList(5, 7, 6, 9, 11, 6, 10));
        layoutsLong = Arrays.asList(
                Arrays.asList(16, 23, 18, 29, 36, 18, -22),
                Arrays.asList(12, 18, 14, 22, 28, 14, -4),
                Arrays.asList(10, 14, 12, 18, 23, 12, 8),
                Arrays.asList(8, 12, 10, 16, 20, 10, 16),
                Arrays.asList(7, 10, 8, 13, 17, 8, 23));
    }

    /**
     * The state and broadcast are set before scanning starts. Scanning then goes on, and every
     * device it reports reaches onGlassesDiscovered, until one of them is accepted and the scan is
     * stopped.
     */
    private void startDiscovery() {
        state = ConnectionState.DISCOVERING;
        sendBroadcast(new ActionIntent("net.pelbetor.eucworld.glassesDiscovering"));
        Sdk.getInstance().startScan(discovered -> onGlassesDiscovered(discovered));
    }

    /**
     * Connects to the stored address when one exists. With no stored address, the first device
     * reported is accepted. If the service is already gone, the scan is simply stopped.
     */
    private void onGlassesDiscovered(DiscoveredGlasses discoveredGlasses) {
        if (instance != null) {
            // Settings may return null. Both null and a blank string are treated as meaning that
            // no glasses are paired.
            String pairedAddress = Settings.getString("glasses_address", "");
            // A device is only logged when a stored address exists (non-null and not blank)
            // and differs from its own. In every other case it is connected to.
            if (pairedAddress != null && !kotlin.text.StringsKt.isBlank(pairedAddress)
                    && !Objects.equals(pairedAddress, discoveredGlasses.getAddress())) {
                Timber.i("Discovered unpaired smartglasses (" + discoveredGlasses.getManufacturer() + " "
                        + discoveredGlasses.getName() + " - " + discoveredGlasses.getAddress() + ")");
            } else {
                // The scan is stopped before connecting, so no second device can be accepted while
                // this connection is being made.
                Sdk.getInstance().stopScan();
                if (pairedAddress != null && !kotlin.text.StringsKt.isBlank(pairedAddress)) {
                    Timber.i("Discovered paired smartglasses (" + discoveredGlasses.getManufacturer() + " "
                            + discoveredGlasses.getName() + " - " + discoveredGlasses.getAddress() + "), connecting...");
                } else {
                    Timber.i("Discovered new smartglasses (" + discoveredGlasses.getManufacturer() + " "
                            + discoveredGlasses.getName() + " - " + discoveredGlasses.getAddress() + "), connecting...");
                }
                // Success, failure and later disconnection each get their own handler. Failure and
                // disconnection both lead back to startDiscovery.
                discoveredGlasses.connect(connected -> onGlassesConnected(connected),
                        failed -> onConnectionFailed(),
                        disconnected -> onGlassesDisconnected());
            }
        } else {
            Sdk.getInstance().stopScan();
        }
    }

    /**
     * Keeps the new link only while the service exists, and then starts the battery-gated
     * configuration check.
     */
    private void onGlassesConnected(Glasses connected) {
        if (instance != null) {
            glasses = connected;
            if (connected != null) {
                // This subscription keeps running after setup. It is what later retries an upload
                // when the battery recovers from the BATTERY_TOO_LOW state.
                connected.subscribeToBatteryLevelNotifications(batteryLevel -> onBatteryLevelChanged(batteryLevel));
                // The configuration check starts only after battery() reports a battery level, because an
                // upload needs at least 10 %.
                connected.battery(batteryLevel -> checkConfiguration(connected, batteryLevel));
            }
        } else if (connected != null) {
            // The service was destroyed while the connection was being made, so the new link is
            // dropped at once.
            connected.disconnect();
        }
    }

    /**
     * Asks the glasses for their stored configurations and passes the battery level along for the
     * upload decision.
     */
    private void checkConfiguration(Glasses device, Integer batteryLevel) {
        device.cfgList(configurationList -> onConfigurationList(batteryLevel, device, configurationList));
    }

    /**
     * Decides whether the stored display configuration can be used as it is, needs uploading, or
     * must wait for more battery.
     */
    private void onConfigurationList(Integer batteryLevel, Glasses device, List<?> configurationList) {
        ConfigurationElementsInfo configuration = null;
        // Each entry is cast to ConfigurationElementsInfo, and the search stops at the first entry
        // with a matching name.
        for (Object element : configurationList) {
            if (Objects.equals(((ConfigurationElementsInfo) element).getName(), "EUCWorld")) {
                configuration = (ConfigurationElementsInfo) element;
                break;
            }
        }
        // Only an entry named "EUCWorld" whose getVersion() equals 2 counts as present. In that case the
        // stored asset is not uploaded again.
        if (configuration != null && (int) configuration.getVersion() == 2) {
            // The address is saved only on this path. After an upload the glasses are used without
            // saving it, and it gets stored the next time this check passes.
            Settings.putString("glasses_address", device.getAddress());
            connectGlasses();
        } else {
            // Uses the same 10 % threshold as onBatteryLevelChanged. Example: at 9 % the state
            // becomes BATTERY_TOO_LOW, and a later notification reporting 10 % starts the upload.
            if (batteryLevel.intValue() >= 10) {
                uploadConfiguration();
            } else {
                state = ConnectionState.BATTERY_TOO_LOW;
                sendBroadcast(new ActionIntent("net.pelbetor.eucworld.glassesBatteryTooLow"));
                Timber.e("Smartglasses battery level " + batteryLevel
                        + " %; cannot update smartglasses configuration when battery level is below 10 %");
            }
        }
    }

    /**
     * Broadcasts every level report. It retries the upload only while it is waiting in
     * BATTERY_TOO_LOW, and the configuring flag inside uploadConfiguration blocks duplicate
     * starts.
     */
    private void onBatteryLevelChanged(Integer batteryLevel) {
        sendBroadcast(new ActionIntent("net.pelbetor.eucworld.glassesBatteryUpdated"));
        Timber.v("Smartglasses battery level " + batteryLevel + " %");
        if (state == ConnectionState.BATTERY_TOO_LOW) {
            if (batteryLevel.intValue() >= 10) {
                uploadConfiguration();
            }
        }
    }

    /**
     * Unlike a disconnect, a failure leaves glasses and state untouched and only schedules a new
     * scan 500 ms later.
     */
    private void onConnectionFailed() {
        if (instance != null) {
            Timber.w("Smartglasses connection fail");
            mainHandler.postDelayed(this::startDiscovery, 500L);
        }
    }

    /**
     * disconnect() must run before the post, because it clears every pending message on
     * mainHandler; posting first would erase the rediscovery.
     */
    private void onGlassesDisconnected() {
        if (instance != null) {
            disconnect();
            Timber.i("Smartglasses disconnected");
            mainHandler.postDelayed(this::startDiscovery, 500L);
        }
    }

    /**
     * Tears down the link and all loops, and resets the fields so that a later connection starts
     * with an empty screen and a fresh configuration check.
     */
    private void disconnect() {
        mainHandler.removeCallbacksAndMessages(null);
        // The radar loop lives on its own handler, so it needs this explicit removal.
        radarHandler.removeCallbacks(radarRunnable);
        Sdk.getInstance().stopScan();
        Glasses device = glasses;
        if (device != null) {
            // The glasses screen is cleared before the link is closed, so the last frame is not
            // left on display.
            device.clear();
        }
        Glasses current = glasses;
        if (current != null) {
            current.disconnect();
        }
        glasses = null;
        glassesState = null;
        // Resetting configuring lets the next connection upload again if its check fails.
        configuring = false;
        state = ConnectionState.DISCONNECTED;
        sendBroadcast(new ActionIntent("net.pelbetor.eucworld.glassesDisconnected"));
    }

    /**
     * Draws one frame and schedules the next one through the battery() reply. Each frame reads the
     * active view, repaints the whole screen only when the view changed or a repaint was
     * requested, and otherwise updates only changed cells.
     */
    private void draw() {
        long now = SystemClock.elapsedRealtime();
        if (glasses != null) {
            // Drops any queued draw or timeout before arming a new 5 s timeout, so only one loop
            // stays alive.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.postDelayed(this::onDrawTimeout, 5000L);
            lastDrawTime = now;
            Glasses device = glasses;
            if (device != null) {
                // All drawing commands for the frame are issued between HOLD and the FLUSH at the
                // end.
                device.holdFlush(HoldFlushAction.HOLD);
                // Stored as a string preference. Missing values read as view 2.
                int activeView = Settings.getIntFromString("glasses_active_view", 2);
                // The keys follow glasses_view_<view>_<column><row>, with column 0 for the left
                // side, column 1 for the right, and rows 0 to 3. Null results are replaced by an
                // empty string.
                String sa1 = Settings.getString("glasses_view_" + activeView + "_00", "");
                if (sa1 == null) {
                    sa1 = "";
                }
                String sa2 = Settings.getString("glasses_view_" + activeView + "_01", "");
                if (sa2 == null) {
                    sa2 = "";
                }
                String sa3 = Settings.getString("glasses_view_" + activeView + "_02", "");
                if (sa3 == null) {
                    sa3 = "";
                }
                String sa4 = Settings.getString("glasses_view_" + activeView + "_03", "");
                if (sa4 == null) {
                    sa4 = "";
                }
                String sd1 = Settings.getString("glasses_view_" + activeView + "_10", "");
                if (sd1 == null) {
                    sd1 = "";
                }
                String sd2 = Settings.getString("glasses_view_" + activeView + "_11", "");
                if (sd2 == null) {
                    sd2 = "";
                }
                String sd3 = Settings.getString("glasses_view_" + activeView + "_12", "");
                if (sd3 == null) {
                    sd3 = "";
                }
                String sd4 = Settings.getString("glasses_view_" + activeView + "_13", "");
                if (sd4 == null) {
                    sd4 = "";
                }
                // A repaint is needed either because something was requested (a preference change
                // or an offset change) or because the view differs from the one last drawn.
                if (redrawPending || activeView != lastView) {
                    redrawPending = false;
                    // grid.clear() makes every later updateCell call report a change, so each cell
                    // is redrawn onto the cleared screen.
                    device.clear();
                    device.grey((byte) 0);
                    grid.clear();
                    if (activeView != lastView) {
                        if (activeView == 8) {
                            synchronized (radarHandler) {
                                // Discards any image left from an earlier radar session, so it is
                                // not streamed before a fresh one arrives.
                                radarBitmap = null;
                            }
                            // Starts the radar fetch loop. This works because the preference
                            // already reads 8 here.
                            updateRadar();
                            Glasses current = glasses;
                            if (current != null) {
                                // Starts animation 101 at layout point (147, 140). The radar case
                                // clears it with animClear(101) once it has an image to stream.
                                current.animDisplay((byte) 101, (byte) 101, (short) 250, (byte) -1, toScreenX(147), toScreenY(140));
                            }
                        } else {
                            // Leaving the radar view stops the tick. A fetch already in flight is
                            // ignored by onRadarImage's view check.
                            radarHandler.removeCallbacks(radarRunnable);
                        }
                        lastView = activeView;
                    }
                }
                // Views come in pairs that share a layout. Value text is drawn first and the unit
                // icons after it, and views outside 0 to 8 draw no fields at all.
                switch (activeView) {
                    case 0:
                    case 1:
                        // Views 0 and 1 show eight short fields, four per column.
                        drawValueField(0, 0, sa1);
                        drawValueField(0, 1, sa2);
                        drawValueField(0, 2, sa3);
                        drawValueField(0, 3, sa4);
                        drawValueField(1, 0, sd1);
                        drawValueField(1, 1, sd2);
                        drawValueField(1, 2, sd3);
                        drawValueField(1, 3, sd4);
                        drawValueSmall(0, 0, sa1);
                        drawValueSmall(0, 1, sa2);
                        drawValueSmall(0, 2, sa3);
                        drawValueSmall(0, 3, sa4);
                        drawValueSmall(1, 0, sd1);
                        drawValueSmall(1, 1, sd2);
                        drawValueSmall(1, 2, sd3);
                        drawValueSmall(1, 3, sd4);
                        break;
                    case 2:
                    case 3:
                        // Views 2 and 3 show one long field in the lower right, made from the
                        // label in the _12 key, and seven short fields.
                        drawMetricWithGraphic(1, 1, sd3);
                        drawValueField(0, 0, sa1);
                        drawValueField(0, 1, sa2);
                        drawValueField(0, 2, sa3);
                        drawValueField(0, 3, sa4);
                        drawValueField(1, 0, sd1);
                        drawValueField(1, 1, sd2);
                        drawValueSmall(0, 0, sa1);
                        drawValueSmall(0, 1, sa2);
                        drawValueSmall(0, 2, sa3);
                        drawValueSmall(0, 3, sa4);
                        drawValueSmall(1, 0, sd1);
                        drawValueSmall(1, 1, sd2);
                        drawSmallField(1, 1, sd3);
                        break;
                    case 4:
                    case 5:
                        drawValueField(0, 0, sa1);
                        drawValueField(0, 1, sa2);
                        drawValueField(0, 2, sa3);
                        drawValueField(0, 3, sa4);
                        // Views 4 and 5 show four short fields on the left and two long fields on
                        // the right.
                        drawMetricWithGraphic(1, 0, sd1);
                        drawMetricWithGraphic(1, 1, sd2);
                        drawValueSmall(0, 0, sa1);
                        drawValueSmall(0, 1, sa2);
                        drawValueSmall(0, 2, sa3);
                        drawValueSmall(0, 3, sa4);
                        drawSmallField(1, 0, sd1);
                        drawSmallField(1, 1, sd2);
                        break;
                    case 6:
                    case 7:
                        // Views 6 and 7 show four long fields.
                        drawMetricWithGraphic(0, 0, sa1);
                        drawMetricWithGraphic(0, 1, sa2);
                        drawMetricWithGraphic(1, 0, sd1);
                        drawMetricWithGraphic(1, 1, sd2);
                        drawSmallField(0, 0, sa1);
                        drawSmallField(0, 1, sa2);
                        drawSmallField(1, 0, sd1);
                        drawSmallField(1, 1, sd2);
                        break;
                    case 8:
                        // Streams the current image every frame for as long as one exists. The
                        // coordinates 30 and 25 are passed as given, not through toScreenX or
                        // toScreenY.
                        synchronized (radarHandler) {
                            Bitmap bitmap = radarBitmap;
                            if (bitmap != null) {
                                device.animClear((byte) 101);
                                device.imgStream(bitmap, ImgStreamFormat.MONO_4BPP_HEATSHRINK, (short) 30, (short) 25);
                            }
                            break;
                        }
                    default:
                        break;
                }
                // Battery, clock and sensor icons are drawn on every frame in every view.
                drawBattery();
                drawClock();
                drawSensorIcons();
                drawViewIndicators(activeView);
                device.holdFlush(HoldFlushAction.FLUSH);
                // The battery() reply serves as the signal that the frame is finished. If it does
                // not come within 5 s, onDrawTimeout draws again.
                device.battery(batteryLevel -> onDrawFinished());
            }
        }
    }

    /**
     * Restarts the loop when the frame's completion reply never arrived.
     */
    private void onDrawTimeout() {
        Timber.e("Draw didn't finished in 5000 ms; retrying");
        draw();
    }

    /**
     * Cancels the 5 s timeout and waits refreshRate before the next frame. The frame period is
     * therefore the reply time plus the interval; for example, with MEDIUM and an 80 ms reply,
     * frames start about 330 ms apart.
     */
    private void onDrawFinished() {
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(this::draw, refreshRate.getIntervalMs());
        lastRefreshTime = SystemClock.elapsedRealtime();
    }

    /**
     * Chooses an image by threshold: 90 % or more gives 126, 70 gives 125, 50 gives 124, 30 gives
     * 123, 15 gives 122 and 10 gives 121. Below 10 % the code plays animation 100 instead.
     */
    private void drawBattery() {
        Glasses device = glasses;
        if (device != null) {
            // Each call reads the device information again. An unknown level returns -1, which
            // falls into the animation branch.
            if (Companion.getBatteryLevel() >= 10) {
                device.animClear((byte) 0);
                if (Companion.getBatteryLevel() >= 90) {
                    device.imgDisplay((byte) 126, toScreenX(28), toScreenY(18));
                } else if (Companion.getBatteryLevel() >= 70) {
                    device.imgDisplay((byte) 125, toScreenX(28), toScreenY(18));
                } else if (Companion.getBatteryLevel() >= 50) {
                    device.imgDisplay((byte) 124, toScreenX(28), toScreenY(18));
                } else if (Companion.getBatteryLevel() >= 30) {
                    device.imgDisplay((byte) 123, toScreenX(28), toScreenY(18));
                } else if (Companion.getBatteryLevel() >= 15) {
                    device.imgDisplay((byte) 122, toScreenX(28), toScreenY(18));
                } else if (Companion.getBatteryLevel() >= 10) {
                    device.imgDisplay((byte) 121, toScreenX(28), toScreenY(18));
                }
            } else {
                device.animDisplay((byte) 100, (byte) 100, (short) 500, (byte) -128, toScreenX(28), toScreenY(18));
            }
            // The text area is cleared first so that the new percentage does not overlap the old
            // one.
            device.rectf(toScreenX(36), toScreenY(0), toScreenX(86), toScreenY(18));
            // When the level is unknown, this shows "-1 %".
            device.txt(makePoint(36, -3), Rotation.TOP_LR, (byte) 0, (byte) 7, Companion.getBatteryLevel() + " %");
        }
    }

    /**
     * Draws the unit icon beside a long field, or blanks its icon area when the label matches no
     * metric or has no unit.
     */
    private void drawSmallField(int x, int y, String key) {
        Glasses device = glasses;
        if (device != null) {
            // Long fields form a grid of two by two. The x origin becomes 0 or 128 and the y
            // origin 0 or 90, and out-of-range indexes are clamped.
            int xp32 = kotlin.ranges.RangesKt.coerceIn(x, new kotlin.ranges.IntRange(0, 1)) * 128;
            int yp32 = kotlin.ranges.RangesKt.coerceIn(y, new kotlin.ranges.IntRange(0, 1)) * 90;
            Measurement it = null;
            // A linear search by label. The first metric whose label matches wins.
            for (Measurement candidate : MetricRegistry.getAllMetrics()) {
                if (Objects.equals(candidate.getLabel(), key)) {
                    it = candidate;
                    break;
                }
            }
            boolean drawn = false;
            if (it != null) {
                kotlin.Pair<GlassesUnit, kotlin.Pair<Integer, Boolean>> unit = getUnitForField(it);
                if (unit != null) {
                    // Long-field icons are the unit's base number plus 90 when isHidden() is true
                    // and plus 30 otherwise.
                    boolean highlighted = it.isHidden();
                    int icon = unit.getFirst().getIcon();
                    if (highlighted) {
                        icon += 90;
                    } else {
                        icon += 30;
                    }
                    // Imperial units add 1. Example: KMH_MPH (10), not hidden and imperial, gives
                    // image 41, placed at layout (x origin + 88, y origin + 112).
                    device.imgDisplay((byte) (it.isImperial() ? icon + 1 : icon), toScreenX(xp32 + 88), toScreenY(yp32 + 112));
                    drawn = true;
                }
            }
            if (!drawn) {
                device.rectf(toScreenX(xp32 + 23), toScreenY(yp32 + 94), toScreenX(xp32 + 88), toScreenY(yp32 + 112));
            }
        }
    }

    /**
     * Draws a long field's value text, centred in a 116 px wide box. Nothing is drawn when the
     * label matches no metric.
     */
    private void drawMetricWithGraphic(int x, int y, String key) {
        Glasses device = glasses;
        if (device != null) {
            int xp32 = kotlin.ranges.RangesKt.coerceIn(x, new kotlin.ranges.IntRange(0, 1)) * 128;
            int yp32 = kotlin.ranges.RangesKt.coerceIn(y, new kotlin.ranges.IntRange(0, 1)) * 90;
            // The text box starts 32 px below the cell's y origin.
            int bh = yp32 + 32;
            Measurement it = null;
            for (Measurement candidate : MetricRegistry.getAllMetrics()) {
                if (Objects.equals(candidate.getLabel(), key)) {
                    it = candidate;
                    break;
                }
            }
            if (it != null) {
                TextProperties tp = formatField(it, true);
                // Uses the same ViewGrid cell (x, y) as drawValueField. It repaints only when the
                // text or colour differs from what the cell last recorded.
                if (grid.updateCell(x, y, tp.getText(), tp.getColor())) {
                    device.rectf(toScreenX(xp32), toScreenY(bh), toScreenX(xp32 + 116), toScreenY(yp32 + 93));
                    // Centring: the box centre is at x origin + 58. Example: for text 70 px wide
                    // in the left column, the text starts at 58 - 35 = 23.
                    device.txt(toScreenX(xp32 + 58 - tp.getWidth() / 2), toScreenY(bh + tp.getY()), Rotation.TOP_LR,
                            tp.getFont(), tp.getColor(), tp.getText());
                }
            }
        }
    }

    /**
     * Draws eight indicator images across the top, with the active one in a different image. The
     * radar view (8) shows none.
     */
    private void drawViewIndicators(int activeView) {
        if (activeView < 8) {
            Glasses device = glasses;
            if (device != null) {
                for (int i = 0; i < 8; i++) {
                    // Indicators sit 30 px apart, from x = 30 to x = 240.
                    device.imgDisplay(i == activeView ? (byte) -125 : (byte) -126, toScreenX(i * 30 + 30), toScreenY(27));
                }
            }
        }
    }

    /**
     * Draws the unit icon beside a short field, or blanks the icon area when there is no metric or
     * no unit.
     */
    private void drawValueSmall(int x, int y, String key) {
        Glasses device = glasses;
        if (device != null) {
            int xp32 = kotlin.ranges.RangesKt.coerceIn(x, new kotlin.ranges.IntRange(0, 1)) * 128;
            // Short fields form a grid of two columns by four rows. The row origins are 0, 45, 90
            // and 135.
            int yp66 = kotlin.ranges.RangesKt.coerceIn(y, new kotlin.ranges.IntRange(0, 3)) * 45;
            Measurement it = null;
            for (Measurement candidate : MetricRegistry.getAllMetrics()) {
                if (Objects.equals(candidate.getLabel(), key)) {
                    it = candidate;
                    break;
                }
            }
            boolean drawn = false;
            if (it != null) {
                kotlin.Pair<GlassesUnit, kotlin.Pair<Integer, Boolean>> unit = getUnitForField(it);
                if (unit != null) {
                    boolean highlighted = it.isHidden();
                    int icon = unit.getFirst().getIcon();
                    if (highlighted) {
                        // Short-field icons are the unit's base number, plus 60 when isHidden() is
                        // true.
                        icon += 60;
                    }
                    // Example: DEG (1), hidden and metric, gives image 61 at layout (x origin +
                    // 116, y origin + 67).
                    device.imgDisplay((byte) (it.isImperial() ? icon + 1 : icon), toScreenX(xp32 + 116), toScreenY(yp66 + 67));
                    drawn = true;
                }
            }
            if (!drawn) {
                device.rectf(toScreenX(xp32 + 84), toScreenY(yp66 + 31), toScreenX(xp32 + 116), toScreenY(yp66 + 67));
            }
        }
    }

    /**
     * Draws a short field's value centred in an 83 px box. When the label matches no metric, the
     * box is blanked once.
     */
    private void drawValueField(int x, int y, String key) {
        Glasses device = glasses;
        if (device != null) {
            int xp32 = kotlin.ranges.RangesKt.coerceIn(x, new kotlin.ranges.IntRange(0, 1)) * 128;
            int yp66 = kotlin.ranges.RangesKt.coerceIn(y, new kotlin.ranges.IntRange(0, 3)) * 45;
            // Example: cell (1, 2) has x origin 128, y origin 90 and box top 122, so its box spans
            // layout x 128 to 211 and y 122 to 155.
            int bh = yp66 + 32;
            Measurement it = null;
            for (Measurement candidate : MetricRegistry.getAllMetrics()) {
                if (Objects.equals(candidate.getLabel(), key)) {
                    it = candidate;
                    break;
                }
            }
            if (it != null) {
                TextProperties tp = formatField(it, false);
                if (grid.updateCell(x, y, tp.getText(), tp.getColor())) {
                    device.rectf(toScreenX(xp32), toScreenY(bh), toScreenX(xp32 + 83), toScreenY(yp66 + 65));
                    // The box centre is at x origin + 44, so the text starts at 44 minus half the
                    // width estimated by formatField.
                    device.txt(toScreenX(xp32 + 44 - tp.getWidth() / 2), toScreenY(tp.getY() + bh), Rotation.TOP_LR,
                            tp.getFont(), tp.getColor(), tp.getText());
                }
            } else if (grid.updateCell(x, y, null, null)) {
                device.rectf(toScreenX(xp32), toScreenY(bh), toScreenX(xp32 + 83), toScreenY(yp66 + 65));
            }
        }
    }

    /**
     * Packs icons for the running radar, GPS and logging services from x = 110 leftward in layout
     * terms, 18 px apart.
     */
    private void drawSensorIcons() {
        Glasses device = glasses;
        if (device != null) {
            // The whole strip is cleared every frame, so the icon of a service that has stopped
            // disappears.
            device.rectf(toScreenX(93), toScreenY(3), toScreenX(146), toScreenY(18));
            // Example: with radar off and GPS and logging on, GPS goes at 110 and logging at 128.
            // With all three on, they go at 110, 128 and 146.
            int xp32 = 110;
            if (RadarService.Companion.isRunning()) {
                device.imgDisplay((byte) 127, toScreenX(110), toScreenY(18));
                xp32 = 128;
            }
            if (GpsService.Companion.isRunning()) {
                device.imgDisplay((byte) -128, toScreenX(xp32), toScreenY(18));
                xp32 += 18;
            }
            if (DataLoggingService.Companion.isRunning()) {
                device.imgDisplay((byte) -127, toScreenX(xp32), toScreenY(18));
            }
        }
    }

    /**
     * Right-aligns the system-formatted time at layout x = 244, using an estimated text width.
     */
    private void drawClock() {
        Glasses device = glasses;
        if (device != null) {
            // Follows the device's 12 or 24 hour setting through the application context.
            String time = DateFormat.getTimeFormat(getApplicationContext()).format(Calendar.getInstance().getTime());
            int spaces = 0;
            for (int i = 0; i < time.length(); i++) {
                if (time.charAt(i) == ' ') {
                    spaces++;
                }
            }
            int colons = 0;
            for (int i = 0; i < time.length(); i++) {
                if (time.charAt(i) == ':') {
                    colons++;
                }
            }
            int letters = 0;
            for (int i = 0; i < time.length(); i++) {
                char c = time.charAt(i);
                // The range 'A' up to but not including '{' covers A to z, including the six ASCII
                // symbols between Z and a.
                if ('A' <= c && c < '{') {
                    letters++;
                }
            }
            int digits = 0;
            for (int i = 0; i < time.length(); i++) {
                char c = time.charAt(i);
                if ('0' <= c && c < ':') {
                    digits++;
                }
            }
            // Approximate pixel width of the text, used to right-align it
            int w = spaces * 5 + colons * 7 + letters * 18 + digits * 13;
            device.rectf(toScreenX(146), toScreenY(0), toScreenX(244), toScreenY(20));
            // Example: "12:45" has four digits and one colon, so w = 52 + 7 = 59 and the text
            // starts at 244 - 59 = 185.
            device.txt(makePoint(244 - w, -7), Rotation.TOP_LR, (byte) 1, (byte) 7, time);
        }
    }

    // Unit icon, number of decimals and whether that number is fixed, or null for fields without a unit
    private kotlin.Pair<GlassesUnit, kotlin.Pair<Integer, Boolean>> getUnitForField(Measurement it) {
        // A metric without a label has no unit.
        String key = it.getLabel();
        if (key == null) {
            return null;
        }
        GlassesUnit unit;
        int decimals;
        boolean fixed = false;
        // Labels not listed here return null. formatField then prints a whole number, and the icon
        // helpers blank their icon area.
        switch (key) {
            case "gal":
                unit = GlassesUnit.M_FT;
                decimals = 0;
                break;
            case "gbe":
                unit = GlassesUnit.DEG;
                decimals = 0;
                break;
            case "gsp":
            case "ros":
            case "vsp":
            case "xws":
            case "rosr":
                unit = GlassesUnit.KMH_MPH;
                decimals = 0;
                break;
            case "gsa":
            case "gsr":
            case "gsx":
            case "tsa":
            case "tsr":
            case "tsx":
            case "vsa":
            case "vsr":
            case "vsx":
                unit = GlassesUnit.KMH_MPH;
                decimals = 1;
                break;
            case "pba":
            case "rba":
            case "vba":
            case "wba":
            case "xhu":
            case "vlro":
            case "vsmg":
                unit = GlassesUnit.PERCENT;
                decimals = 0;
                break;
            case "rod":
                unit = GlassesUnit.M_YD;
                decimals = 0;
                break;
            case "tdi":
            case "vdi":
            case "vdt":
            case "vdu":
                unit = GlassesUnit.KM_MI;
                decimals = 2;
                break;
            case "ted":
            case "ved":
                unit = GlassesUnit.WH;
                decimals = 0;
                break;
            case "tua":
            case "tur":
            case "vua":
            case "vur":
                unit = GlassesUnit.DURATION;
                decimals = 0;
                break;
            case "uhr":
                unit = GlassesUnit.HEARTRATE;
                decimals = 0;
                break;
            case "vac":
                unit = GlassesUnit.KMHS_MIHS;
                decimals = 1;
                break;
            case "vcp":
            case "vcu":
                unit = GlassesUnit.A;
                decimals = 1;
                break;
            case "vec":
            case "teca":
            case "veca":
                unit = GlassesUnit.WHKM_WHMI;
                decimals = 1;
                break;
            case "vil":
            case "vro":
                unit = GlassesUnit.DEG;
                decimals = 1;
                break;
            case "vpo":
                unit = GlassesUnit.W;
                decimals = 0;
                break;
            case "vtb":
            case "vte":
            case "xta":
            case "xte":
            case "vtec":
            case "vtei":
            case "vtem":
            case "vteo":
                unit = GlassesUnit.DEGC_DEGF;
                decimals = 0;
                break;
            case "vvo":
                unit = GlassesUnit.V;
                decimals = 1;
                // Only vvo and vbcr set fixed, so they always print exactly their decimals. All
                // other units have their decimals capped by magnitude in formatField.
                fixed = true;
                break;
            case "vbcr":
                unit = GlassesUnit.RESISTANCE;
                decimals = 2;
                fixed = true;
                break;
            case "vbacv":
                unit = GlassesUnit.V;
                decimals = 2;
                break;
            default:
                return null;
        }
        return kotlin.TuplesKt.to(unit, kotlin.TuplesKt.to(decimals, fixed));
    }

    /**
     * The SDK update callbacks are static and only log, except onUpdateAvailable.
     */
    private static void onUpdateStarted(GlassesUpdate update) {
        Timber.d("Started smartglasses update");
    }

    /**
     * Runs the Runnable carried in second, so every offered update goes ahead without asking the
     * user.
     */
    private static void onUpdateAvailable(Pair<?, ?> glassesUpdateAndCallback) {
        Timber.d("Smartglasses update available");
        ((Runnable) glassesUpdateAndCallback.second).run();
    }

    // Update progress is not reported
    private static void onUpdateProgress(GlassesUpdate update) {}

    /**
     * Neither success nor failure changes the connection state or triggers a reconnect.
     */
    private static void onUpdateSuccess(GlassesUpdate update) {
        Timber.d("Smartglasses updated succesfully");
    }

    private static void onUpdateFailed(GlassesUpdate update) {
        Timber.e("Smartglasses update failed");
    }

    /**
     * Converts layout coordinates to screen coordinates for the txt overloads that take a Point.
     */
    private Point makePoint(int x, int y) {
        return new Point(toScreenX(x), toScreenY(y));
    }

    /**
     * Shared final step for both the already-configured path and the post-upload path. It selects
     * the configuration, subscribes to gestures and requests settings, whose reply continues in
     * onSettingsReceived.
     */
    private void connectGlasses() {
        Glasses device = glasses;
        if (device != null) {
            device.cfgSet("EUCWorld");
            device.subscribeToSensorInterfaceNotifications(this::onGesture);
            device.settings(settings -> onSettingsReceived(device, settings));
        }
    }

    /**
     * Maps a gesture to the action chosen in preferences. A value of 0 or less does nothing.
     */
    private void onGesture() {
        Timber.v("Smartglasses gesture detected");
        int action = Settings.getInt("glasses_gesture_action", 0);
        if (action > 0) {
            Bundle extras = new Bundle();
            if (action == 1) {
                int hornMode = Settings.getInt("glasses_gesture_horn_mode", 0);
                extras.putInt("mode", hornMode);
                // The custom sound name is added only for horn mode 2 with the custom-sound flag
                // set. Other modes pass only the mode.
                if (hornMode == 2 && Settings.getBoolean("glasses_gesture_use_custom_horn_sound", false)) {
                    extras.putString("name", "horn_glasses_gesture_sound");
                }
            }
            Context applicationContext = getApplicationContext();
            AppUtils.dispatchAction(action, applicationContext, extras);
        }
    }

    /**
     * Marks the link as connected and starts the draw loop. Resetting lastView makes the first
     * frame clear the screen and, for the radar view, start radar fetching.
     */
    private void onSettingsReceived(Glasses device, GlassesSettings settings) {
        configuring = false;
        glassesState = settings;
        state = ConnectionState.CONNECTED;
        sendBroadcast(new ActionIntent("net.pelbetor.eucworld.glassesConnected"));
        Timber.i("Smartglasses connected");
        device.cfgSet("EUCWorld");
        lastView = -1;
        draw();
    }

    /**
     * Reacts to preference changes. Any glasses_view_ key, which includes the radar options, and
     * glasses_active_view request a full repaint. The refresh rate is swapped in place, and other
     * keys are ignored.
     */
    private void onPreferenceChanged(SharedPreferences preferences, String key) {
        if (key != null && key.startsWith("glasses_view_")) {
            // Resetting radarTime means the next radar tick fetches at once with the new field or
            // radar settings.
            radarTime = 0L;
        } else {
            if (key == null) {
                return;
            }
            if (key.equals("glasses_refresh_rate")) {
                String rate = Settings.getString("glasses_refresh_rate", "1");
                // "0" maps to LOW, "1" to MEDIUM, and any other value to HIGH. A rate change needs
                // no repaint, since only the scheduling delay changes.
                refreshRate = Objects.equals(rate, "0") ? RefreshRate.LOW
                        : Objects.equals(rate, "1") ? RefreshRate.MEDIUM : RefreshRate.HIGH;
                return;
            }
            if (!key.equals("glasses_active_view")) {
                return;
            }
        }
        redrawPending = true;
    }

    /**
     * Stops the radar loop by not calling updateRadar once the active view is no longer 8.
     */
    private void onRadarTick() {
        if (Settings.getIntFromString("glasses_active_view", 2) == 8) {
            updateRadar();
        }
    }

    /**
     * Steps the active view through the user's set of switchable views. The set is sorted as
     * strings, ascending for next and descending for previous.
     */
    private void switchView(boolean nextView) {
        if (glasses != null) {
            Collection<String> views = Settings.getStringSet("glasses_switchable_views", null);
            if (views != null && !views.isEmpty()) {
                List list;
                if (nextView) {
                    list = kotlin.collections.CollectionsKt.sorted(views);
                } else {
                    list = kotlin.collections.CollectionsKt.sortedDescending(views);
                }
                String activeView = Settings.getString("glasses_active_view", "2");
                int index;
                if (kotlin.collections.CollectionsKt.contains(list, activeView)) {
                    int next = kotlin.collections.CollectionsKt.indexOf(list, activeView) + 1;
                    int size = views.size();
                    // Wraps around the list. Example: for views {"2", "4", "6"}, next from "6"
                    // gives index (2 + 1) % 3 = 0, which is "2".
                    int remainder = next % size;
                    index = remainder < 0 ? remainder + size : remainder;
                } else {
                    // If the current view is not in the set, the first entry of the sorted list is
                    // chosen.
                    index = 0;
                }
                // Writing the preference triggers onPreferenceChanged, which requests the repaint.
                Settings.putString("glasses_active_view", (String) list.get(index));
            }
        }
    }

    /**
     * Builds the text for a metric and picks the largest font whose estimated width fits. It
     * returns the text, that width, the font's vertical offset, the font id and a colour code.
     */
    private TextProperties formatField(Measurement it, boolean longField) {
        String text;
        if (it.getValueType() == Measurement.ValueType.DATE) {
            // Trims leading zeros from duration strings. Examples: "00:05:30" becomes "5:30",
            // "00:15:30" becomes "15:30" and "01:02:03" becomes "1:02:03", while "12:00:00" is
            // kept.
            if (it.getAsString().startsWith("00:0")) {
                text = it.getAsString().substring(4);
            } else if (it.getAsString().startsWith("00:")) {
                text = it.getAsString().substring(3);
            } else if (!it.getAsString().startsWith("0")) {
                text = it.getAsString();
            } else {
                text = it.getAsString().substring(1);
            }
        } else {
            // The getter used depends on the value type; types not listed, and a null type, use
            // getFloatValue.
            Measurement.ValueType type = it.getValueType();
            float value;
            if (type == null) {
                value = it.getFloatValue();
            } else {
                switch (type) {
                    case TEMPERATURE:
                        value = it.getValueInFahrenheit();
                        break;
                    case SPEED:
                        value = it.getValueInMiles();
                        break;
                    case DISTANCE:
                        value = it.getValueInLocalDistance();
                        break;
                    case PER_DISTANCE:
                        value = it.getValueInKilometers();
                        break;
                    case ALTITUDE:
                        value = (float) it.getValueInFeet();
                        break;
                    default:
                        value = it.getFloatValue();
                        break;
                }
            }
            kotlin.Pair<GlassesUnit, kotlin.Pair<Integer, Boolean>> unit = getUnitForField(it);
            kotlin.Pair<Integer, Boolean> format;
            if (unit != null && (format = unit.getSecond()) != null) {
                // Empty metrics show "---", which the width table measures as three dashes.
                if (it.isEmpty()) {
                    text = "---";
                } else if (format.getSecond()) {
                    // Formatting uses the default locale, so the decimal separator may be a comma;
                    // the width table counts commas separately.
                    text = String.format(Locale.getDefault(), "%." + format.getFirst() + "f", value);
                } else if (Math.abs(value) >= 100.0F) {
                    text = String.format(Locale.getDefault(), "%." + kotlin.ranges.RangesKt.coerceAtMost(format.getFirst().intValue(), 0) + "f", value);
                } else if (Math.abs(value) >= 10.0F) {
                    text = String.format(Locale.getDefault(), "%." + kotlin.ranges.RangesKt.coerceAtMost(format.getFirst().intValue(), 1) + "f", value);
                } else {
                    text = String.format(Locale.getDefault(), "%." + kotlin.ranges.RangesKt.coerceAtMost(format.getFirst().intValue(), 2) + "f", value);
                }
            } else if (it.isEmpty()) {
                text = "---";
            } else {
                // Metrics without a unit entry are always shown as whole numbers.
                text = String.format(Locale.getDefault(), "%.0f", value);
            }
        }
        List<List<Integer>> layouts = longField ? layoutsLong : layoutsShort;
        int size = layouts.size();
        int font = 0;
        int width = 0;
        int y = 0;
        int lastFont = 0;
        // Pick the largest font whose estimated width fits the field; fall back to the smallest one
        while (true) {
            // When even the smallest font overflows, lastFont holds the last row index. The
            // smallest font is used, with that row's width and offset.
            if (font >= size) {
                font = lastFont;
                break;
            }
            List<Integer> layout = layouts.get(font);
            int commas = 0;
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == ',') {
                    commas++;
                }
            }
            int dashes = 0;
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == '-') {
                    dashes++;
                }
            }
            int dots = 0;
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == '.') {
                    dots++;
                }
            }
            int slashes = 0;
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == '/') {
                    slashes++;
                }
            }
            int digits = 0;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if ('0' <= c && c < ':') {
                    digits++;
                }
            }
            int colons = 0;
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == ':') {
                    colons++;
                }
            }
            // Characters outside the six counted classes add no width.
            width = commas * layout.get(0) + dashes * layout.get(1) + dots * layout.get(2)
                    + slashes * layout.get(3) + digits * layout.get(4) + colons * layout.get(5);
            y = layout.get(6);
            // Example for a short field: "12345" costs 100 px in the first font and 85 in the
            // second, both over 80, and 70 in the third, so font id 12 is used with offset 5.
            if (width <= (longField ? 116 : 80)) {
                break;
            }
            lastFont = font;
            font++;
        }
        byte fontId = (byte) ((longField ? 20 : 10) + font);
        // The colour code is 1 unless the wheel is ready and the metric is active. In that case it
        // is 15 when isHidden() is true and 7 otherwise.
        int color = WheelMonitor.isWheelReady() && it.isActive() ? it.isHidden() ? 15 : 7 : 1;
        return new TextProperties(text, width, y, fontId, (byte) color);
    }

    /**
     * Replaces the stored configuration on the glasses with the bundled asset and then continues
     * into connectGlasses.
     */
    private void uploadConfiguration() {
        try {
            Glasses device = glasses;
            // Does nothing without glasses, or while an upload is already running.
            if (device != null && !configuring) {
                configuring = true;
                state = ConnectionState.CONFIGURING;
                sendBroadcast(new ActionIntent("net.pelbetor.eucworld.glassesConfiguring"));
                Timber.i("Updating smartglasses configuration");
                // The reader is closed by try-with-resources before connectGlasses runs.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("config.activelook")))) {
                    // The old entry is deleted first, so the load does not meet an existing
                    // configuration of the same name.
                    device.cfgDelete("EUCWorld");
                    device.loadConfiguration(reader);
                }
                connectGlasses();
            }
        } catch (Throwable thrown) {
            // Rethrows any failure, including checked I/O errors from opening the asset, without
            // declaring it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fetches a radar image at most once every 15 s while a GPS fix exists. Otherwise it polls
     * again 100 ms later, and the result arrives in onRadarImage.
     */
    private void updateRadar() {
        if (Settings.getIntFromString("glasses_active_view", 2) == 8) {
            long now = SystemClock.elapsedRealtime();
            // Position, rounded bearing, unit choice, range (default 20), truncated speed and the
            // view options all come from GpsService and Settings at the moment of the call.
            if (GpsService.Companion.hasFix() && radarTime + 15000 <= now) {
                EucWorldApi.fetchRadarImage(GpsService.Companion.getLatitude(), GpsService.Companion.getLongitude(),
                        kotlin.math.MathKt.roundToInt(GpsService.Companion.getBearing()), Settings.getBoolean("use_mi", false),
                        Settings.getInt("glasses_view_8_range", 20), (int) GpsService.Companion.getSpeed(),
                        Settings.getBoolean("glasses_view_8_always_north_up", false),
                        Settings.getBoolean("glasses_view_8_see_more_ahead", true), 15,
                        (result, bitmap, response) -> onRadarImage(result, bitmap));
            } else {
                radarHandler.postDelayed(radarRunnable, 100L);
            }
        }
    }

    /**
     * Stores a successful image for draw to stream, and keeps the tick running only while the
     * service, the glasses and the radar view all remain.
     */
    private void onRadarImage(int result, Bitmap bitmap) {
        if (instance != null && glasses != null && Settings.getIntFromString("glasses_active_view", 2) == 8) {
            if (result == 0) {
                synchronized (radarHandler) {
                    radarBitmap = bitmap;
                }
                radarTime = SystemClock.elapsedRealtime();
                Timber.i("Radar image refreshed");
            }
            // A failed fetch leaves radarTime unchanged, so the tick 100 ms later fetches again.
            radarHandler.postDelayed(radarRunnable, 100L);
        }
    }

    // The display is mirrored, so coordinates are measured from the opposite corner
    private short toScreenX(int x) {
        // Example: layout x 28 becomes screen x 245, and layout x 0 becomes 273.
        return (short) (273 - x);
    }

    /**
     * Example: layout y 18 becomes screen y 212.
     */
    private short toScreenY(int y) {
        return (short) (230 - y);
    }

    /**
     * Creates the handler and listener objects once, so that the same instances can be removed or
     * unregistered later.
     */
    public SmartglassesService() {
        radarRunnable = this::onRadarTick;
        preferenceListener = this::onPreferenceChanged;
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("net.pelbetor.eucworld.requestCustomAction".equals(action)) {
                    int customAction = intent.getIntExtra("action", 0);
                    // Custom action 22 moves to the previous view and 23 to the next. Any other
                    // value is ignored.
                    if (customAction != 22) {
                        if (customAction == 23) {
                            switchView(true);
                        }
                    } else {
                        switchView(false);
                    }
                }
            }
        };
    }

    /**
     * The service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The service works only in beta mode; otherwise it stops itself at once.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (EucWorld.betaMode) {
            // Runs in the foreground with the app's shared notification.
            startForeground(369369, NotificationUtil.Companion.buildNotification(this));
            // instance is set before the SDK is initialised and discovery starts, so the first
            // callbacks pass their instance checks.
            instance = this;
            String rate = Settings.getString("glasses_refresh_rate", "1");
            refreshRate = Objects.equals(rate, "0") ? RefreshRate.LOW
                    : Objects.equals(rate, "1") ? RefreshRate.MEDIUM : RefreshRate.HIGH;
            IntentFilter filter = new IntentFilter();
            filter.addAction("net.pelbetor.eucworld.requestCustomAction");
            // RECEIVER_NOT_EXPORTED keeps the receiver limited to broadcasts from within the app.
            ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(preferenceListener);
            Timber.d("Smartglasses service created");
            Sdk.init(getApplicationContext(),
                    update -> onUpdateStarted(update),
                    updateAndCallback -> onUpdateAvailable(updateAndCallback),
                    update -> onUpdateProgress(update),
                    update -> onUpdateSuccess(update),
                    update -> onUpdateFailed(update));
            startDiscovery();
        } else {
            stopSelf();
        }
    }

    /**
     * Mirrors onCreate: cleanup runs only in beta mode, which is when the registrations were made.
     */
    @Override
    public void onDestroy() {
        if (EucWorld.betaMode) {
            // Disconnecting before clearing instance lets disconnect finish its broadcast. After
            // that, late SDK callbacks find instance null and drop their work.
            disconnect();
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceListener);
            unregisterReceiver(actionReceiver);
            instance = null;
            Timber.d("Smartglasses service destroyed");
        }
        super.onDestroy();
    }

    /**
     * A null intent here is logged as a restart after a crash and stops the service.
     * START_NOT_STICKY asks Android not to recreate the service after its process is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            Timber.d("Gracefully stopping smartglasses service restarted after crash");
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * T is inferred as an unchecked type at the call site, so the cast lets any Throwable escape
     * undeclared. The RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The connection moves from DISCONNECTED to DISCOVERING. It may pass through CONFIGURING, or
     * wait in BATTERY_TOO_LOW, before reaching CONNECTED, and disconnect returns it to
     * DISCONNECTED.
     */
    public enum ConnectionState {
        DISCONNECTED,
        DISCOVERING,
        CONFIGURING,
        BATTERY_TOO_LOW,
        CONNECTED
    }

    // Remembers what each cell shows so unchanged cells are not redrawn
    public static final class ViewGrid {
        /**
         * Indexed as cells[column][row], with two columns and four rows. Indexes outside 0 to 1
         * and 0 to 3 throw.
         */
        private final List<List<Field>> cells = Arrays.asList(
                Arrays.asList(new Field(), new Field(), new Field(), new Field()),
                Arrays.asList(new Field(), new Field(), new Field(), new Field()));

        public final void clear() {
            for (List<Field> column : cells) {
                for (Field field : column) {
                    field.setText(null);
                    field.setColor(null);
                }
            }
        }

        /**
         * Returns true and records the new values when either the text or the colour differs from
         * what is stored. Null matches only null.
         */
        public final boolean updateCell(int col, int row, String text, Byte color) {
            Field field = cells.get(col).get(row);
            if (Objects.equals(field.getText(), text)) {
                Byte current = field.getColor();
                if (Objects.equals(current != null ? Integer.valueOf(current.byteValue()) : null,
                        color != null ? Integer.valueOf(color.byteValue()) : null)) {
                    return false;
                }
            }
            field.setText(text);
            field.setColor(color);
            return true;
        }
    }

    /**
     * Delay after a frame's completion reply before the next draw begins.
     */
    public enum RefreshRate {
        LOW(500L),
        MEDIUM(250L),
        HIGH(100L);

        private final long intervalMs;

        public final long getIntervalMs() {
            return intervalMs;
        }

        RefreshRate(long intervalMs) {
            this.intervalMs = intervalMs;
        }
    }

    /**
     * Static access to the live service for the rest of the app. Without a service or data,
     * getters return null, an empty string or -1, and setters do nothing.
     */
    public static final class Companion {
        private Companion() {}

        /**
         * Sends offset × -5 together with the current x from glassesState, and getOffsetY divides
         * back. An offset of 3 is sent as -15 and reads as 3 again once settings() delivers the new state.
         * This does nothing before settings have been received.
         */
        public final void setOffsetY(int offset) {
            SmartglassesService service = instance;
            if (service != null) {
                GlassesSettings settings = service.glassesState;
                if (settings != null) {
                    short x = settings.getXShift();
                    SmartglassesService current = instance;
                    if (current != null) {
                        Glasses device = current.glasses;
                        if (device != null) {
                            device.shift(x, (short) -(offset * 5));
                        }
                        Glasses device1 = current.glasses;
                        if (device1 != null) {
                            // The settings() callback replaces glassesState, so the getters reflect the
                            // change only after it arrives.
                            device1.settings(updated -> current.glassesState = updated);
                        }
                        current.redrawPending = true;
                    }
                }
            }
        }

        /**
         * Returns null until settings have been received.
         */
        public final Boolean isAmbientLightEnabled() {
            SmartglassesService service = instance;
            if (service != null) {
                GlassesSettings settings = service.glassesState;
                if (settings != null) {
                    return settings.isAlsEnabled();
                }
            }
            return null;
        }

        /**
         * Read from the device information on each call. Returns -1 without a service, glasses or
         * device information.
         */
        public final int getBatteryLevel() {
            SmartglassesService service = instance;
            if (service != null) {
                Glasses device = service.glasses;
                if (device != null) {
                    DeviceInformation info = device.getDeviceInformation();
                    if (info != null) {
                        return info.getBatteryLevel();
                    }
                }
            }
            return -1;
        }

        public final Integer getBrightness() {
            SmartglassesService service = instance;
            if (service != null) {
                GlassesSettings settings = service.glassesState;
                if (settings != null) {
                    return (int) settings.getLuma();
                }
            }
            return null;
        }

        /**
         * Falls back to DISCONNECTED when no service exists.
         */
        public final ConnectionState getConnectionState() {
            SmartglassesService service = instance;
            if (service != null) {
                ConnectionState state = service.state;
                if (state != null) {
                    return state;
                }
            }
            return ConnectionState.DISCONNECTED;
        }

        /**
         * The device information getters share one pattern: each returns an empty string, never
         * null, when any link in the chain is missing.
         */
        public final String getDeviceName() {
            SmartglassesService service = instance;
            Glasses device;
            DeviceInformation info;
            String value;
            if (service != null && (device = service.glasses) != null && (info = device.getDeviceInformation()) != null) {
                value = info.getDeviceName();
            } else {
                value = null;
            }
            return value == null ? "" : value;
        }

        public final Boolean isGestureEnabled() {
            SmartglassesService service = instance;
            if (service != null) {
                GlassesSettings settings = service.glassesState;
                if (settings != null) {
                    return settings.isGestureEnabled();
                }
            }
            return null;
        }

        public final String getFirmwareVersion() {
            SmartglassesService service = instance;
            Glasses device;
            DeviceInformation info;
            String value;
            if (service != null && (device = service.glasses) != null && (info = device.getDeviceInformation()) != null) {
                value = info.getFirmwareVersion();
            } else {
                value = null;
            }
            return value == null ? "" : value;
        }

        /**
         * Inverse of setOffsetX. Example: a shift of -12 reads as 2, and integer division
         * truncates values that are not multiples of 6.
         */
        public final Integer getOffsetX() {
            SmartglassesService service = instance;
            if (service != null) {
                GlassesSettings settings = service.glassesState;
                if (settings != null) {
                    return -(settings.getXShift() / 6);
                }
            }
            return null;
        }

        public final String getHardwareVersion() {
            SmartglassesService service = instance;
            Glasses device;
            DeviceInformation info;
            String value;
            if (service != null && (device = service.glasses) != null && (info = device.getDeviceInformation()) != null) {
                value = info.getHardwareVersion();
            } else {
                value = null;
            }
            return value == null ? "" : value;
        }

        public final String getSoftwareVersion() {
            SmartglassesService service = instance;
            Glasses device;
            DeviceInformation info;
            String value;
            if (service != null && (device = service.glasses) != null && (info = device.getDeviceInformation()) != null) {
                value = info.getSoftwareVersion();
            } else {
                value = null;
            }
            return value == null ? "" : value;
        }

        public final String getDeviceId() {
            SmartglassesService service = instance;
            Glasses device;
            DeviceInformation info;
            String value;
            if (service != null && (device = service.glasses) != null && (info = device.getDeviceInformation()) != null) {
                value = info.getDeviceId();
            } else {
                value = null;
            }
            return value == null ? "" : value;
        }

        /**
         * Reads the connected device's own address, not the saved glasses_address preference.
         */
        public final String getDeviceAddress() {
            SmartglassesService service = instance;
            Glasses device;
            DeviceInformation info;
            String value;
            if (service != null && (device = service.glasses) != null && (info = device.getDeviceInformation()) != null) {
                value = info.getAddress();
            } else {
                value = null;
            }
            return value == null ? "" : value;
        }

        /**
         * Integer division truncates. Example: a shift of -7 reads as 1.
         */
        public final Integer getOffsetY() {
            SmartglassesService service = instance;
            if (service != null) {
                GlassesSettings settings = service.glassesState;
                if (settings != null) {
                    return -(settings.getYShift() / 5);
                }
            }
            return null;
        }

        /**
         * Reports only whether the service exists, not whether glasses are linked;
         * getConnectionState gives the link state.
         */
        public final boolean isConnected() {
            return instance != null;
        }

        /**
         * Each setter sends its change and then requests settings, so glassesState, and the
         * getters reading it, catch up when the reply arrives.
         */
        public final void setAmbientLightEnabled(boolean enabled) {
            SmartglassesService service = instance;
            if (service != null) {
                Glasses device = service.glasses;
                if (device != null) {
                    device.als(enabled);
                }
                Glasses device1 = service.glasses;
                if (device1 != null) {
                    device1.settings(updated -> service.glassesState = updated);
                }
            }
        }

        /**
         * The cast keeps the low 8 bits of value.
         */
        public final void setBrightness(int value) {
            SmartglassesService service = instance;
            if (service != null) {
                Glasses device = service.glasses;
                if (device != null) {
                    device.luma((byte) value);
                }
                Glasses device1 = service.glasses;
                if (device1 != null) {
                    device1.settings(updated -> service.glassesState = updated);
                }
            }
        }

        public final void setGestureEnabled(boolean enabled) {
            SmartglassesService service = instance;
            if (service != null) {
                Glasses device = service.glasses;
                if (device != null) {
                    device.gesture(enabled);
                }
                Glasses device1 = service.glasses;
                if (device1 != null) {
                    device1.settings(updated -> service.glassesState = updated);
                }
            }
        }

        /**
         * Sends offset × -6 while keeping the current y shift. Example: 2 is sent as -12. The
         * repaint request makes the next frame clear and redraw everything.
         */
        public final void setOffsetX(int offset) {
            SmartglassesService service = instance;
            if (service != null) {
                GlassesSettings settings = service.glassesState;
                if (settings != null) {
                    short y = settings.getYShift();
                    SmartglassesService current = instance;
                    if (current != null) {
                        Glasses device = current.glasses;
                        if (device != null) {
                            device.shift((short) -(offset * 6), y);
                        }
                        Glasses device1 = current.glasses;
                        if (device1 != null) {
                            device1.settings(updated -> current.glassesState = updated);
                        }
                        current.redrawPending = true;
                    }
                }
            }
        }
    }

    /**
     * Result of formatField: text, estimated width, vertical offset, font id and colour code.
     */
    public static final class TextProperties {
        private final String text;
        private final int width;
        private final int y;
        private final byte font;
        private final byte color;

        public final byte getColor() {
            return color;
        }

        public final byte getFont() {
            return font;
        }

        public final String getText() {
            return text;
        }

        public final int getWidth() {
            return width;
        }

        public final int getY() {
            return y;
        }

        public TextProperties(String text, int width, int y, byte font, byte color) {
            this.text = text;
            this.width = width;
            this.y = y;
            this.font = font;
            this.color = color;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TextProperties)) {
                return false;
            }
            TextProperties other = (TextProperties) o;
            if (!Objects.equals(text, other.text)) {
                return false;
            }
            if (width != other.width) {
                return false;
            }
            if (y != other.y) {
                return false;
            }
            if (font != other.font) {
                return false;
            }
            return color == other.color;
        }

        /**
         * text.hashCode() needs non-null text; formatField always supplies a string.
         */
        @Override
        public int hashCode() {
            return (((text.hashCode() * 31 + width) * 31 + y) * 31 + font) * 31 + color;
        }

        @Override
        public String toString() {
            return "TextProperties(text=" + text + ", width=" + width + ", y=" + y + ", font=" + (int) font
                    + ", color=" + (int) color + ")";
        }
    }

    /**
     * Base image numbers for unit icons, to which the icon helpers add offsets. Adding 1 for
     * imperial lands on the number of the following constant, for example KMH_MPH (10) becomes 11,
     * which is MPH.
     */
    public enum GlassesUnit {
        A(0),
        DEG(1),
        DEGC_DEGF(2),
        DEG_F(3),
        DURATION(4),
        HEARTRATE(5),
        HPA_INHG(6),
        INHG(7),
        KM_MI(8),
        MI(9),
        KMH_MPH(10),
        MPH(11),
        KMHS_MIHS(12),
        MI_H_S(13),
        M_FT(14),
        FT(15),
        M_YD(16),
        YD(17),
        MM_IN(18),
        IN(19),
        PERCENT(20),
        RESISTANCE(21),
        V(22),
        W(23),
        WH(24),
        WHKM_WHMI(25),
        WH_MI(26);

        private final int icon;

        public final int getIcon() {
            return icon;
        }

        GlassesUnit(int icon) {
            this.icon = icon;
        }
    }

    /**
     * A mutable cell record for ViewGrid. Null text and null colour mean the cell shows nothing.
     */
    public static final class Field {
        private String text;
        private Byte color;

        public Field() {
            this(null, null);
        }

        public final Byte getColor() {
            return color;
        }

        public final String getText() {
            return text;
        }

        public final void setColor(Byte color) {
            this.color = color;
        }

        public final void setText(String text) {
            this.text = text;
        }

        public Field(String text, Byte color) {
            this.text = text;
            this.color = color;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Field)) {
                return false;
            }
            Field other = (Field) o;
            if (!Objects.equals(text, other.text)) {
                return false;
            }
            if (!Objects.equals(color, other.color)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String currentText = text;
            int result = (currentText == null ? 0 : currentText.hashCode()) * 31;
            Byte currentColor = color;
            return result + (currentColor != null ? currentColor.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Field(text=" + text + ", color=" + color + ")";
        }
    }
}
