/*
 * Receives JSON messages from a Samsung Accessory socket and acts on each according to its "path"
 * field. Each payload is decoded, parsed and switched on. "/watch" writes wheel battery and heart
 * rate into MetricRegistry, while "/sync", the tap paths and the tour paths go through the
 * GearService given to setGearService, so that service must be set before such messages arrive. A
 * lost connection removes the socket from that service.
 */
package net.pelbetor.eucworld.services;

import com.samsung.android.sdk.accessory.SASocket;

import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.Settings;

import app.ride2.ActionIntent;

import logging.AppLog;

import org.json.JSONObject;

public class GearSocket extends SASocket {

    private GearService gearService;

    public void setGearService(GearService gearService) {
        this.gearService = gearService;
    }

    public GearSocket() {
        // The class name is passed to SASocket as this socket's name.
        super(GearSocket.class.getName());
    }

    @Override
    public void onError(int channelId, String errorString, int error) {
        AppLog.e("Error: %s (code=%d, channelId=%d)", errorString, error, channelId);
    }

    @Override
    public void onReceive(int channelId, byte[] dataArray) {
        try {
            // Decoded with the platform default charset.
            String payload = new String(dataArray);

            AppLog.d("RX (channelId: %d) < %s", channelId, payload);

            // An empty payload is parsed as "{}", so it yields path "" and matches no case instead
            // of throwing.
            JSONObject json = new JSONObject(payload.isEmpty() ? "{}" : payload);
            String path = json.has("path") ? json.getString("path") : "";

            switch (path) {
                case "/watch":

                    if (json.has("wba"))
                        MetricRegistry.wheelBatteryLevel.setInt(json.getInt("wba"));

                    if (json.has("uhr"))
                        MetricRegistry.heartRate.setInt(json.getInt("uhr"));

                    break;

                case "/sync":

                    // The streaming state changes only when both "r" and "p" are present, but a
                    // sync reply is sent either way.
                    if (json.has("r") && json.has("p"))
                        gearService.setStreaming(json.getBoolean("r"), json.getInt("p"));

                    gearService.sendSync(gearService.getApplicationContext());
                    break;

                case "/button":
                    // The action is read from Settings on each message, so a changed setting
                    // applies to the next press.
                    gearService.sendAction(Settings.watchButtonAction());
                    break;

                case "/singletap":
                    gearService.sendAction(Settings.watchSingleTapAction());
                    break;

                case "/doubletap":
                    gearService.sendAction(Settings.watchDoubleTapAction());
                    break;

                case "/longpress":
                    gearService.sendAction(Settings.watchLongPressAction());
                    break;

                case "/tour-start":
                    gearService.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingStart"));
                    break;

                case "/tour-pause":
                    gearService.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingPause"));
                    break;

                case "/tour-resume":
                    gearService.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingResume"));
                    break;

                case "/tour-finish":
                    gearService.sendBroadcast(new ActionIntent("net.pelbetor.eucworld.tourTrackingFinish"));
                    break;

            }
        } catch (Exception e) {
            // Any JSON or runtime error is printed and the message is dropped; nothing is sent
            // back.
            e.printStackTrace();
        }
    }

    @Override
    protected void onServiceConnectionLost(int reason) {
        AppLog.i("Connection lost (reason=%d)", reason);
        // The check covers a connection lost before setGearService was called.
        if (gearService != null)
            gearService.removeSocket(this);
    }
}
