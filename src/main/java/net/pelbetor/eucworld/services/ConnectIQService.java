/*
 * Links the app to a watch running its companion Connect IQ app, and works only in beta mode.
 * onCreate starts the SDK asynchronously. When the SDK is ready, the service starts a local
 * telemetry web server and registers for events of the first known device. When that device
 * connects, the service asks for the companion app's info; if the app is installed, it registers
 * for app messages and opens the app, and a "buttonPressed" message triggers the user's configured
 * watch-button action. Fatal statuses along this chain call stopSelf, and onDestroy undoes the
 * registrations; a local closeApp broadcast sends "close" to the watch app.
 */
package net.pelbetor.eucworld.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.garmin.android.connectiq.ConnectIQ;
import com.garmin.android.connectiq.IQApp;
import com.garmin.android.connectiq.IQDevice;

import java.util.List;

import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.Settings;

import app.ride2.AppUtils;
import app.server.TelemetryServer;

import formatting.DeviceIdFormatter;

import timber.log.Timber;

public final class ConnectIQService extends Service
        implements ConnectIQ.IQDeviceEventListener, ConnectIQ.IQApplicationInfoListener,
        ConnectIQ.IQOpenApplicationListener, ConnectIQ.IQApplicationEventListener,
        ConnectIQ.IQSendMessageListener {

    /**
     * isRunning reads the static instance, which onCreate sets and onDestroy clears.
     */
    public static final Companion Companion = new Companion();

    // Connect IQ application id of the companion watch app
    private static final String WATCH_APP_UUID
            = "00000000-0000-0000-0000-000000000000";

    private static ConnectIQService instance;

    /**
     * iq is assigned at the end of initConnectIq, device in registerFirstDevice, and app in
     * onApplicationInfoReceived; until then they are null.
     */
    private ConnectIQ iq;
    private IQApp app;
    private IQDevice device;

    private TelemetryServer webServer;

    /**
     * Registered in onCreate and unregistered in onDestroy. Any exception from sendMessage,
     * including one thrown before device or app is set, is caught and ignored.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null &&
                    action.equals("net.pelbetor.eucworld.closeApp")) {
                try {
                    ConnectIQ connectIQ = iq;
                    if (connectIQ != null) {
                        connectIQ.sendMessage(device, app, "close",
                                ConnectIQService.this);
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Main-looper handler, used only to delay device registration on the debugger path.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final void initConnectIq() {
        // Wireless reaches a paired watch; tethered is used only when the debugger check returns
        // true.
        ConnectIQ.IQConnectType connectType = ConnectIQ.IQConnectType.WIRELESS;
        if (isDebuggerAttached()) {
            connectType = ConnectIQ.IQConnectType.TETHERED;
        }

        // Initialize Connect IQ service
        ConnectIQ cIQ = ConnectIQ.getInstance(getApplicationContext(), connectType);
        // Initialization reports back through this listener. Its callbacks read iq, which is
        // assigned right after this call returns.
        cIQ.initialize(getApplicationContext(), false,
                new ConnectIQ.ConnectIQListener() {
                    @Override
                    public void onInitializeError(ConnectIQ.IQSdkErrorStatus iqSdkErrorStatus) {
                        if (iqSdkErrorStatus == ConnectIQ.IQSdkErrorStatus.GCM_NOT_INSTALLED) {
                            Timber.i("Garmin Connect Mobile app is not installed");
                        } else if (iqSdkErrorStatus == ConnectIQ.IQSdkErrorStatus.GCM_UPGRADE_NEEDED) {
                            Timber.w("Garmin Connect Mobile app upgrade is required");
                        } else if (iqSdkErrorStatus == ConnectIQ.IQSdkErrorStatus.SERVICE_ERROR) {
                            Timber.e("Connect IQ SDK service error");
                        } else {
                            Timber.e("Connect IQ SDK unknown error");
                        }
                        // Every initialization error ends the service.
                        stopSelf();
                    }

                    @Override
                    public void onSdkReady() {
                        Timber.d("Connect IQ SDK has been initialized");
                        if (isDebuggerAttached()){
                            Timber.d("Now you have 10 seconds to attach IQ simulator "
                                    +"(\"ADB Connection\" -> \"Start\")");
                            // On this path the web server is not created here, because onCreate
                            // already creates it when the debugger check is true.
                            handler.postDelayed(()->registerFirstDevice(), 10000);
                        } else {
                            // createWebServer does nothing when a server already exists.
                            createWebServer();
                            registerFirstDevice();
                        }
                    }

                    private void registerFirstDevice() {
                        List<IQDevice> devices;
                        /* Log all known devices and register for events
                        of the first one only. */
                        try {
                        if (iq != null &&
                                (devices = iq.getKnownDevices()) != null) {
                            // i is incremented inside the log call, so it equals 1 only after the
                            // first device. With two devices, "#0" is logged and then i is 1, so
                            // that device is registered; "#1" is logged with i at 2, so it is
                            // skipped.
                            int i = 0;
                            for(IQDevice d : devices) {
                                Timber.i("Found Connect IQ device #" + (i++)
                                        + " - " + d.getFriendlyName()
                                        + " (" + DeviceIdFormatter.format(d.getDeviceIdentifier()) + ")");
                                if (i == 1) {
                                    device = d;
                                    // devices.get(0) is the same object as d here, since i == 1
                                    // only on the first pass.
                                    iq.registerForDeviceEvents(devices.get(0),
                                            ConnectIQService.this);
                                }
                            }
                        }
                        } catch (Exception e) { Timber.e(e); }
                    }

                    @Override
                    public void onSdkShutDown() {
                        Timber.d("Connect IQ SDK has been shut down");
                        stopSelf();
                    }
                });
        iq = cIQ;
    }

    // Debugger detection is disabled; always reports no debugger
    private final boolean isDebuggerAttached() {
        Debug.isDebuggerConnected();
        return false;
    }

    private final void createWebServer() {
        if (webServer == null) {
            try {
                // Fixed port 8281. If the server fails to start, webServer stays null, so a later
                // call tries again.
                webServer = new TelemetryServer(this, 8281);
            } catch(Exception e) {
                Timber.e("Couldn't start web server; " + e.getMessage());
            }
        }

    }

    @Override
    public void onApplicationInfoReceived(IQApp info) {
        // A null info leaves status null, which leads to the unknown-status branch: it logs a
        // warning and returns without stopping.
        IQApp.IQAppStatus status = null;
        if (info != null) {
            status = info.getStatus();
        }
        if (status == IQApp.IQAppStatus.INSTALLED) {
            // Any non-negative version is accepted; a negative version is logged and the service
            // stops.
            if (info.version() >= 0) {
                // Stored so that closeReceiver can address the watch app.
                app = info;

                Timber.i("EUC World companion app version " + info.version() + " is installed");

                // Register to receive messages from the device
                try {
                // Registers for app events before opening the app; the result of opening arrives
                // in onOpenApplicationResponse.
                if (iq != null) {
                    iq.registerForAppEvents(device, info, this);
                }
                if (iq != null) {
                    iq.openApplication(device, info, this);
                }
                } catch (Exception e) { Timber.e(e); }
                // The success path returns here and skips the stopSelf below.
                return;
            } else {
                Timber.e("EUC World companion app version " + info.version()
                        + " is not supported; needs to be upgraded to at least version 0");
            }
        } else {
            if (status == IQApp.IQAppStatus.NOT_INSTALLED) {
                Timber.e("EUC World companion app is not installed on Connect IQ device");
            } else if (status == IQApp.IQAppStatus.NOT_SUPPORTED) {
                Timber.e("EUC World companion app is not supported on Connect IQ device");
            } else {
                Timber.w("EUC World companion app status is unknown");
                // An unknown status does not stop the service, so a later status can still arrive.
                return;
            }
        }
        // Reached for an unsupported version, NOT_INSTALLED and NOT_SUPPORTED.
        stopSelf();
    }

    @Override
    public void onApplicationNotInstalled(String applicationId) {
        Timber.w("EUC World companion app is not installed"
                + " on Connect IQ device (" + applicationId + ")");
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (EucWorld.betaMode) {
            instance = this;
            initConnectIq();
            Timber.d("Connect IQ service created");

            if(isDebuggerAttached()) {
                createWebServer();
            }
            // RECEIVER_NOT_EXPORTED limits the closeApp broadcast to senders inside this app.
            ContextCompat.registerReceiver(this, this.closeReceiver,
                    new IntentFilter("net.pelbetor.eucworld.closeApp"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        if (EucWorld.betaMode) {
            // Undoes the setup from onCreate: receiver, web server and SDK event registrations.
            // Exceptions are ignored so that teardown goes on to super.onDestroy.
            try {
                unregisterReceiver(closeReceiver);
                if (webServer != null) {
                    webServer.stop();
                }
                if (iq != null) {
                    iq.unregisterAllForEvents();
                }
            } catch (Exception e) {}

            instance = null;
            Timber.d("Connect IQ service destroyed");
        }
        super.onDestroy();
    }

    @Override
    public void onDeviceStatusChanged(IQDevice device, IQDevice.IQDeviceStatus status) {
        // Unpairing is fatal, while a disconnect only logs and waits for CONNECTED again.
        if (status == IQDevice.IQDeviceStatus.NOT_PAIRED) {
            Timber.e("Connect IQ device " + (device != null?device.getDeviceIdentifier():null)
                    + " (" + (device != null?device.getFriendlyName():null) + ") has been unpaired");
            stopSelf();
        } else if (status == IQDevice.IQDeviceStatus.NOT_CONNECTED) {
            Timber.w("Connect IQ device " + (device != null?device.getDeviceIdentifier():null)
                    + " (" + (device != null?device.getFriendlyName():null) + ") disconnected");
        } else if (status == IQDevice.IQDeviceStatus.CONNECTED) {
            Timber.i("Connect IQ device " + (device != null?device.getDeviceIdentifier():null)
                    + " (" + (device != null?device.getFriendlyName():null) + ") connected");
            // Verify app is installed on device and on the right version too
            try {
            if (iq != null) {
                // Each connect starts a new app-info query. The answer comes in
                // onApplicationInfoReceived or onApplicationNotInstalled.
                iq.getApplicationInfo(ConnectIQService.WATCH_APP_UUID, device, this);
            }
            } catch (Exception e) { Timber.e(e); }
        } else {
            Timber.e("Connect IQ device " + (device != null?device.getDeviceIdentifier():null)
                    + " (" + (device != null?device.getFriendlyName():null) + ") unknown error");
        }
    }

    @Override
    public void onMessageReceived
            (IQDevice device,
             IQApp app,
             List<Object> messageData,
             ConnectIQ.IQMessageStatus status) {
        Object firstMsg;
        // Only the first element is read, and only when it is a String; other payloads and the
        // status are ignored.
        if (messageData != null
                && (firstMsg = kotlin.collections.CollectionsKt.firstOrNull(messageData)) != null
                && firstMsg instanceof String) {
            Timber.v("Message received: " + firstMsg);

            if ("buttonPressed".equals(firstMsg)) {
                int action;
                Bundle bundle = new Bundle();

                // Same dispatch as the button broadcast receiver, but it reads the watch-specific
                // settings.
                action = Settings.getWatchButtonAction();

                // 1 is the horn action, mode 2 may use a custom horn sound
                if (action == 1) {
                    int mode = Settings.getWatchHornMode();
                    bundle.putInt("mode", mode);
                    if(mode == 2 &&
                            Settings.useWatchHornSound()) {
                        bundle.putString("name", "horn_watch_sound");
                    }
                }

                Context ctx = getApplicationContext();
                AppUtils.dispatchAction(action, ctx, bundle);
            }
        }
    }

    /**
     * Delivery results for sent messages, such as "close", are ignored.
     */
    @Override
    public void onMessageStatus(IQDevice device, IQApp app, ConnectIQ.IQMessageStatus status) {
    }

    @Override
    public void onOpenApplicationResponse
            (IQDevice device,
             IQApp app,
             ConnectIQ.IQOpenApplicationStatus status) {
        // The three started or already-running statuses only log; any other status stops the
        // service.
        if (status == ConnectIQ.IQOpenApplicationStatus.APP_IS_ALREADY_RUNNING) {
            Timber.i("EUC World companion app is already running on Connect IQ device");
        } else if (status == ConnectIQ.IQOpenApplicationStatus.PROMPT_SHOWN_ON_DEVICE) {
            Timber.i("EUC World companion app has been started and shown on Connect IQ device");
        } else if (status == ConnectIQ.IQOpenApplicationStatus.PROMPT_NOT_SHOWN_ON_DEVICE) {
            Timber.i("EUC World companion app has been started but not shown on Connect IQ device");
        } else {
            if (status == ConnectIQ.IQOpenApplicationStatus.APP_IS_NOT_INSTALLED) {
                Timber.w("EUC World companion app is not installed on Connect IQ device");
            } else {
                Timber.e("EUC World companion app unknown error");
            }
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky, so the system does not recreate the service after its process is killed.
        return Service.START_NOT_STICKY;
    }

    public static final ConnectIQService getInstance() {
        return instance;
    }

    public static final boolean isRunning() {
        return Companion.isRunning();
    }

    public static final class Companion {
        private Companion() { }

        public final boolean isRunning() {
            return (getInstance() != null);
        }
    }
}
