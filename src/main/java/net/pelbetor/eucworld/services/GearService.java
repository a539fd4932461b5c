/*
 * Runs as a Samsung Accessory agent that accepts watch connections and pushes JSON messages to
 * every connected GearSocket. The sockets are kept in one shared collection. App broadcasts caught
 * by eventReceiver, and a 100 ms timer task, decide what gets sent: sync state, alarm flags,
 * measurement data, phone battery or connection-lost notices. Every message goes through
 * broadcast, which snapshots the sockets and writes each packet on its own thread after adding a
 * path field. setStreaming, sendAction and removeSocket let other code change what is streamed,
 * run watch-triggered actions and drop closed sockets; removing the last socket stops the service.
 */
package net.pelbetor.eucworld.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.util.AbstractCollection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import net.pelbetor.eucworld.Measurements;
import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.activities.MainActivity;
import net.pelbetor.eucworld.WheelMonitor;

import app.ride2.LocaleContextWrapper;
import app.ride2.AppUtils;

import app.measure.Measurement;

import logging.AppLog;

import org.json.JSONObject;

/**
 * SAAgent subclass whose constructor registers GearSocket as the socket class, which is the type
 * onServiceConnectionResponse casts incoming sockets to.
 */
public class GearService extends SAAgent {
    /**
     * Minimum gap in milliseconds between data packets while streaming. Wheel data arriving every
     * 100 ms is sent about every 600 ms, because the check is strictly greater than.
     */
    private final int dataInterval = 500;
    /**
     * Gap shared by the phone battery packet and the empty heartbeat sendData sends while
     * streaming is off; both read and write lastPhoneTime.
     */
    private final int phoneInterval = 2000;
    /**
     * Gap between repeated /alarm packets while alarmActive is true.
     */
    private final int alarmInterval = 2000;
    /**
     * Poll period of pollTask, so alarm and battery timing moves in 100 ms steps.
     */
    private final int timerInterval = 100;
    /**
     * Returned by onBind; LocalBinder exposes no methods.
     */
    private final IBinder binder = new LocalBinder();
    private Timer timer;
    /**
     * A Vector, whose methods are synchronized, because SDK callbacks add and remove sockets while
     * broadcast copies it from other threads.
     */
    AbstractCollection<GearSocket> sockets = new Vector<>();
    /**
     * Static because an argument to super() cannot read instance fields.
     */
    private static final Class<GearSocket> socketClass = GearSocket.class;
    /**
     * Selects the measurement set written by sendData: modes 0 to 3 each have a list, and any
     * other value sends an empty object.
     */
    private int dataMode = 0;
    private boolean dataEnabled = true;
    /**
     * Starting at 0 lets the first data event after a connection go out at once, since
     * elapsedRealtime is then already past the interval.
     */
    private long lastDataTime = 0;
    private long lastPhoneTime = 0;
    private boolean alarmActive = false;
    /**
     * Time of the last alarm resend. It is not reset on alarmTriggered, so if the previous resend
     * was over 2 s ago, the first tick sends immediately.
     */
    private long alarmStartTime = 0;

    public GearService() {
        super("GearService", socketClass);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Every resource lookup in this service goes through the context returned by
        // LocaleContextWrapper.wrap, including the notification texts and tap-result messages.
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
    }

    @Override
    public void onCreate() {
        // On Android O and later, onCreate first enters the foreground, then registers the
        // receiver, initializes the SDK and starts the timer. stopSelf only requests a stop, so
        // the later steps still run and onDestroy releases them.
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String appName = getResources().getString(R.string.app_name);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                stopSelf();
            } else {
                // The channel must exist before the notification that names its id is posted.
                NotificationChannel notificationChannel = new NotificationChannel("net.pelbetor.eucworld.notification_channel_gear", appName, NotificationManager.IMPORTANCE_LOW);
                Intent notificationIntent = new Intent(this, MainActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
                // CLEAR_TASK makes a tap open MainActivity in a fresh task.
                PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationManager.createNotificationChannel(notificationChannel);
                Notification notification = new Notification.Builder(getBaseContext(), "net.pelbetor.eucworld.notification_channel_gear")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(getResources().getString(R.string.samsung_gear))
                        .setContentText(getResources().getString(R.string.samsung_gear_connected))
                        .setChannelId("net.pelbetor.eucworld.notification_channel_gear")
                        .setContentIntent(intent)
                        .build();
                // A fixed id means a recreated service replaces the same notification instead of
                // adding another.
                startForeground(369370, notification);
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("net.pelbetor.eucworld.preferenceChanged");
        filter.addAction("net.pelbetor.eucworld.connectionLostAlarm");
        filter.addAction("net.pelbetor.eucworld.wheelDataAvailable");
        filter.addAction("net.pelbetor.eucworld.bluetoothConnectionState");
        filter.addAction("net.pelbetor.eucworld.alarmTriggered");
        filter.addAction("net.pelbetor.eucworld.alarmFinished");
        filter.addAction("net.pelbetor.eucworld.tourTrackingStatus");
        filter.addAction("net.pelbetor.eucworld.gpsLocation");
        filter.addAction("net.pelbetor.eucworld.wheelConnected");
        filter.addAction("net.pelbetor.eucworld.wheelDisconnected");
        filter.addAction("net.pelbetor.eucworld.wheelConnectionLost");
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions; only broadcasts
        // from within this app reach eventReceiver.
        ContextCompat.registerReceiver(this, eventReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        SA mSA = new SA();
        try {
            mSA.initialize(this);
        } catch (SsdkUnsupportedException e) {
            AppLog.error("Unsupported SDK");
            stopSelf();
        } catch (Exception e) {
            AppLog.exception(e);
            stopSelf();
        }
        // The Timer uses its own background thread, so pollTask runs alongside eventReceiver,
        // which runs on the main thread.
        timer = new Timer();
        timer.schedule(pollTask, 0, timerInterval);
        AppLog.debug("Gear service created");
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, so failure is ignored
        // here.
        try { unregisterReceiver(eventReceiver); } catch (Exception ignored) { }
        if (timer != null) {
            timer.cancel();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the notification posted in onCreate.
            stopForeground(true);
        }
        AppLog.debug("Gear service destroyed");
        super.onDestroy();
    }

    private final TimerTask pollTask = new TimerTask() {
        @Override
        public void run() {
            // Worked example: with alarmStartTime 10000, the tick at 12000 does not resend because
            // the comparison is strict; the tick at 12100 does and stores 12100.
            long curTime = SystemClock.elapsedRealtime();
            // While an alarm is active, repeat it to the watch periodically
            if (alarmActive && alarmStartTime + alarmInterval < curTime) {
                alarmStartTime = curTime;
                sendAlarm();
            }
            // Called on every tick; sendPhoneBattery applies its own 2 s throttle.
            sendPhoneBattery();
        }
    };
    private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) { return; }
            switch (action) {
                case "net.pelbetor.eucworld.alarmTriggered": {
                    // Only the flag is set; the first /alarm packet comes from the next pollTask
                    // tick.
                    alarmActive = true;
                    break;
                }
                case "net.pelbetor.eucworld.alarmFinished": {
                    alarmActive = false;
                    // One final /alarm packet carries the flags as WheelMonitor reports them after
                    // the alarm ends, since pollTask stops repeating once the flag is false.
                    sendAlarm();
                    break;
                }
                case "net.pelbetor.eucworld.connectionLostAlarm": {
                    sendConnectionLost();
                    break;
                }
                case "net.pelbetor.eucworld.preferenceChanged":
                case "net.pelbetor.eucworld.wheelConnected":
                case "net.pelbetor.eucworld.wheelDisconnected":
                case "net.pelbetor.eucworld.wheelConnectionLost":
                case "net.pelbetor.eucworld.tourTrackingStatus": {
                    // Each of these events can change a field in the sync object, so the whole
                    // object is resent.
                    sendSync(getApplicationContext());
                    break;
                }
                case "net.pelbetor.eucworld.wheelDataAvailable":
                case "net.pelbetor.eucworld.gpsLocation": {
                    // Both event types share sendData's throttle, so a GPS fix can use up the slot
                    // of a wheel update.
                    sendData();
                    break;
                }
                default:
            }
        }
    };

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        // Every request is accepted; whether it worked is reported later to
        // onServiceConnectionResponse.
        acceptServiceConnectionRequest(peerAgent);
        AppLog.info("Accepting connection");
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        super.onServiceConnectionResponse(peerAgent, socket, result);
        if (result == SAAgent.CONNECTION_SUCCESS) {
            if (socket != null) {
                // The cast holds because the constructor named GearSocket as the socket class.
                GearSocket gearSocket = (GearSocket) socket;
                // Gives the socket a reference back to this service before it joins the broadcast
                // set.
                gearSocket.setGearService(this);
                sockets.add(gearSocket);
                AppLog.info("Connection estabilished");
            } else {
                AppLog.error("Connection object is null");
            }
        } else if (result == SAAgent.CONNECTION_ALREADY_EXIST) {
            // No socket is added, so the existing connection keeps its entry.
            AppLog.error("Connection already exists");
        } else {
            AppLog.error("Connection error %d", result);
        }
    }

    /**
     * Removing a socket that is not in the collection still runs the empty check, so this can stop
     * the service when nothing is connected.
     */
    public void removeSocket(GearSocket socket) {
        sockets.remove(socket);
        if (sockets.size() == 0) {
            AppLog.debug("No devices connected; stopping Gear service");
            stopSelf();
        }
    }

    // Maps the tour tracking status to the value the watch expects
    private int getTourState() {
        return switch (GpsService.Companion.getTourStatus()) {
            case 1 -> 3;
            case 2 -> 5;
            default -> 0;
        };
    }

    /**
     * One thread per socket per message, so a slow socket does not hold up the others, but packets
     * to the same socket may arrive out of order. All threads share the JSONObject passed in.
     */
    public void broadcast(final String path, final JSONObject json) {
        for (final GearSocket socket : sockets.toArray(new GearSocket[0])) {
            new Thread(() -> sendPacket(json, path, socket)).start();
        }
    }

    private void sendPacket(JSONObject json, String path, GearSocket socket) {
        try {
            final byte[] data;
            // Locking on the shared JSONObject stops two socket threads from writing the path and
            // serializing at the same time.
            synchronized (json) {
                json.put("path", path);
                data = json.toString().getBytes();
            }
            // Every message uses the same channel; the watch tells them apart by the path field.
            // Send failures are dropped silently.
            socket.send(136, data);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a full snapshot of connection, tour and unit settings. Nothing is built when no watch
     * is connected.
     */
    public void sendSync(Context context) {
        if (sockets.size() > 0) {
            WheelMonitor.getInstance();
            JSONObject object = new JSONObject();
            try {
                object.put("signedIn", true);
                object.put("euc", WheelMonitor.isWheelReady());
                object.put("gps", GpsService.Companion.getGpsStatus());
                // getTourState maps GPS tour status 1 to 3 and 2 to 5; anything else becomes 0.
                object.put("tour", getTourState());
                object.put("useF", Settings.useFahrenheit());
                object.put("useMi", Settings.useMiles());
                object.put("powerSave", Settings.isPowerSaveEnabled());
                object.put("maxSpeed", Settings.getMaxSpeed());
                object.put("lim", Settings.getLimitMode());
                object.put("hrm", Settings.getBoolean("watch_enable_hrm", false));
                broadcast("/sync", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both fields change together and take effect on the next sendData call.
     */
    void setStreaming(final boolean enabled, final int dataMode) {
        this.dataEnabled = enabled;
        this.dataMode = dataMode;
    }

    /**
     * Inactive measurements and ones with an empty label or no value type are skipped, so the
     * watch only gets keys that have values. A repeated label overwrites the earlier value,
     * because JSONObject.put replaces.
     */
    private void putField(final JSONObject json, final Measurement measurement) {
        if (json == null || measurement == null || !measurement.isActive()) {
            return;
        }
        final String label = measurement.getLabel();
        final Measurement.ValueType valueType = measurement.getValueType();
        if (label.isEmpty() || valueType == null) {
            return;
        }
        try {
            switch (valueType) {
                case INT -> json.put(label, measurement.getIntValue());
                case LONG, DATE -> json.put(label, measurement.getLongValue());
                case FLOAT, DOUBLE, TEMPERATURE, DISTANCE, SPEED, ALTITUDE ->
                        json.put(label, measurement.roundTo(valueType == Measurement.ValueType.DISTANCE ? 2 : valueType == Measurement.ValueType.FLOAT || valueType == Measurement.ValueType.SPEED || valueType == Measurement.ValueType.DOUBLE ? 1 : 0));
                case STRING ->
                        json.put(label, measurement.getFormattedValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends all ten armed flags each time, so the watch can redraw its alarm state from a single
     * packet.
     */
    private void sendAlarm() {
        if (sockets.size() == 0) { return; }
        JSONObject json = new JSONObject();
        try {
            json.put("s1", WheelMonitor.getInstance().isSpeed1stAlarmArmed());
            json.put("s2", WheelMonitor.getInstance().isSpeed2ndAlarmArmed());
            json.put("s3", WheelMonitor.getInstance().isSpeed3rdAlarmArmed());
            json.put("ocp", WheelMonitor.getInstance().isCurrentPeakAlarmArmed());
            json.put("ocs", WheelMonitor.getInstance().isCurrentSustainedAlarmArmed());
            json.put("ot", WheelMonitor.getInstance().isTemperatureAlarmArmed());
            json.put("ov", WheelMonitor.getInstance().isOvervoltageAlarmArmed());
            json.put("uv", WheelMonitor.getInstance().isUndervoltageAlarmArmed());
            json.put("sm", WheelMonitor.getInstance().isSafetyMarginAlarmArmed());
            json.put("sl", WheelMonitor.getInstance().isSpeedLimitAlarmArmed());
            broadcast("/alarm", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendConnectionLost() {
        if (sockets.size() == 0) { return; }
        JSONObject json = new JSONObject();
        try {
            // The body is empty; sendPacket adds only the path, so the watch receives
            // {"path":"/cl"}.
            broadcast("/cl", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendData() {
        final long curTime = SystemClock.elapsedRealtime();
        if (sockets.size() == 0) { return; }
        // With streaming off, an empty /data heartbeat goes out at most every phoneInterval. It
        // shares lastPhoneTime with sendPhoneBattery, so either one resets the other's timer.
        if (!dataEnabled && lastPhoneTime + phoneInterval < curTime) {
            lastPhoneTime = curTime;
            JSONObject json = new JSONObject();
            broadcast("/data", json);
        } else if (WheelMonitor.getInstance() != null && dataEnabled && lastDataTime + dataInterval < curTime) {
            lastDataTime = curTime;
            JSONObject json = new JSONObject();
            try {
                // Each mode writes a fixed list of measurements in the order shown; only active
                // ones end up in the object.
                switch (dataMode) {
                    case 0:
                        putField(json, Measurements.value01);
                        putField(json, Measurements.value02);
                        putField(json, Measurements.value04);
                        putField(json, Measurements.value03);
                        putField(json, Measurements.value09);
                        putField(json, Measurements.value14);
                        putField(json, Measurements.value15);
                        putField(json, Measurements.value16);
                        putField(json, Measurements.value18);
                        putField(json, Measurements.value17);
                        putField(json, Measurements.value23);
                        putField(json, Measurements.value24);
                        putField(json, Measurements.value25);
                        putField(json, Measurements.value27);
                        putField(json, Measurements.value26);
                        putField(json, Measurements.value28);
                        putField(json, Measurements.value29);
                        putField(json, Measurements.value30);
                        putField(json, Measurements.value32);
                        putField(json, Measurements.value31);
                        putField(json, Measurements.value39);
                        putField(json, Measurements.value40);
                        putField(json, Measurements.value42);
                        putField(json, Measurements.value41);
                        putField(json, Measurements.value43);
                        break;
                    case 1:
                        putField(json, Measurements.value02);
                        putField(json, Measurements.value05);
                        putField(json, Measurements.value09);
                        putField(json, Measurements.value10);
                        putField(json, Measurements.value11);
                        putField(json, Measurements.value12);
                        putField(json, Measurements.value13);
                        putField(json, Measurements.value19);
                        putField(json, Measurements.value25);
                        putField(json, Measurements.value30);
                        putField(json, Measurements.value33);
                        putField(json, Measurements.value36);
                        break;
                    case 2:
                        putField(json, Measurements.value04);
                        putField(json, Measurements.value03);
                        putField(json, Measurements.value07);
                        putField(json, Measurements.value08);
                        putField(json, Measurements.value06);
                        putField(json, Measurements.value18);
                        putField(json, Measurements.value17);
                        putField(json, Measurements.value21);
                        putField(json, Measurements.value22);
                        putField(json, Measurements.value20);
                        putField(json, Measurements.value24);
                        putField(json, Measurements.value27);
                        putField(json, Measurements.value26);
                        putField(json, Measurements.value28);
                        putField(json, Measurements.value32);
                        putField(json, Measurements.value31);
                        putField(json, Measurements.value35);
                        putField(json, Measurements.value34);
                        putField(json, Measurements.value38);
                        putField(json, Measurements.value37);
                        break;
                    case 3:
                        putField(json, Measurements.value44);
                        putField(json, Measurements.value45);
                        break;
                }
                // Sent even when no field was active, so the watch gets an empty /data packet.
                broadcast("/data", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendPhoneBattery() {
        final long curTime = SystemClock.elapsedRealtime();
        if (sockets.size() == 0) { return; }
        // The check uses >=, so a call exactly 2000 ms after the last send is still skipped.
        if (lastPhoneTime + phoneInterval >= curTime) { return; }
        lastPhoneTime = curTime;
        JSONObject json = new JSONObject();
        try {
            BatteryManager mBatteryManager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
            int phoneBattery = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            // Readings of zero or below are not sent, but lastPhoneTime has already been updated,
            // so the next try waits a full interval.
            if (phoneBattery > 0) {
                lastPhoneTime = curTime;
                json.put("pba", phoneBattery);
                broadcast("/phone", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the watch show the result message for an action along with the action number it was
     * for.
     */
    public void sendTapResult(String msg, int action) {
        if (sockets.size() == 0) { return; }
        JSONObject json = new JSONObject();
        try {
            json.put("msg", msg);
            json.put("action", action);
            broadcast("/tapresult", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Actions 1 to 21 send a localized tap result and then dispatch, with the exceptions handled
     * inside the switch. Any other number is only dispatched. Example: action 7 sends
     * getString(R.string.action_7) with action 7, then dispatches with an empty Bundle.
     */
    void sendAction(int action) {
        Bundle data = new Bundle();
        int msg;
        switch (action) {
            case 1:
                msg = R.string.action_1;
                // Only action 1 fills the Bundle: the horn mode always, and a sound name when mode
                // 2 is used with the watch horn sound setting.
                int hornMode = Settings.getHornMode();
                data.putInt("mode", hornMode);
                if (hornMode == 2 && Settings.useWatchHornSound()) {
                    data.putString("name", "horn_watch_sound");
                }
                break;
            case 2:
                // Without a wheel link, action 2 is dispatched with no tap result. With one, the
                // message is sent and the action is dispatched.
                if (!BleService.isConnectionIdle()) {
                    msg = R.string.action_2;
                    break;
                }
                AppUtils.dispatchAction(action, this, data);
                return;
            case 3: msg = R.string.action_3; break;
            case 4: msg = R.string.action_4; break;
            case 5: msg = R.string.action_5; break;
            case 6: msg = R.string.action_6; break;
            case 7: msg = R.string.action_7; break;
            case 8: msg = R.string.action_8; break;
            case 9: msg = R.string.action_9; break;
            case 10: msg = R.string.action_10; break;
            case 11: msg = R.string.action_11; break;
            case 12: msg = R.string.action_12; break;
            case 13: msg = R.string.action_13; break;
            case 14: msg = R.string.action_14; break;
            case 15:
                // Same rule as action 2: a message is sent only while BleService has a wheel link.
                if (!BleService.isConnectionIdle()) {
                    msg = R.string.action_15;
                    break;
                }
                AppUtils.dispatchAction(action, this, data);
                return;
            case 16: msg = R.string.action_16; break;
            case 17: msg = R.string.action_17; break;
            case 18: msg = R.string.action_18; break;
            case 19: msg = R.string.action_19; break;
            case 20: msg = R.string.action_20; break;
            case 21: msg = R.string.action_21; break;
            default:
                AppUtils.dispatchAction(action, this, data);
                return;
        }
        // The tap result is queued before dispatch, but broadcast sends on separate threads, so it
        // may reach the watch after the action's effects begin.
        sendTapResult(getString(msg), action);
        AppUtils.dispatchAction(action, this, data);
    }
}
