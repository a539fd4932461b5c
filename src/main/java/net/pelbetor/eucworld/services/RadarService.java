/*
 * Runs the rearview radar as a foreground service that keeps one RadarGattClient for a stored
 * device address and turns the first threat of each update into looping audio cues and
 * MetricRegistry values. onCreate builds a four-sound SoundPool and registers the connect
 * receiver. onConnected and onReconnecting start four silent looping streams, onDataReceived
 * retunes their rate and volume on each update, and onDisconnected or onConnectionLost stop them
 * and clear the metrics. The static instance field links the running service to the Companion
 * accessors, which fall back to defaults when no service or client exists.
 */
package net.pelbetor.eucworld.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import app.ble.RadarGattClient;
import app.ble.RadarLogger;

import app.ride2.ActionIntent;
import app.ride2.AppUtils;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import app.measure.Measurement;

import net.pelbetor.eucworld.EucWorld;
import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.R;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.utils.NotificationUtil;

public final class RadarService extends Service implements RadarGattClient.RadarListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Set in onCreate and cleared in onDestroy, both only when betaMode is on; the Companion reads
     * it to tell whether the service runs and to reach its client.
     */
    private static RadarService instance;
    /**
     * Sound ids come from SoundPool.load in onCreate. Stream ids are the handles returned by play
     * in onConnected and onReconnecting, and they are what setRate, setVolume and stop act on;
     * each stays 0 until the first play.
     */
    private int farSoundId;
    private int farStreamId;
    private RadarLogger logger;
    private int medSoundId;
    private int medStreamId;
    private int nearSoundId;
    private int nearStreamId;
    /**
     * Replaced whenever a new address arrives, after the previous client is disconnected, so the
     * service holds at most one client.
     */
    private RadarGattClient radar;
    private int passingSoundId;
    private int passingStreamId;
    /**
     * Created only in onCreate's betaMode branch; every listener callback and onDestroy
     * dereference it.
     */
    private SoundPool sounds;
    /**
     * Handles requestConnectRadar broadcasts carrying an "address" extra; a broadcast without that
     * extra is ignored.
     */
    private final BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            String action = intent.getAction();
            if (action != null && action.equals("net.pelbetor.eucworld.requestConnectRadar")) {
                String address = intent.getStringExtra("address");
                if (address != null) {
                    RadarService radarService = RadarService.this;
                    // Saving the address first lets onCreate reconnect to the same device the next
                    // time the service starts.
                    Settings.putString("radar_address", address);
                    RadarGattClient radarGattClient = radarService.radar;
                    if (radarGattClient != null) {
                        radarGattClient.disconnect();
                    }
                    // The service is passed both as the Context and as the RadarListener that
                    // receives this client's callbacks.
                    radarService.radar = new RadarGattClient(radarService, radarService, address);
                }
            }
        }
    };

    /**
     * Static entry point for Java callers, delegating to the Companion.
     */
    public static final boolean isRunning() {
        return Companion.isRunning();
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is only started.
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        // With betaMode off, nothing is set up and the service stops itself at once.
        if (EucWorld.betaMode) {
            startForeground(369369, NotificationUtil.Companion.createServiceNotification(this));
            instance = this;
            // Four streams, one per distance band, so all looping cues can run at the same time;
            // the attributes mark the output as navigation-guidance sonification.
            this.sounds = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
            this.farSoundId = this.sounds.load(this, R.raw.radar_far, 1);
            this.medSoundId = this.sounds.load(this, R.raw.radar_med, 1);
            this.nearSoundId = this.sounds.load(this, R.raw.radar_near, 1);
            this.passingSoundId = this.sounds.load(this, R.raw.radar_passing, 1);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("net.pelbetor.eucworld.requestConnectRadar");
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from inside the app.
            ContextCompat.registerReceiver(this, this.connectReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            // With no saved address, no client is created, and the service waits for a
            // requestConnectRadar broadcast.
            String address = Settings.getString("radar_address", null);
            if (address != null) {
                this.radar = new RadarGattClient(this, this, address);
            }
            timber.log.Timber.d("Rearview radar service created");
            return;
        }
        stopSelf();
    }

    @Override // android.app.Service
    public void onDestroy() {
        // Teardown mirrors onCreate's betaMode branch, since the receiver, SoundPool and instance
        // only exist when that branch ran.
        if (EucWorld.betaMode) {
            unregisterReceiver(this.connectReceiver);
            instance = null;
            RadarLogger radarLogger = this.logger;
            if (radarLogger != null) {
                // Closing the logger here ends any data log written during this service run.
                radarLogger.close();
            }
            this.logger = null;
            RadarGattClient radarGattClient = this.radar;
            if (radarGattClient != null) {
                radarGattClient.disconnect();
            }
            this.sounds.release();
            timber.log.Timber.d("Rearview radar service destroyed");
        }
        super.onDestroy();
    }

    @Override // app.ble.RadarGattClient.RadarListener
    public void onReconnecting() {
        // Restarts the streams that onConnectionLost stopped. The arguments are left and right
        // volume 0, priority 1, loop -1 (repeat until stopped) and rate 1.0, so nothing is heard
        // until onDataReceived raises a volume.
        this.farStreamId = this.sounds.play(this.farSoundId, 0.0f, 0.0f, 1, -1, 1.0f);
        this.medStreamId = this.sounds.play(this.medSoundId, 0.0f, 0.0f, 1, -1, 1.0f);
        this.nearStreamId = this.sounds.play(this.nearSoundId, 0.0f, 0.0f, 1, -1, 1.0f);
        this.passingStreamId = this.sounds.play(this.passingSoundId, 0.0f, 0.0f, 1, -1, 1.0f);
        sendBroadcast(new ActionIntent("net.pelbetor.eucworld.radarConnected"));
        timber.log.Timber.i("Rearview radar connection regained");
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means the system restarted the service after its process died, so it stops
        // instead of running without a request.
        if (intent == null) {
            timber.log.Timber.d("Gracefully stopping rearview radar service restarted after crash");
            stopSelf();
        }
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return Service.START_NOT_STICKY;
    }

    @Override // app.ble.RadarGattClient.RadarListener
    public void onBatteryLevel(int batteryLevel) {
        // The battery value goes straight into the shared metric; onDisconnected and
        // onConnectionLost reset it.
        MetricRegistry.radarBatteryLevel.setFloat(batteryLevel);
    }

    @Override // app.ble.RadarGattClient.RadarListener
    public void onDisconnected() {
        // Clearing every radar metric keeps stale readings from being shown while no device is
        // connected.
        MetricRegistry.radarBatteryLevel.reset();
        MetricRegistry.objectsCount.reset();
        MetricRegistry.objectDistance.reset();
        MetricRegistry.objectSpeedRelative.reset();
        MetricRegistry.objectSpeed.reset();
        this.sounds.stop(this.farStreamId);
        this.sounds.stop(this.medStreamId);
        this.sounds.stop(this.nearStreamId);
        this.sounds.stop(this.passingStreamId);
        sendBroadcast(new ActionIntent("net.pelbetor.eucworld.radarDisconnected"));
        timber.log.Timber.i("Rearview radar disconnected");
    }

    @Override // app.ble.RadarGattClient.RadarListener
    public void onDataReceived(int retry, List<RadarGattClient.Threat> threats) {
        // Stays 0 unless a threat is closer than 10.
        float passingVolume = 0.0f;
        if (threats != null) {
            // Only the first threat drives the sound and the per-object metrics; the list size
            // only feeds objectsCount.
            float speed = kotlin.collections.CollectionsKt.first(threats).getSpeed();
            int distance = kotlin.collections.CollectionsKt.first(threats).getDistance();
            // Playback rate grows with the object's speed
            float rate = RangesKt.coerceIn((0.005f * speed) + 0.5f + (((float) Math.sqrt(speed)) * 1.0E-4f), 0.5f, 2.0f);
            // Volume fades out as the object gets farther away
            float volume = RangesKt.coerceIn((Settings.getInt("radar_volume", 100) / 100.0f) * (1.0f - (distance / 150.0f)), 0.0f, 1.0f);
            // Only the sound matching the current distance band is audible
            float farVolume = distance >= 100 ? volume : 0.0f;
            // The four bands cover every integer distance exactly once (100 and up, 50 to 99, 10
            // to 49, below 10), so one stream is audible at a time. With the volume setting at 100
            // and distance 60, volume is 1 × (1 − 60/150) = 0.6 and only the medium stream gets
            // it.
            float medVolume = (50 <= distance && distance < 100) ? volume : 0.0f;
            float nearVolume = (10 <= distance && distance < 50) ? volume : 0.0f;
            // For example, distance 5 gives 1 × (1 − 5/150) ≈ 0.967 on the passing stream.
            if (distance < 10) {
                passingVolume = volume;
            }
            // Rate example: speed 20 gives 0.5 + 0.1 + √20 × 0.0001 ≈ 0.6004, while speed 300
            // gives about 2.0017, which is clamped to 2.0. Every stream gets the same rate, so the
            // pitch carries over when the object moves into another band.
            this.sounds.setRate(this.farStreamId, rate);
            this.sounds.setRate(this.medStreamId, rate);
            this.sounds.setRate(this.nearStreamId, rate);
            this.sounds.setRate(this.passingStreamId, rate);
            // Silent streams keep looping at volume 0 rather than being stopped, so a band change
            // only needs a volume change.
            this.sounds.setVolume(this.farStreamId, farVolume, farVolume);
            this.sounds.setVolume(this.medStreamId, medVolume, medVolume);
            this.sounds.setVolume(this.nearStreamId, nearVolume, nearVolume);
            this.sounds.setVolume(this.passingStreamId, passingVolume, passingVolume);
            // objectsCount counts all threats, but distance and relative speed come from the first
            // one only.
            MetricRegistry.objectsCount.setInt(threats.size());
            MetricRegistry.objectDistance.setFloat(kotlin.collections.CollectionsKt.first(threats).getDistance());
            MetricRegistry.objectSpeedRelative.setFloat(kotlin.collections.CollectionsKt.first(threats).getSpeed());
            AppUtils appUtils = AppUtils.INSTANCE;
            Measurement vehicleSpeed = MetricRegistry.vehicleSpeed;
            Intrinsics.checkNotNullExpressionValue(vehicleSpeed, "vehicleSpeed");
            Measurement gpsSpeed = MetricRegistry.gpsSpeed;
            Intrinsics.checkNotNullExpressionValue(gpsSpeed, "gpsSpeed");
            // Own speed is whichever of vehicleSpeed and gpsSpeed findFirstValid returns; with
            // neither, the absolute object speed cannot be derived.
            Measurement ownSpeed = appUtils.findFirstValid(vehicleSpeed, gpsSpeed);
            if (ownSpeed != null) {
                // The reported speed is relative, so adding own speed gives the object's ground
                // speed. For example, 8 relative plus 20 own gives 28.
                MetricRegistry.objectSpeed.setFloat(kotlin.collections.CollectionsKt.first(threats).getSpeed() + ownSpeed.getFloatValue());
            } else {
                MetricRegistry.objectSpeed.reset();
            }
        } else {
            // A null list means nothing was detected: the streams keep looping silently so the
            // next threat only needs a volume change.
            this.sounds.setVolume(this.farStreamId, 0.0f, 0.0f);
            this.sounds.setVolume(this.medStreamId, 0.0f, 0.0f);
            this.sounds.setVolume(this.nearStreamId, 0.0f, 0.0f);
            this.sounds.setVolume(this.passingStreamId, 0.0f, 0.0f);
            // objectsCount is set to 0 rather than reset, so "connected, no objects" stays
            // distinct from the cleared state used while disconnected.
            MetricRegistry.objectsCount.setInt(0);
            MetricRegistry.objectDistance.reset();
            MetricRegistry.objectSpeedRelative.reset();
            MetricRegistry.objectSpeed.reset();
        }
        // Logging is opt-in; with radar_log_data off, no logger is created or fed.
        if (!Settings.getBoolean("radar_log_data", false)) {
            return;
        }
        // The logger is created lazily. By default it waits for the first non-null threat list;
        // with radar_wait_for_first_object off, it starts on the first update of any kind.
        if (this.logger == null && (threats != null || !Settings.getBoolean("radar_wait_for_first_object", true))) {
            Context applicationContext = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            this.logger = new RadarLogger(applicationContext);
        }
        RadarLogger radarLogger = this.logger;
        if (radarLogger != null) {
            // Once the logger exists, every later update is passed on, including those with a null
            // list.
            radarLogger.updateEvents(retry, threats);
        }
    }

    @Override // app.ble.RadarGattClient.RadarListener
    public void onConnected() {
        // Same stream start as onReconnecting: four silent loops whose ids onDataReceived later
        // adjusts.
        this.farStreamId = this.sounds.play(this.farSoundId, 0.0f, 0.0f, 1, -1, 1.0f);
        this.medStreamId = this.sounds.play(this.medSoundId, 0.0f, 0.0f, 1, -1, 1.0f);
        this.nearStreamId = this.sounds.play(this.nearSoundId, 0.0f, 0.0f, 1, -1, 1.0f);
        this.passingStreamId = this.sounds.play(this.passingSoundId, 0.0f, 0.0f, 1, -1, 1.0f);
        sendBroadcast(new ActionIntent("net.pelbetor.eucworld.radarConnected"));
        timber.log.Timber.i("Rearview radar connected");
    }

    @Override // app.ble.RadarGattClient.RadarListener
    public void onConnectionLost() {
        // Same cleanup as onDisconnected; only the broadcast action and log level differ, so
        // receivers can tell a lost link from a plain disconnect.
        MetricRegistry.radarBatteryLevel.reset();
        MetricRegistry.objectsCount.reset();
        MetricRegistry.objectDistance.reset();
        MetricRegistry.objectSpeedRelative.reset();
        MetricRegistry.objectSpeed.reset();
        this.sounds.stop(this.farStreamId);
        this.sounds.stop(this.medStreamId);
        this.sounds.stop(this.nearStreamId);
        this.sounds.stop(this.passingStreamId);
        sendBroadcast(new ActionIntent("net.pelbetor.eucworld.radarConnectionLost"));
        timber.log.Timber.w("Rearview radar connection lost");
    }

    /**
     * Static accessors that read the current instance and its client and return a default when
     * either is null.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the private constructor; the static Companion field is built through it
         * with a null marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isRunning() {
            return RadarService.instance != null;
        }

        /**
         * A missing service or client yields null, which never equals CONNECTED, so the result is
         * false.
         */
        public final boolean isConnected() {
            RadarService radarService = RadarService.instance;
            RadarGattClient radarGattClient = null;
            if (radarService != null) {
                radarGattClient = radarService.radar;
            }
            return RadarGattClient.ConnectionState.CONNECTED == (radarGattClient != null ? radarGattClient.getState() : null);
        }

        /**
         * Reports DISCONNECTED when there is no service, no client, or the client returns a null
         * state.
         */
        public final RadarGattClient.ConnectionState getStatus() {
            RadarGattClient.ConnectionState state;
            RadarService radarService = RadarService.instance;
            if (radarService != null) {
                RadarGattClient radarGattClient = radarService.radar;
                if (radarGattClient != null) {
                    state = radarGattClient.getState();
                    if (state != null) {
                        return state;
                    }
                }
            }
            state = RadarGattClient.ConnectionState.DISCONNECTED;
            return state;
        }

        /**
         * -1 stands for an unknown level: no service, no client, or no reading yet.
         */
        public final int getBatteryLevel() {
            RadarService radarService = RadarService.instance;
            if (radarService != null) {
                RadarGattClient radarGattClient = radarService.radar;
                if (radarGattClient != null) {
                    Integer num = radarGattClient.getBatteryLevel();
                    if (num != null) {
                        return num.intValue();
                    }
                }
            }
            return -1;
        }

        /**
         * This getter and the device-info getters below return "" instead of null when the
         * service, the client or the value is missing.
         */
        public final String getManufacturerName() {
            RadarService radarService = RadarService.instance;
            if (radarService != null) {
                RadarGattClient radarGattClient = radarService.radar;
                if (radarGattClient != null) {
                    String manufacturerName = radarGattClient.getManufacturerName();
                    if (manufacturerName != null) {
                        return manufacturerName;
                    }
                }
            }
            return "";
        }

        public final String getHardwareVersion() {
            RadarService radarService = RadarService.instance;
            if (radarService != null) {
                RadarGattClient radarGattClient = radarService.radar;
                if (radarGattClient != null) {
                    String hardwareVersion = radarGattClient.getHardwareVersion();
                    if (hardwareVersion != null) {
                        return hardwareVersion;
                    }
                }
            }
            return "";
        }

        public final String getModelNumber() {
            RadarService radarService = RadarService.instance;
            if (radarService != null) {
                RadarGattClient radarGattClient = radarService.radar;
                if (radarGattClient != null) {
                    String modelNumber = radarGattClient.getModelNumber();
                    if (modelNumber != null) {
                        return modelNumber;
                    }
                }
            }
            return "";
        }

        public final String getFirmwareVersion() {
            RadarService radarService = RadarService.instance;
            if (radarService != null) {
                RadarGattClient radarGattClient = radarService.radar;
                if (radarGattClient != null) {
                    String firmwareVersion = radarGattClient.getFirmwareVersion();
                    if (firmwareVersion != null) {
                        return firmwareVersion;
                    }
                }
            }
            return "";
        }

        public final String getSerial() {
            RadarService radarService = RadarService.instance;
            if (radarService != null) {
                RadarGattClient radarGattClient = radarService.radar;
                if (radarGattClient != null) {
                    String serialNumber = radarGattClient.getSerialNumber();
                    if (serialNumber != null) {
                        return serialNumber;
                    }
                }
            }
            return "";
        }
    }
}
