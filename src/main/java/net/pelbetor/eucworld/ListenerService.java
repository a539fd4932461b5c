/*
 * Receives messages from the paired phone through the Wearable message API and acts on each
 * message path. A /phone message carries the phone battery level, which is stored, and is answered
 * on /watch with the watch battery level and the latest heart rate. /cl and /alarm play vibration
 * patterns. /sync starts or stops HeartRateMonitorService from an hrm flag, and /start opens
 * MainActivity before falling through to the same sync handling. Only changes to the
 * heartRateEnabled instance field start or stop the heart-rate service.
 */
package net.pelbetor.eucworld;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Vibrator;

import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import common.wear.data.WatchValues;
import net.pelbetor.eucworld.activities.MainActivity;

import logging.AppLog;

import org.json.JSONObject;

public class ListenerService extends WearableListenerService {

    /**
     * Last hrm value acted on. Because it starts false, a first sync with hrm=false leaves the
     * monitor alone, while hrm=true starts it.
     */
    public boolean heartRateEnabled = false;

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        MessageEvent msg = messageEvent;
        String sourceId = msg.getSourceNodeId();
        String path = msg.getPath();
        // Decodes the payload with the platform default charset; each handler below parses this
        // same string as JSON.
        String strg = new String(msg.getData());
        AppLog.info("RX< %s %s", path, strg);
        Vibrator v;
        switch (path)
        {
            // Phone -> Watch, phone battery in, watch battery and heart rate out
            case "/phone":
                // A parse failure here is only logged, and the reply below is still built and
                // sent.
                try {
                    JSONObject obj = new JSONObject(strg);
                    if (obj.has("pba")) {
                        int battery = obj.getInt("pba");
                        WatchValues.battery.set(battery);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject reply = new JSONObject();
                try {
                    BatteryManager bm = (BatteryManager)getSystemService(BATTERY_SERVICE);
                    int wba = 0;
                    if (bm != null) wba = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    // Keys are left out rather than sent as zero. A capacity of 0, or no battery
                    // manager, omits wba, and uhr appears only once a heart-rate reading is
                    // available.
                    if (wba > 0) reply.put("wba", wba);
                    if (WatchValues.heartRate.isAvailable()) {
                        reply.put("uhr", WatchValues.heartRate.get());
                    }
                    String out = reply.toString();
                    // The reply goes back to the node that sent the /phone message.
                    if (sourceId != null) {
                        AppLog.info("TX> %s %s", "/watch", out);
                        // The send is asynchronous, and its outcome is not acted on here.
                        Wearable
                            .getMessageClient(this)
                            .sendMessage(sourceId, "/watch", out.getBytes())
                            .addOnCompleteListener(result -> result.isSuccessful());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Phone -> Watch, single short vibration
            case "/cl":
                v = (Vibrator)getSystemService(VIBRATOR_SERVICE);
                if (v != null && v.hasVibrator()) {
                    try {
                        // Durations in milliseconds alternate off and on, starting with a 0 ms
                        // delay. This gives one 100 ms pulse and then a 100 ms pause; a repeat
                        // index of -1 plays the pattern once.
                        v.vibrate(new long[]{0, 100, 100}, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Phone -> Watch, alarm triggered
            case "/alarm":
                long[] pattern = new long[0];
                v = (Vibrator)getSystemService(VIBRATOR_SERVICE);
                if (v != null && v.hasVibrator()) {
                    try {
                        JSONObject alarmObj = new JSONObject(strg);
                        // Flags are checked in priority order, and only the first true one picks
                        // the pattern: ov, then ocp or ocs, then ot, s1, s2 and s3. For example,
                        // ov=false, ot=true and s1=true gives 0,500,250,500,250, which is two 500
                        // ms pulses.
                        if (alarmObj.has("ov") && alarmObj.getBoolean("ov")) {
                            // Eight 75 ms pulses, each followed by a 75 ms pause.
                            pattern = new long[]{0, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75};
                        } else if ((alarmObj.has("ocp") && alarmObj.getBoolean("ocp")) || (alarmObj.has("ocs") && alarmObj.getBoolean("ocs"))) {
                            pattern = new long[]{0, 300, 100, 300, 100, 300, 100, 300, 100};
                        } else if (alarmObj.has("ot") && alarmObj.getBoolean("ot")) {
                            pattern = new long[]{0, 500, 250, 500, 250};
                        } else if (alarmObj.has("s1") && alarmObj.getBoolean("s1")) {
                            pattern = new long[]{0, 200, 100, 200, 100, 200, 100};
                        } else if (alarmObj.has("s2") && alarmObj.getBoolean("s2")) {
                            pattern = new long[]{0, 100, 100, 100, 100};
                        } else if (alarmObj.has("s3") && alarmObj.getBoolean("s3")) {
                            pattern = new long[]{0, 100, 100};
                        } else {
                            // When no higher flag is set, only a true cl still vibrates. Otherwise
                            // this break leaves the switch with no vibration.
                            if (!alarmObj.has("cl") || !alarmObj.getBoolean("cl")) break;
                            pattern = new long[]{0, 100, 100};
                        }
                        v.vibrate(pattern, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Phone -> Watch, start activity
            case "/start":
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // No break follows, so a /start payload's hrm flag is also applied, just as for
                // /sync.
                startActivity(intent);
                // fall-through
            // Phone -> Watch, sync
            case "/sync":
                try {
                    JSONObject obj = new JSONObject(strg);
                    if (obj.has("hrm")) {
                        boolean hrm = obj.getBoolean("hrm");
                        // Only a change acts, so repeated syncs with the same hrm value neither
                        // restart nor stop the service again.
                        if (heartRateEnabled != hrm) {
                            heartRateEnabled = hrm;
                            if (heartRateEnabled) {
                                AppLog.info("Enabled heart rate monitoring");
                                // isRunning prevents a second start when the service is already
                                // up, and the check below prevents stopping one that is not
                                // running.
                                if (!HeartRateMonitorService.isRunning()) {
                                    startService(new Intent(getApplicationContext(), HeartRateMonitorService.class));
                                }
                            } else {
                                AppLog.info("Disabled heart rate monitoring");
                                if (HeartRateMonitorService.isRunning()) {
                                    stopService(new Intent(getApplicationContext(), HeartRateMonitorService.class));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        // Data-layer changes are only logged; all phone commands arrive through onMessageReceived.
        AppLog.info("onDataChanged");
    }
}
