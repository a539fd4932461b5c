/*
 * Bridges the app and a Wear OS watch through the Wearable message API, in both directions. App
 * broadcasts received by eventReceiver trigger wheel data, alarm and sync messages, and a 100 ms
 * timer resends alarm status and phone battery. Messages from the watch update metrics, readiness
 * and screen page, run tap actions or broadcast tour commands. All outgoing traffic goes through
 * static sendMessage to the static deviceId, which is set by the capability lookup and by every
 * received message. Everything is set up in onCreate only when beta mode is on.
 */
package net.pelbetor.eucworld.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.Timer;
import java.util.TimerTask;

import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.activities.MainActivity;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.WheelMonitor;

import app.measure.Measurement;

import app.ride2.ActionIntent;
import app.ride2.AppUtils;
import app.ride2.LocaleContextWrapper;

import logging.AppLog;

import org.json.JSONObject;

public class WearService extends WearableListenerService {

    /**
     * Target node for every outgoing message; static so the static send methods can reach it.
     * Starts empty and is replaced by the last node found or the last node that sent a message.
     */
    private static String deviceId = "";
    /**
     * Minimum gap between full "/data" messages once the watch is ready; changed through
     * setDataIntervalMs.
     */
    private static int dataIntervalMs = 500;
    /**
     * Minimum gap for both the idle "/data" ping and the "/phone" battery update, since both
     * compare against lastSyncMs.
     */
    private static int idleIntervalMs = 2000;

    /**
     * Set in onCreate and cleared in onDestroy only in beta mode, so isRunning reports false when
     * beta mode is off.
     */
    private static WearService instance = null;

    private Timer timer;
    /**
     * Watch screen page reported in "/sync"; it chooses which metric set sendWheelData puts into
     * "/data". A value other than 0 to 3 sends an empty object.
     */
    private int screenPage = 0;
    /**
     * Becomes true once the watch reports "r": true in "/sync"; until then only the empty "/data"
     * ping is sent.
     */
    private boolean watchReady = false;
    private long lastDataSentMs = 0;
    /**
     * Shared by sendWheelData and sendPhoneBattery, so a send by one delays the other by
     * idleIntervalMs.
     */
    private long lastSyncMs = 0;
    /**
     * Set by alarmTriggered and cleared by alarmFinished; while it is true the timer resends alarm
     * status.
     */
    private boolean alarmActive = false;
    private long lastAlarmMs = 0;

    /**
     * Runs every 100 ms on the Timer thread, so the fields it uses are touched both from that
     * thread and from the broadcast callbacks.
     */
    private TimerTask syncTask = new TimerTask() {
        @Override
        public void run() {

            long elapsed = SystemClock.elapsedRealtime();

            // The comparison is strict: with lastAlarmMs at 10000, the resend happens at the first
            // tick after 12000, such as 12100, not at 12000.
            if (alarmActive && lastAlarmMs + 2000 < elapsed) {
                lastAlarmMs = elapsed;
                sendAlarmStatus();
            }
            // Called on every tick; sendPhoneBattery applies its own time limit.
            sendPhoneBattery();
        }
    };


    public static boolean isRunning() {
        return instance != null;
    }

    /**
     * Maps the GpsService tour status to the "tour" value sent in "/sync": 1 becomes 3, 2 becomes
     * 5, and anything else 0.
     */
    private static int getTourState() {
        switch (GpsService.Companion.tourStatus()) {
            case 1 : return 3;
            case 2 : return 5;
            default : return 0;
        }
    }


    /**
     * Only actions in onCreate's filter arrive here; a filtered action with no case, such as
     * bluetoothConnectionState, is ignored.
     */
    private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null)
                switch (action) {
                    case "net.pelbetor.eucworld.gpsLocation":
                    case "net.pelbetor.eucworld.wheelDataAvailable":
                        // Called on every location and wheel update; sendWheelData limits the rate
                        // by time itself.
                        sendWheelData();
                        break;
                    case "net.pelbetor.eucworld.alarmTriggered":
                        alarmActive = true;
                        break;
                    case "net.pelbetor.eucworld.alarmFinished":
                        alarmActive = false;
                        // Sent at once so the watch sees the cleared state; the timer stops
                        // resending as soon as alarmActive is false.
                        sendAlarmStatus();
                        break;
                    case "net.pelbetor.eucworld.wheelConnected":
                        // A new wheel connection starts a fresh watch lookup, which ends with
                        // "/start", and then also sends sync data.
                        findWatchNodes();
                        // falls through
                    case "net.pelbetor.eucworld.gpsSignalAcquired":
                    case "net.pelbetor.eucworld.tourTrackingStatus":
                    case "net.pelbetor.eucworld.wheelDisconnected":
                    case "net.pelbetor.eucworld.wheelConnectionLost":
                        sendSyncData(getApplicationContext());
                        break;
                    case "net.pelbetor.eucworld.connectionLostAlarm":
                        // The watch vibrates once on "/cl"; the path alone carries the event.
                        sendMessage(getApplicationContext(), "/cl", "{}");
                        break;
                }
        }
    };

    /**
     * Asynchronous: onNodesFound runs when the capability query completes.
     */
    private void findWatchNodes() {
        Wearable.getCapabilityClient(this).getCapability("eucworld_watch", 0)
            .addOnCompleteListener(r -> onNodesFound(r));
    }


    /**
     * Handles the result only when isSuccessful() is true. Every node overwrites deviceId, so the last one
     * iterated becomes the target. "/start" is sent even when the list is empty, and then it goes
     * to the previous deviceId.
     */
    private void onNodesFound(Task<CapabilityInfo> result) {
        if (result.isSuccessful()) {
            int i = 0;
            for (Node node : result.getResult().getNodes()) {
                String id = node.getId();
                deviceId = id;
                AppLog.i("Found Wear OS device #%d - %s (%s)", i, node.getDisplayName(), id);
                i++;
            }
            sendMessage(getApplicationContext(), "/start", "{}");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources this service loads, such as the tap result texts from getString, come from the
        // wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Outside beta mode nothing is registered and the service stops itself, so instance stays
        // null.
        if (EucWorld.betaMode) {
            // Clears any target left by an earlier instance, since deviceId is static.
            deviceId = "";
            IntentFilter filter = new IntentFilter();
            filter.addAction("net.pelbetor.eucworld.wheelDataAvailable");
            filter.addAction("net.pelbetor.eucworld.bluetoothConnectionState");
            filter.addAction("net.pelbetor.eucworld.alarmTriggered");
            filter.addAction("net.pelbetor.eucworld.alarmFinished");
            filter.addAction("net.pelbetor.eucworld.gpsSignalAcquired");
            filter.addAction("net.pelbetor.eucworld.gpsLocation");
            filter.addAction("net.pelbetor.eucworld.tourTrackingStatus");
            filter.addAction("net.pelbetor.eucworld.wheelConnected");
            filter.addAction("net.pelbetor.eucworld.wheelDisconnected");
            filter.addAction("net.pelbetor.eucworld.wheelConnectionLost");
            filter.addAction("net.pelbetor.eucworld.connectionLostAlarm");
            // Not exported, so only broadcasts from within the app reach eventReceiver.
            ContextCompat.registerReceiver(this, eventReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

            timer = new Timer();
            // The first run is immediate, then it repeats every 100 ms.
            timer.schedule(syncTask, 0, 100);
            instance = this;
            AppLog.d("Wear service created");
        }
        else
            this.stopSelf();
    }

    @Override
    public void onDestroy() {
        // The same beta check as onCreate, so the receiver and timer are released in the same case
        // that created them.
        if (EucWorld.betaMode) {
            unregisterReceiver(eventReceiver);
            timer.cancel();
            instance = null;
            AppLog.d("Wear service destroyed");
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command repeats the watch lookup; START_STICKY asks the system to recreate
        // the service if it is killed.
        findWatchNodes();
        AppLog.d("Wear service started");
        return START_STICKY;
    }

    @Override
    public void onMessageReceived(MessageEvent event) {
        // Replies go to whichever watch sent the latest message.
        deviceId = event.getSourceNodeId();
        try {
            String path = event.getPath();
            // Empty data becomes "{}" so a message that carries only a path still reaches its
            // case.
            JSONObject json = new JSONObject(new String(event.getData()).isEmpty() ? "{}" : new String(event.getData()));
            switch (path) {
                case "/watch":

                    if (json.has("wba"))
                        MetricRegistry.wheelBatteryLevel.setInt(json.getInt("wba"));

                    if (json.has("uhr"))
                        MetricRegistry.heartRate.setInt(json.getInt("uhr"));

                    break;

                case "/sync":

                    // "r" and "p" are applied independently, and the sync reply is sent even when
                    // neither is present.
                    if (json.has("r"))
                        watchReady = json.getBoolean("r");

                    if (json.has("p"))
                        screenPage = json.getInt("p");

                    sendSyncData(this);
                    break;

                case "/start":

                    // NEW_TASK is required because the activity is started from a service context.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    break;

                case "/button":
                    // The action number is read from Settings when the message arrives.
                    performTapAction(Settings.watchButtonAction());
                    break;

                case "/singletap":
                    performTapAction(Settings.watchSingleTapAction());
                    break;

                case "/longpress":
                    performTapAction(Settings.watchLongPressAction());
                    break;

                case "/doubletap":
                    performTapAction(Settings.watchDoubleTapAction());
                    break;

                case "/tour-start":
                    // Tour commands from the watch become app broadcasts; if tour status then
                    // changes, the tourTrackingStatus broadcast sends new sync data through
                    // eventReceiver.
                    sendBroadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingStart"));
                    break;

                case "/tour-pause":
                    sendBroadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingPause"));
                    break;

                case "/tour-resume":
                    sendBroadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingResume"));
                    break;

                case "/tour-finish":
                    sendBroadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingFinish"));
                    break;

            }
        } catch (Exception e) {
            // Any JSON or runtime error is printed and the message is dropped.
            e.printStackTrace();
        }
    }

    /**
     * For actions 1 to 21, a "/tapresult" with the matching localized text is sent before the
     * action is dispatched; any other number is dispatched with no result. Actions 2 and 15 report
     * a result only when BleService says the connection is not idle.
     */
    private void performTapAction(int userAction) {
        Bundle extras = new Bundle();
        int msg = 0;

        switch (userAction) {
            case 1: {
                int hornMode = Settings.hornMode();
                // Example: hornMode 2 with the watch sound setting on gives extras mode=2 and
                // name="horn_watch_sound"; any other mode gives only mode.
                extras.putInt("mode", hornMode);
                if (hornMode == 2 && Settings.hornWatchSound())
                    extras.putString("name", "horn_watch_sound");
                msg = R.string.action_1;
                break;
            }

            case 2:
                // A result is reported only while isConnectionIdle() is false; the break leads to
                // the shared send and dispatch below.
                if (BleService.isConnectionIdle() == false) {
                    msg = R.string.action_2;
                    break;
                }
                // no tap result is reported in this case
                AppUtils.dispatchAction(userAction, this, extras);
                return;

            case 3:
                msg = R.string.action_3;
                break;

            case 4:
                msg = R.string.action_4;
                break;

            case 5:
                msg = R.string.action_5;
                break;

            case 6:
                msg = R.string.action_6;
                break;

            case 7:
                msg = R.string.action_7;
                break;

            case 8:
                msg = R.string.action_8;
                break;

            case 9:
                msg = R.string.action_9;
                break;

            case 10:
                msg = R.string.action_10;
                break;

            case 11:
                msg = R.string.action_11;
                break;

            case 12:
                msg = R.string.action_12;
                break;

            case 13:
                msg = R.string.action_13;
                break;

            case 14:
                msg = R.string.action_14;
                break;

            case 15:
                if (BleService.isConnectionIdle() == false) {
                    msg = R.string.action_15;
                    break;
                }
                // As with action 2, an idle connection dispatches the action without sending any
                // result text.
                AppUtils.dispatchAction(userAction, this, extras);
                return;

            case 16:
                msg = R.string.action_16;
                break;

            case 17:
                msg = R.string.action_17;
                break;

            case 18:
                msg = R.string.action_18;
                break;

            case 19:
                msg = R.string.action_19;
                break;

            case 20:
                msg = R.string.action_20;
                break;

            case 21:
                msg = R.string.action_21;
                break;

            default:
                // Unmapped actions, including 0, are dispatched with empty extras and no result.
                AppUtils.dispatchAction(userAction, this, extras);
                return;
        }

        // Every case that breaks here has set msg to a string resource id, so getString never
        // receives 0.
        sendTapResult(this, getString(msg), userAction);
        AppUtils.dispatchAction(userAction, this, extras);
    }

    /**
     * Sends the armed state of ten WheelMonitor alarms as booleans under short keys on "/alarm".
     * It is called by the timer while an alarm is active and once when the alarm finishes.
     */
    private void sendAlarmStatus() {
        if (deviceId != null) {
            JSONObject root = new JSONObject();
            try {
                root.put("s1", WheelMonitor.getInstance().isSpeed1stAlarmArmed());
                root.put("s2", WheelMonitor.getInstance().isSpeed2ndAlarmArmed());
                root.put("s3", WheelMonitor.getInstance().isSpeed3rdAlarmArmed());
                root.put("ocp", WheelMonitor.getInstance().isCurrentPeakAlarmArmed());
                root.put("ocs", WheelMonitor.getInstance().isCurrentSustainedAlarmArmed());
                root.put("ot", WheelMonitor.getInstance().isTemperatureAlarmArmed());
                root.put("ov", WheelMonitor.getInstance().isOvervoltageAlarmArmed());
                root.put("uv", WheelMonitor.getInstance().isUndervoltageAlarmArmed());
                root.put("sm", WheelMonitor.getInstance().isSafetyMarginAlarmArmed());
                root.put("sl", WheelMonitor.getInstance().isSpeedLimitAlarmArmed());
                sendMessage(this, "/alarm", root.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works in two tiers. Before the watch is ready it sends an empty "/data" at most every
     * idleIntervalMs; after that it sends a page-specific metric set at most every dataIntervalMs.
     */
    private void sendWheelData() {
        long now = SystemClock.elapsedRealtime();

        if (deviceId != null) {

            // if watch app is not running send setup infos periodically
            if (!watchReady && lastSyncMs + idleIntervalMs < now) {
                // Example with idleIntervalMs 2000 and lastSyncMs 5000: a call at 7001 sends and
                // sets lastSyncMs to 7001, while a call at 7000 does nothing.
                lastSyncMs = now;
                sendMessage(this, "/data", "{}");
                return;
            }

            // WheelMonitor is checked only here; the idle ping above is sent without it.
            if (WheelMonitor.getInstance() != null && watchReady && lastDataSentMs + dataIntervalMs < now) {
                // The timestamp moves forward before the object is built, so a failure while
                // building still waits a full interval.
                lastDataSentMs = now;

                JSONObject root = new JSONObject();
                try {

                    // Each page sends only the metrics it lists, and putValue skips inactive ones,
                    // so the object may hold fewer keys than listed.
                    switch (screenPage) {
                        case 0:
                            putValue(root, MetricRegistry.acceleration);
                            putValue(root, MetricRegistry.batteryAverageCellVoltage);
                            putValue(root, MetricRegistry.batteryFault);
                            putValue(root, MetricRegistry.batteryAverage);
                            putValue(root, MetricRegistry.batteryMax);
                            putValue(root, MetricRegistry.batteryMin);
                            putValue(root, MetricRegistry.distance);
                            putValue(root, MetricRegistry.energyConsumption);
                            putValue(root, MetricRegistry.energyConsumptionAverage);
                            putValue(root, MetricRegistry.load);
                            putValue(root, MetricRegistry.loadMax);
                            putValue(root, MetricRegistry.loadMaxRegen);
                            putValue(root, MetricRegistry.safetyMargin);
                            putValue(root, MetricRegistry.safetyMarginMin);
                            putValue(root, MetricRegistry.speed);
                            putValue(root, MetricRegistry.averageSpeed);
                            putValue(root, MetricRegistry.topSpeed);
                            putValue(root, MetricRegistry.averageRidingSpeed);
                            putValue(root, MetricRegistry.speedLimit);
                            putValue(root, MetricRegistry.temperature);
                            putValue(root, MetricRegistry.temperatureMax);
                            putValue(root, MetricRegistry.temperatureMin);
                            putValue(root, MetricRegistry.gpsDistance);
                            putValue(root, MetricRegistry.gpsSpeed);
                            putValue(root, MetricRegistry.gpsAverageRidingSpeed);
                            putValue(root, MetricRegistry.gpsTopSpeed);
                            putValue(root, MetricRegistry.gpsAverageSpeed);
                            break;

                        case 1:
                            putValue(root, MetricRegistry.acceleration);
                            putValue(root, MetricRegistry.batteryAverageCellVoltage);
                            putValue(root, MetricRegistry.batteryAverage);
                            putValue(root, MetricRegistry.current);
                            putValue(root, MetricRegistry.distance);
                            putValue(root, MetricRegistry.totalDistance);
                            putValue(root, MetricRegistry.userDistance);
                            putValue(root, MetricRegistry.rideTime);
                            putValue(root, MetricRegistry.ridingTime);
                            putValue(root, MetricRegistry.energyConsumption);
                            putValue(root, MetricRegistry.power);
                            putValue(root, MetricRegistry.safetyMargin);
                            putValue(root, MetricRegistry.speed);
                            putValue(root, MetricRegistry.temperature);
                            putValue(root, MetricRegistry.temperatureMotor);
                            putValue(root, MetricRegistry.voltage);
                            break;

                        case 2:
                            putValue(root, MetricRegistry.accelerationMax);
                            putValue(root, MetricRegistry.accelerationMin);
                            putValue(root, MetricRegistry.batteryMax);
                            putValue(root, MetricRegistry.batteryMin);
                            putValue(root, MetricRegistry.currentAverage);
                            putValue(root, MetricRegistry.currentMax);
                            putValue(root, MetricRegistry.currentMin);
                            putValue(root, MetricRegistry.energyConsumptionAverage);
                            putValue(root, MetricRegistry.powerAverage);
                            putValue(root, MetricRegistry.powerMax);
                            putValue(root, MetricRegistry.powerMin);
                            putValue(root, MetricRegistry.loadMax);
                            putValue(root, MetricRegistry.loadMaxRegen);
                            putValue(root, MetricRegistry.safetyMarginMin);
                            putValue(root, MetricRegistry.averageSpeed);
                            putValue(root, MetricRegistry.topSpeed);
                            putValue(root, MetricRegistry.averageRidingSpeed);
                            putValue(root, MetricRegistry.temperatureMax);
                            putValue(root, MetricRegistry.temperatureMin);
                            putValue(root, MetricRegistry.voltageMax);
                            putValue(root, MetricRegistry.voltageMin);
                            break;

                        case 3:
                            putValue(root, MetricRegistry.tripDistance);
                            putValue(root, MetricRegistry.tripRideTime);
                            break;
                    }

                    // With an unknown page this sends "{}", the same payload as the idle ping.
                    sendMessage(this, "/data", root.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the battery capacity percentage and sends it as "pba" on "/phone", at most every
     * idleIntervalMs.
     */
    private void sendPhoneBattery() {
        long now = SystemClock.elapsedRealtime();

        if (deviceId != null && lastSyncMs + idleIntervalMs < now) {
            lastSyncMs = now;

            JSONObject root = new JSONObject();
            try {
                BatteryManager bm = (BatteryManager) getSystemService(BATTERY_SERVICE);
                int phoneBattery = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

                // A reading of 0 or less is not sent, but lastSyncMs has already moved forward, so
                // the next attempt waits a full interval.
                if (phoneBattery > 0) {
                    lastSyncMs = now;
                    root.put("pba", phoneBattery);
                    sendMessage(this, "/phone", root.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes one metric under its label, formatted by value type. Strings go in as formatted text,
     * temperature and altitude are rounded to whole numbers, int and long kinds are written raw,
     * and the other numeric kinds are rounded to two decimals. An inactive metric, an empty label,
     * a null type or a type not in the switch adds nothing.
     */
    private void putValue(JSONObject root, Measurement metric) {
        if (root == null || metric == null || !metric.isActive())
            return;

        String key = metric.getLabel();
        Measurement.ValueType type = metric.getValueType();
        if (key.isEmpty() || type == null)
            return;

        try {
            switch (type) {
                case STRING:
                case STRING_LONG:
                    root.put(key, metric.getFormattedValue());
                    break;

                case ALTITUDE:
                case TEMPERATURE:
                    root.put(key, metric.roundTo(0));
                    break;

                case INT:
                    root.put(key, metric.getIntValue());
                    break;

                case LONG:
                case DATE:
                    root.put(key, metric.getLongValue());
                    break;

                case DISTANCE:
                case FLOAT:
                case SPEED:
                case DOUBLE:
                case PER_DISTANCE:
                    root.put(key, metric.roundTo(2));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it can be called without the service instance; it always uses the static
     * deviceId.
     */
    public static void sendMessage(Context context, String path, String payload) {
        if (deviceId != null) {
            // The payload is encoded with the platform default charset. The reply is checked with
            // isSuccessful() and discarded, so a failed send is never retried.
            Wearable.getMessageClient(context).sendMessage(deviceId, path, payload.getBytes())
                .addOnCompleteListener(r -> ignoreResult(r));
        }
    }

    private static void ignoreResult(Task<Integer> r) {
        r.isSuccessful();
    }

    /**
     * Sends wheel readiness, GPS state, tour state and display settings on "/sync". Nothing is
     * sent while WheelMonitor has no instance.
     */
    public static void sendSyncData(Context context) {
        if (deviceId != null && WheelMonitor.getInstance() != null) {
            JSONObject root = new JSONObject();
            try {
                root.put("euc", WheelMonitor.isWheelReady());
                root.put("gps", GpsService.Companion.gpsStatus());
                root.put("gpsFix", GpsService.Companion.gpsFix());
                root.put("tour", getTourState());
                root.put("useF", Settings.useFahrenheit());
                root.put("useMi", Settings.useMiles());
                root.put("powerSave", Settings.powerSave());
                root.put("maxSpeed", Settings.maxSpeed());
                root.put("ac", Settings.acSetting());
                root.put("lim", Settings.limSetting());
                root.put("bim", Settings.bimSetting());
                root.put("hrm", Settings.getBoolean("watch_enable_hrm", false));

                sendMessage(context, "/sync", root.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the text and action number to show after a tap, as {"msg": ..., "action": ...} on
     * "/tapresult".
     */
    public static void sendTapResult(Context context, String msg, int result) {
        if (deviceId != null) {
            JSONObject root = new JSONObject();
            try {
                root.put("msg", msg);
                root.put("action", result);
                sendMessage(context, "/tapresult", root.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies from the next sendWheelData check. For example, 1000 gives a ready watch at most one
     * full "/data" per second, and 0 lets through any wheel update that comes at least 1 ms after
     * the last send.
     */
    public static void setDataIntervalMs(int value) {
        dataIntervalMs = value;
    }
}
