/*
 * Holds the last known state of one networked power device: a connection state, an address and a
 * set of nullable readings that subclasses fill through protected setters while implementing
 * connect and refresh. toJson turns whatever is currently set into a JSON object, leaving out
 * unset readings, rounding the numeric ones and tagging the family from the runtime subclass.
 * disconnect moves the state to DISCONNECTED, notifies the listener and then clears the readings.
 * The address can only be changed while the device is disconnected.
 */
package app.device;

import android.content.Context;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import app.ride2.AppUtils;

/**
 * Readings are boxed so that null means "not reported". toJson skips every null field, so a device
 * that never sets, for example, the temperature produces no temperature key at all.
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
    /**
     * Unlike the other readings, this flag is not cleared by reset, so its value survives a
     * disconnect. It is also not written by toJson.
     */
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
     * Stays at this placeholder until setAddress runs. reset leaves it alone, so the address is
     * kept across disconnects.
     */
    private String address = "0.0.0.0";

    /**
     * Starting at DISCONNECTED is what lets setAddress take effect on a freshly built instance.
     */
    private ConnectionState state = ConnectionState.DISCONNECTED;

    /**
     * Both checks throw on a null argument, so listener can be used later without a null test.
     */
    public DeviceBase(Context context, DeviceListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.listener = listener;
    }

    /**
     * Clears every reading and identity field, but leaves address, state and available untouched.
     * It is private and is called only from disconnect.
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

    /**
     * Subclasses supply the transport here. They report progress through setState, which
     * isConnected and toJson then read.
     */
    public abstract void connect();

    public abstract void refresh();

    protected final void setMainsPowerFactor(Float mainsPowerFactor) {
        this.mainsPowerFactor = mainsPowerFactor;
    }

    protected final void setMainsVoltage(Float mainsVoltage) {
        this.mainsVoltage = mainsVoltage;
    }

    protected final void setName(String name) {
        this.name = name;
    }

    protected final void setOn(Boolean isOn) {
        this.isOn = isOn;
    }

    protected final void setAvailable(Boolean available) {
        this.available = available;
    }

    protected final void setOnTime(Integer onTime) {
        this.onTime = onTime;
    }

    protected final void setSoftware(String software) {
        this.software = software;
    }

    /**
     * A null state is rejected with an exception, because isConnected and toJson dereference the
     * state without checking it.
     */
    protected final void setState(ConnectionState connectionState) {
        Intrinsics.checkNotNullParameter(connectionState, "<set-?>");
        this.state = connectionState;
    }

    protected final void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    protected final void setType(String type) {
        this.type = type;
    }

    /**
     * Does nothing here; subclasses that need periodic work override it.
     */
    public void onPoll() {
    }

    /**
     * The active, address and status keys are written on every call. Each reading is added only
     * when it is non-null, so a false isOn or a zero power value is still written.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();
        json.put("active", this.isConnected());
        json.put("address", this.address);

        // Hs110Connection is tested first. A subclass that matches neither type gets no family
        // key.
        if (this instanceof Hs110Connection) {
            json.put("family", "hs110");
        } else if (this instanceof ShellyController) {
            json.put("family", "shelly");
        }

        // Locale.ROOT keeps the result independent of the device locale. Under a Turkish locale,
        // DISCOVERING would otherwise lowercase with dotless i characters and no longer match
        // "discovering".
        String lowerCase = this.state.toString().toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        json.put("status", lowerCase);

        Number num = this.dcPower;
        if (num != null) {
            float floatValue = num.floatValue();
            // The second roundFloat argument is 0 for power and energy values, 2 for voltage,
            // current and power factor, and 1 for temperature. The result is boxed back into a
            // Float for the JSON object.
            json.put("dcPower", Float.valueOf(AppUtils.instance.roundFloat(floatValue, 0)));
        }

        Number num2 = this.dcEnergy;
        if (num2 != null) {
            float floatValue2 = num2.floatValue();
            json.put("dcEnergy", Float.valueOf(AppUtils.instance.roundFloat(floatValue2, 0)));
        }

        Number num3 = this.dcVoltage;
        if (num3 != null) {
            float floatValue3 = num3.floatValue();
            json.put("dcVoltage", Float.valueOf(AppUtils.instance.roundFloat(floatValue3, 2)));
        }

        Number num4 = this.dcCurrent;
        if (num4 != null) {
            float floatValue4 = num4.floatValue();
            json.put("dcCurrent", Float.valueOf(AppUtils.instance.roundFloat(floatValue4, 2)));
        }

        String str = this.hardware;
        if (str != null) {
            json.put("hardware", str);
        }

        Boolean bool = this.isOn;
        if (bool != null) {
            json.put("isOn", bool.booleanValue());
        }

        String str2 = this.mac;
        if (str2 != null) {
            json.put("mac", str2);
        }

        Number num5 = this.mainsPowerApparent;
        if (num5 != null) {
            float floatValue5 = num5.floatValue();
            json.put("mainsPowerApparent", Float.valueOf(AppUtils.instance.roundFloat(floatValue5, 0)));
        }

        Number num6 = this.mainsPowerFactor;
        if (num6 != null) {
            float floatValue6 = num6.floatValue();
            json.put("mainsPowerFactor", Float.valueOf(AppUtils.instance.roundFloat(floatValue6, 2)));
        }

        Number num7 = this.mainsPowerReactive;
        if (num7 != null) {
            float floatValue7 = num7.floatValue();
            json.put("mainsPowerReactive", Float.valueOf(AppUtils.instance.roundFloat(floatValue7, 0)));
        }

        Number num8 = this.mainsPowerActive;
        if (num8 != null) {
            float floatValue8 = num8.floatValue();
            json.put("mainsPowerActive", Float.valueOf(AppUtils.instance.roundFloat(floatValue8, 0)));
        }

        Number num9 = this.mainsEnergy;
        if (num9 != null) {
            float floatValue9 = num9.floatValue();
            json.put("mainsEnergy", Float.valueOf(AppUtils.instance.roundFloat(floatValue9, 0)));
        }

        Number num10 = this.mainsVoltage;
        if (num10 != null) {
            float floatValue10 = num10.floatValue();
            json.put("mainsVoltage", Float.valueOf(AppUtils.instance.roundFloat(floatValue10, 2)));
        }

        Number num11 = this.mainsCurrent;
        if (num11 != null) {
            float floatValue11 = num11.floatValue();
            json.put("mainsCurrent", Float.valueOf(AppUtils.instance.roundFloat(floatValue11, 2)));
        }

        String str3 = this.name;
        if (str3 != null) {
            json.put("name", str3);
        }

        Number num12 = this.onTime;
        if (num12 != null) {
            // onTime and rssi are written as plain ints with no rounding step.
            json.put("onTime", num12.intValue());
        }

        Number num13 = this.rssi;
        if (num13 != null) {
            json.put("rssi", num13.intValue());
        }

        String str4 = this.software;
        if (str4 != null) {
            json.put("software", str4);
        }

        Number num14 = this.temperature;
        if (num14 != null) {
            float floatValue12 = num14.floatValue();
            json.put("temperature", Float.valueOf(AppUtils.instance.roundFloat(floatValue12, 1)));
        }

        String str5 = this.type;
        if (str5 != null) {
            json.put("type", str5);
        }

        return json;
    }

    public void onConnect() {
    }

    /**
     * A call made while the state is anything but DISCONNECTED is ignored without an error. For
     * example, calling it during CONNECTING keeps the old address, so the address must be set
     * before connect.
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

    /**
     * Compares enum positions, so the result is true only for CONNECTED and CONNECTION_LOST.
     * CONNECTING sits before CONNECTED and gives false, while a lost link still counts as
     * connected and keeps active true in toJson.
     */
    public final boolean isConnected() {
        ConnectionState connectionState = this.state;
        return connectionState.compareTo(ConnectionState.CONNECTED) >= 0 && connectionState.compareTo(ConnectionState.CONNECTION_LOST) <= 0;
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

    protected final void setHardware(String hardware) {
        this.hardware = hardware;
    }

    protected final void setMac(String mac) {
        this.mac = mac;
    }

    protected final void setMainsCurrent(Float mainsCurrent) {
        this.mainsCurrent = mainsCurrent;
    }

    protected final void setMainsEnergy(Float mainsEnergy) {
        this.mainsEnergy = mainsEnergy;
    }

    protected final void setMainsPowerActive(Float mainsPowerActive) {
        this.mainsPowerActive = mainsPowerActive;
    }

    protected final void setMainsPowerApparent(Float mainsPowerApparent) {
        this.mainsPowerApparent = mainsPowerApparent;
    }

    /**
     * Declaration order matters, because isConnected compares positions. A constant inserted
     * between CONNECTED and CONNECTION_LOST would count as connected, and one inserted before
     * CONNECTED would not.
     */
    public enum ConnectionState {
        DISCONNECTED,
        DISCOVERING,
        CONNECTING,
        CONNECTED,
        CONNECTION_LOST
    }

    /**
     * Callbacks for connection progress and data changes. Within this class, only onDisconnected
     * is invoked, from disconnect.
     */
    public interface DeviceListener {
        void onConnected();

        void onConnecting();

        void onConnectionLost();

        void onConnectionEstablished();

        void onConnectionRegained();

        void onDeviceInfo(String address, String mac, String name, int rssi);

        void onDisconnected();

        void onDiscovering();

        void onError();

        void onRefresh();

        void onUpdate();

        /**
         * Static empty bodies for three of the callbacks, which implementers can delegate to. The
         * remaining callbacks have no such default.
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
