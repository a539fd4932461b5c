package app.device;

import android.content.Context;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import app.ride2.AppUtils;

/**
 * Common state for a device: subclasses fill readings through the protected setters, and any
 * reading left null is omitted from toJson.
 */
public abstract class DeviceBase {
    private final Context context;
    private final DeviceListener listener;
    private Float dcPower;
    private Float dcEnergy;
    private Float dcVoltage;
    private Float dcCurrent;
    private String hardware;
    private String mac;
    private String name;
    private String software;
    private String type;
    private Boolean isOn;
    private Boolean available;
    private Float mainsCurrent;
    private Float mainsEnergy;
    private Float mainsPowerActive;
    private Float mainsPowerApparent;
    private Float mainsPowerFactor;
    private Float mainsPowerReactive;
    private Float mainsVoltage;
    private Float temperature;
    private Integer rssi;
    private Integer onTime;

    /**
     * Stays at this default until setAddress is called while disconnected.
     */
    private String address = "0.0.0.0";

    private ConnectionState state = ConnectionState.DISCONNECTED;

    public DeviceBase(Context context, DeviceListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.listener = listener;
    }

    /**
     * Clears device info and readings only; address, available and state keep their values.
     */
    private void reset() {
        this.hardware = null;
        this.mac = null;
        this.name = null;
        this.temperature = null;
        this.onTime = null;
        this.rssi = null;
        this.software = null;
        this.type = null;

        this.isOn = null;

        this.dcCurrent = null;
        this.dcVoltage = null;
        this.dcPower = null;
        this.dcEnergy = null;
        this.mainsPowerApparent = null;
        this.mainsPowerFactor = null;
        this.mainsPowerReactive = null;
        this.mainsPowerActive = null;
        this.mainsEnergy = null;
        this.mainsVoltage = null;
        this.mainsCurrent = null;
    }

    public abstract void connect();

    public abstract void refresh();

    protected final void setMainsPowerFactor(Float mainsPowerFactor) {
        this.mainsPowerFactor = mainsPowerFactor;
    }

    protected final void setMainsVoltage(Float mainsVoltage) {
        this.mainsVoltage = mainsVoltage;
    }

    protected final void setName(String str) {
        this.name = str;
    }

    protected final void setOn(Boolean bool) {
        this.isOn = bool;
    }

    protected final void setAvailable(Boolean bool) {
        this.available = bool;
    }

    protected final void setOnTime(Integer num) {
        this.onTime = num;
    }

    protected final void setSoftware(String str) {
        this.software = str;
    }

    protected final void setState(ConnectionState connectionState) {
        // A null state is rejected here.
        Intrinsics.checkNotNullParameter(connectionState, "<set-?>");
        this.state = connectionState;
    }

    protected final void setTemperature(Float f) {
        this.temperature = f;
    }

    protected final void setType(String str) {
        this.type = str;
    }

    public void onPoll() {
    }

    /**
     * Numeric readings pass through roundFloat with a fixed second argument per field: 0 for power
     * and energy, 1 for temperature, 2 for voltage, current and power factor.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject p0 = new JSONObject();
        // Comes from isConnected, so a device in CONNECTION_LOST still reports active as true.
        p0.put("active", this.isConnected());
        p0.put("address", this.address);

        // Other subclasses get no family key at all.
        if (this instanceof Hs110Connection) {
            p0.put("family", "hs110");
        } else if (this instanceof ShellyController) {
            p0.put("family", "shelly");
        }

        // Locale.ROOT keeps the lower-casing independent of the device locale. For example,
        // CONNECTION_LOST becomes "connection_lost".
        String lowerCase = this.state.toString().toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        p0.put("status", lowerCase);

        Number num = this.dcPower;
        if (num != null) {
            float floatValue = num.floatValue();
            p0.put("dcPower", Float.valueOf(AppUtils.instance.roundFloat(floatValue, 0)));
        }

        Number num2 = this.dcEnergy;
        if (num2 != null) {
            float floatValue2 = num2.floatValue();
            p0.put("dcEnergy", Float.valueOf(AppUtils.instance.roundFloat(floatValue2, 0)));
        }

        Number num3 = this.dcVoltage;
        if (num3 != null) {
            float floatValue3 = num3.floatValue();
            p0.put("dcVoltage", Float.valueOf(AppUtils.instance.roundFloat(floatValue3, 2)));
        }

        Number num4 = this.dcCurrent;
        if (num4 != null) {
            float floatValue4 = num4.floatValue();
            p0.put("dcCurrent", Float.valueOf(AppUtils.instance.roundFloat(floatValue4, 2)));
        }

        String str = this.hardware;
        if (str != null) {
            p0.put("hardware", str);
        }

        Boolean bool = this.isOn;
        if (bool != null) {
            p0.put("isOn", bool.booleanValue());
        }

        String str2 = this.mac;
        if (str2 != null) {
            p0.put("mac", str2);
        }

        Number num5 = this.mainsPowerApparent;
        if (num5 != null) {
            float floatValue5 = num5.floatValue();
            p0.put("mainsPowerApparent", Float.valueOf(AppUtils.instance.roundFloat(floatValue5, 0)));
        }

        Number num6 = this.mainsPowerFactor;
        if (num6 != null) {
            float floatValue6 = num6.floatValue();
            p0.put("mainsPowerFactor", Float.valueOf(AppUtils.instance.roundFloat(floatValue6, 2)));
        }

        Number num7 = this.mainsPowerReactive;
        if (num7 != null) {
            float floatValue7 = num7.floatValue();
            p0.put("mainsPowerReactive", Float.valueOf(AppUtils.instance.roundFloat(floatValue7, 0)));
        }

        Number num8 = this.mainsPowerActive;
        if (num8 != null) {
            float floatValue8 = num8.floatValue();
            p0.put("mainsPowerActive", Float.valueOf(AppUtils.instance.roundFloat(floatValue8, 0)));
        }

        Number num9 = this.mainsEnergy;
        if (num9 != null) {
            float floatValue9 = num9.floatValue();
            p0.put("mainsEnergy", Float.valueOf(AppUtils.instance.roundFloat(floatValue9, 0)));
        }

        Number num10 = this.mainsVoltage;
        if (num10 != null) {
            float floatValue10 = num10.floatValue();
            p0.put("mainsVoltage", Float.valueOf(AppUtils.instance.roundFloat(floatValue10, 2)));
        }

        Number num11 = this.mainsCurrent;
        if (num11 != null) {
            float floatValue11 = num11.floatValue();
            p0.put("mainsCurrent", Float.valueOf(AppUtils.instance.roundFloat(floatValue11, 2)));
        }

        String str3 = this.name;
        if (str3 != null) {
            p0.put("name", str3);
        }

        Number num12 = this.onTime;
        if (num12 != null) {
            p0.put("onTime", num12.intValue());
        }

        Number num13 = this.rssi;
        if (num13 != null) {
            p0.put("rssi", num13.intValue());
        }

        String str4 = this.software;
        if (str4 != null) {
            p0.put("software", str4);
        }

        Number num14 = this.temperature;
        if (num14 != null) {
            float floatValue12 = num14.floatValue();
            p0.put("temperature", Float.valueOf(AppUtils.instance.roundFloat(floatValue12, 1)));
        }

        String str5 = this.type;
        if (str5 != null) {
            p0.put("type", str5);
        }

        return p0;
    }

    public void onConnect() {
    }

    /**
     * While in any other state the call is silently ignored, so the address cannot change under a
     * live or pending connection.
     */
    public void setAddress(String address) {
        Intrinsics.checkNotNullParameter(address, "address");
        if (this.state == ConnectionState.DISCONNECTED) {
            this.address = address;
        }
    }

    public void disconnect() {
        // The state is set before the listener runs, so onDisconnected already sees isConnected
        // as false. The readings are cleared only afterwards, so the listener can still read them.
        this.state = ConnectionState.DISCONNECTED;
        this.listener.onDisconnected();
        reset();
    }

    public final boolean isConnected() {
        ConnectionState connectionState = this.state;
        ConnectionState connectionState2 = ConnectionState.CONNECTED;
        ConnectionState connectionState3 = ConnectionState.CONNECTION_LOST;
        // Relies on the declaration order of ConnectionState: CONNECTED through CONNECTION_LOST
        // counts as connected. So CONNECTING gives false and CONNECTION_LOST gives true.
        return connectionState.compareTo(connectionState2) >= 0 && connectionState.compareTo(connectionState3) <= 0;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getHardware() {
        return this.hardware;
    }

    public final DeviceListener getListener() {
        return this.listener;
    }

    public final Float getMainsCurrent() {
        return this.mainsCurrent;
    }

    public final Float getMainsEnergy() {
        return this.mainsEnergy;
    }

    public final Float getMainsPowerActive() {
        return this.mainsPowerActive;
    }

    public final Float getMainsPowerFactor() {
        return this.mainsPowerFactor;
    }

    public final Float getMainsVoltage() {
        return this.mainsVoltage;
    }

    public final String getName() {
        return this.name;
    }

    public final String getMac() {
        return this.mac;
    }

    public final Float getMainsPowerApparent() {
        return this.mainsPowerApparent;
    }

    protected final Boolean getAvailable() {
        return this.available;
    }

    public final Integer getOnTime() {
        return this.onTime;
    }

    public final String getSoftware() {
        return this.software;
    }

    public final ConnectionState getState() {
        return this.state;
    }

    public final String getType() {
        return this.type;
    }

    public final Boolean isOn() {
        return this.isOn;
    }

    protected final void setHardware(String str) {
        this.hardware = str;
    }

    protected final void setMac(String str) {
        this.mac = str;
    }

    protected final void setMainsCurrent(Float f) {
        this.mainsCurrent = f;
    }

    protected final void setMainsEnergy(Float f) {
        this.mainsEnergy = f;
    }

    protected final void setMainsPowerActive(Float f) {
        this.mainsPowerActive = f;
    }

    protected final void setMainsPowerApparent(Float f) {
        this.mainsPowerApparent = f;
    }

    /**
     * Declaration order is used by isConnected through compareTo; reordering or inserting
     * constants changes which states count as connected.
     */
    public enum ConnectionState {
        DISCONNECTED,
        DISCOVERING,
        CONNECTING,
        CONNECTED,
        CONNECTION_LOST
    }

    public interface DeviceListener {
        void onConnected();

        void onConnecting();

        void onConnectionLost();

        void onConnectionEstablished();

        void onConnectionRegained();

        void onDeviceInfo(String str, String str2, String str3, int i);

        void onDisconnected();

        void onDiscovering();

        void onError();

        void onRefresh();

        void onUpdate();

        /**
         * Empty default bodies for three callbacks, so implementers may leave those as no-ops.
         */
        public static final class DefaultImpls {
            public static void onConnecting(DeviceListener deviceListener) {
            }

            public static void onConnected(DeviceListener deviceListener) {
            }

            public static void onDisconnected(DeviceListener deviceListener) {
            }
        }
    }
}
