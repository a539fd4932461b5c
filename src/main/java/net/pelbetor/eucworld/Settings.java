/*
 * Keeps the app's settings in the default SharedPreferences, reached through a static handle that
 * init sets before any accessor may run. Nearly all methods are typed getters and setters over
 * fixed keys, and many of them store numbers as strings that are parsed on read. Per-device values
 * live under keys of the form "<address>-<name>", and initDeviceDefaults copies one device's
 * values into the global keys that the plain getters read. On its first run, init's migration
 * rewrites older key layouts into that form and folds in a separate preferences file. The nested
 * Backup and Item types are serializable records of a timestamp, a version and typed key/value
 * entries, and Item's subclasses are resolved through a sealed serializer.
 */
package net.pelbetor.eucworld;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

/**
 * Every static accessor goes through prefs(), so none of them may be called before init has
 * assigned the field. The lone INSTANCE exists only to run the instance method updateSettings.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class Settings {
    public static final Settings INSTANCE = new Settings();

    // Null until init runs. It is shared by every accessor, including the migration, and is
    // assigned again on each further init call.
    @NotNull
    private static SharedPreferences prefs;

    private Settings() {
    }

    // Returns the handle as it is. Before init, this is null, and the getter or editor call made
    // on it throws NullPointerException.
    @NotNull
    public static SharedPreferences prefs() {
        return prefs;
    }

    // The default of 30 applies only while "max_speed" is absent. initDeviceDefaults writes that
    // key with a per-device default of 40, so once it has run for a device, 30 is no longer
    // reached.
    public static int maxSpeed() {
        return prefs().getInt("max_speed", 30);
    }

    public static boolean autoLog() {
        return prefs().getBoolean("auto_log", false);
    }

    public static boolean watchEnableOnStartup() {
        return prefs().getBoolean("watch_enable_on_startup", false);
    }

    public static boolean watchPowerSavingMode() {
        return prefs().getBoolean("watch_power_saving_mode", false);
    }

    // useMiles and useFahrenheit further down return the values of useMi and useF unchanged.
    public static boolean useMi() {
        return prefs().getBoolean("use_mi", false);
    }

    public static boolean useF() {
        return prefs().getBoolean("use_f", false);
    }

    public static boolean useFt() {
        return prefs().getBoolean("use_ft", false);
    }

    public static boolean dontResetData() {
        return prefs().getBoolean("dont_reset_data", false);
    }

    public static boolean enablePip() {
        return prefs().getBoolean("enable_pip", false);
    }

    public static boolean showWhenLocked() {
        return prefs().getBoolean("show_when_locked", false);
    }

    // Stored as a numeric string, with "1" used when the key is absent. Text that is not an
    // integer makes parseInt throw NumberFormatException. A non-string value stored under the key
    // makes getString throw ClassCastException.
    public static int speechRate() {
        String rate = prefs().getString("speech_rate", "1");
        return rate != null ? Integer.parseInt(rate) : 1;
    }

    // Follows the same parse-on-read rules as speechRate, with "1" as the default when the key is
    // absent.
    public static int speechPitch() {
        String rate = prefs().getString("speech_pitch", "1");
        return rate != null ? Integer.parseInt(rate) : 1;
    }

    public static int speechMsgMode() {
        String rate = prefs().getString("speech_msg_mode", "0");
        return rate != null ? Integer.parseInt(rate) : 0;
    }

    // Moves a value saved under the older key "speech_msg_rate" to "speech_msg_interval" before
    // reading it. apply updates the in-memory map at once, so the read just below sees the moved
    // value. Once the old key is gone, later calls skip the move. Example: an old "30" ends up
    // under the new key and 30 is returned; with neither key present, the result is 60.
    public static int speechMsgInterval() {
        String rate = prefs().getString("speech_msg_rate", null);
        if (rate != null) {
           prefs().edit().putString("speech_msg_interval", rate).remove("speech_msg_rate").apply();
        }
        rate = prefs().getString("speech_msg_interval", "60");
        return rate != null ? Integer.parseInt(rate) : 60;
    }

    // Device keys join the address and the setting name with a hyphen, as in
    // "<address>-alarm_1_speed". Every device getter and setter below builds the key the same way,
    // so the same pair must be passed on write and on read.
    public static void setDeviceInt(@NotNull String bdAddr, @NotNull String name, int value) {
        prefs().edit().putInt(bdAddr + "-" + name, value).apply();
    }

    public static void setDeviceFloat(@NotNull String bdAddr, @NotNull String name, float value) {
        prefs().edit().putFloat(bdAddr + "-" + name, value).apply();
    }

    public static void setDeviceLong(@NotNull String bdAddr, @NotNull String name, long value) {
        prefs().edit().putLong(bdAddr + "-" + name, value).apply();
    }

    public static void setDeviceBoolean(@NotNull String bdAddr, @NotNull String name, boolean value) {
        prefs().edit().putBoolean(bdAddr + "-" + name, value).apply();
    }

    public static void setDeviceString(@NotNull String bdAddr, @NotNull String name, String value) {
        prefs().edit().putString(bdAddr + "-" + name, value).apply();
    }

    // Returns defaultValue, which may be null, when the device key is absent.
    @Nullable
    public static String getDeviceString(@NotNull String bdAddr, @NotNull String name, @Nullable String defaultValue) {
        return prefs().getString(bdAddr + "-" + name, defaultValue);
    }

    public static long getDeviceLong(@NotNull String bdAddr, @NotNull String name, long defaultValue) {
        return prefs().getLong(bdAddr + "-" + name, defaultValue);
    }

    // Reads an integer kept as text under the device key. The default is turned into a string, so
    // an absent key and a null result both end with parseInt of that string. Example: default 5
    // with no key gives "5", then 5. Stored text that is not numeric throws NumberFormatException.
    @SuppressWarnings("UnusedReturnValue")
    public static int getDeviceIntFromString(@NotNull String bdAddr, @NotNull String name, int defaultValue) {
        String ret = prefs().getString(bdAddr + "-" + name, String.valueOf(defaultValue));
        if (ret == null) ret = String.valueOf(defaultValue);
        return Integer.parseInt(ret);
    }

    public static int getDeviceInt(@NotNull String bdAddr, @NotNull String name, @SuppressWarnings("SameParameterValue") int defaultValue) {
        return prefs().getInt(bdAddr + "-" + name, defaultValue);
    }

    public static float getDeviceFloat(@NotNull String bdAddr, @NotNull String name, float defaultValue) {
        return prefs().getFloat(bdAddr + "-" + name, defaultValue);
    }

    public static boolean getDeviceBoolean(@NotNull String bdAddr, @NotNull String name, boolean defaultValue) {
        return prefs().getBoolean(bdAddr + "-" + name, defaultValue);
    }

    // Checks presence only, so a key written with any value type counts as present.
    public static boolean containsDevicePreference(@NotNull String bdAddr, @NotNull String name) {
        return prefs().contains(bdAddr + "-" + name);
    }

    public static void removeDevicePreference(@NotNull String bdAddr, @NotNull String name) {
        prefs().edit().remove(bdAddr + "-" + name).apply();
    }

    public static boolean containsPreference(@NotNull String name) {
        return prefs().contains(name);
    }

    public static void removePreference(@NotNull String name) {
        prefs().edit().remove(name).apply();
    }

    public static int getInt(@NotNull String name, @SuppressWarnings("SameParameterValue") int defaultValue) {
        return prefs().getInt(name, defaultValue);
    }

    // Looks up a string resource named "appid" in the app's own package by name at run time.
    // getIdentifier returns 0 when no such resource exists, and the empty string is returned in
    // that case.
    @SuppressWarnings("SameParameterValue")
    @NotNull
    public static String appId(@NotNull Context context) {
        int id;
        String aid = "";
        if ((id = context.getResources().getIdentifier("appid", "string",
                context.getPackageName())) > 0) {
            aid = context.getResources().getString(id);
        }
        return aid;
    }

    // Global-key counterpart of getDeviceIntFromString, with the same rules. An absent key or a
    // null result falls back to the string form of defaultValue, and non-numeric text throws
    // NumberFormatException. The six button-action getters and getMode further down read through
    // it.
    @SuppressWarnings("UnusedReturnValue")
    public static int getIntFromString(@NotNull String name, @SuppressWarnings("SameParameterValue") int defaultValue) {
        String ret = prefs().getString(name, String.valueOf(defaultValue));
        if (ret == null) ret = String.valueOf(defaultValue);
        return Integer.parseInt(ret);
    }

    public static void setInt(@NotNull String name, int value) {
        prefs().edit().putInt(name, value).apply();
    }

    // A null value removes the key instead of storing anything. The result is the stored Integer,
    // or Unit.INSTANCE after a removal, so callers must not assume an Integer comes back.
    public static Object setIntOrRemove(@NotNull String name, Integer value) {
        if (value != null) {
            prefs().edit().putInt(name, value).apply();
            return value;
        } else {
            prefs().edit().remove(name).apply();
            return Unit.INSTANCE;
        }
    }

    // Stores the number as decimal text so getIntFromString can read it. A null value reaches
    // putString as null, which SharedPreferences treats as removing the key.
    public static void setIntAsString(@NotNull String name, Integer value) {
        prefs().edit().putString(name, value != null ? value.toString() : null).apply();
    }

    public static void setLong(@NotNull String name, long value) {
        prefs().edit().putLong(name, value).apply();
    }

    // Reads from the context's default preferences directly instead of through prefs(), so it
    // works even before init. An absent or null "lang" gives "default".
    @NotNull
    public static String language(@NotNull Context context) {
       SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
       String ret = sp.getString("lang", null);
       if (ret == null) ret = "default";
       return ret;
    }

    // requireNonNull throws NullPointerException if getString yields null, and parseInt throws
    // NumberFormatException for non-numeric text. The gauge, flic and watch action getters below
    // all follow this same pattern.
    public static int gaugeHornMode() {
        String value = prefs().getString("gauge_horn_mode", "0");
        Objects.requireNonNull(value);
        return Integer.parseInt(value);
    }

    public static int gaugeActionDouble() {
        String value = prefs().getString("gauge_action_double", "0");
        Objects.requireNonNull(value);
        return Integer.parseInt(value);
    }

    public static int gaugeActionHold() {
        String value = prefs().getString("gauge_action_hold", "0");
        Objects.requireNonNull(value);
        return Integer.parseInt(value);
    }

    public static int gaugeActionSingle() {
        String value = prefs().getString("gauge_action_single", "0");
        Objects.requireNonNull(value);
        return Integer.parseInt(value);
    }

    // Unlike the action getters above, a null from getString falls back to 0 here instead of
    // throwing.
    public static int gaugeAccelerationCue() {
        String value = prefs().getString("gauge_acceleration_cue", "0");
        return value != null ? Integer.parseInt(value) : 0;
    }

    // Returns the empty string, not null, when no title has been saved. setUriAndTitle fills this
    // key when it is given the name "gauge_custom_horn_sound".
    @Nullable
    public static String gaugeCustomHornSoundTitle() {
        return prefs().getString("gauge_custom_horn_sound_title", "");
    }

    public static boolean gaugeUseCustomHornSound() {
        return prefs().getBoolean("gauge_use_custom_horn_sound", false);
    }

    public static int flicHornMode() {
        String value = prefs().getString("flic_horn_mode", "0");
        Objects.requireNonNull(value);
        return Integer.parseInt(value);
    }

    public static int flicActionDouble() {
        String value = prefs().getString("flic_action_double", "0");
        Objects.requireNonNull(value);
        return Integer.parseInt(value);
    }

    public static int flicActionHold() {
        String value = prefs().getString("flic_action_hold", "0");
        Objects.requireNonNull(value);
        return Integer.parseInt(value);
    }

    public static int flicActionSingle() {
        String value = prefs().getString("flic_action_single", "0");
        Objects.requireNonNull(value);
        return Integer.parseInt(value);
    }

    public static boolean flicUseCustomHornSound() {
        return prefs().getBoolean("flic_use_custom_horn_sound", false);
    }

    // hornMode, getHornMode, getWatchHornMode and getSpecialMode further down all return this same
    // value.
    public static int watchHornMode() {
        String value = prefs().getString("watch_horn_mode", "0");
        Objects.requireNonNull(value);
        return Integer.parseInt(value);
    }

    public static int watchActionHold() {
        String value = prefs().getString("watch_action_hold", "0");
        Objects.requireNonNull(value);
        return Integer.parseInt(value);
    }

    public static int watchActionSingle() {
        String value = prefs().getString("watch_action_single", "0");
        Objects.requireNonNull(value);
        return Integer.parseInt(value);
    }

    public static int watchActionDouble() {
        String value = prefs().getString("watch_action_double", "0");
        Objects.requireNonNull(value);
        return Integer.parseInt(value);
    }

    public static int watchActionButton() {
        String value = prefs().getString("watch_action_button", "0");
        Objects.requireNonNull(value);
        return Integer.parseInt(value);
    }

    // As with the gauge title, setUriAndTitle writes this key when it is given the name
    // "watch_custom_horn_sound".
    @Nullable
    public static String watchCustomHornSoundTitle() {
        return prefs().getString("watch_custom_horn_sound_title", "");
    }

    public static boolean watchUseCustomHornSound() {
        return prefs().getBoolean("watch_use_custom_horn_sound", false);
    }

    public static int gaugeLoadIndicatorMode() {
        String value = prefs().getString("gauge_load_indicator_mode", "0");
        return value != null ? Integer.parseInt(value) : 0;
    }

    public static int gaugeBatteryIndicatorMode() {
        String value = prefs().getString("gauge_battery_indicator_mode", "0");
        return value != null ? Integer.parseInt(value) : 0;
    }

    // The stored int is a percentage offset that is turned into a multiplier: 0 gives 1.0, 5 gives
    // (5 + 100) / 100 = 1.05, and -3 gives 0.97. The 100.0 literals force floating-point division,
    // so small offsets are not truncated to 1.
    public static double speedCorrectionFactor() {
        return (prefs().getInt("speed_correction", 0)+100.0)/100.0;
    }

    // Uses the same percentage-to-multiplier rule as speedCorrectionFactor. initDeviceDefaults
    // copies a device's "dist_correction" into this global key.
    public static double distCorrectionFactor() {
        return (prefs().getInt("dist_correction", 0)+100.0)/100.0;
    }

    public static boolean voltageDependentAlarms() {
        return prefs().getBoolean("voltage_dependent_alarms", false);
    }

    public static boolean speechUseA2dpOnly() {
        return prefs().getBoolean("speech_use_a2dp_only", false);
    }

    public static void setBoolean(@NotNull String name, boolean value) {
        prefs().edit().putBoolean(name, value).apply();
    }

    // Has the same shape as setIntOrRemove: null removes the key, and the result is either the
    // stored Boolean or Unit.INSTANCE.
    public static Object setBooleanOrRemove(@NotNull String name, Boolean value) {
        if (value != null) {
            prefs().edit().putBoolean(name, value).apply();
            return value;
        } else {
            prefs().edit().remove(name).apply();
            return Unit.INSTANCE;
        }
    }

    public static boolean getBoolean(@NotNull String name, @SuppressWarnings("SameParameterValue") boolean defaultValue) {
        return prefs().getBoolean(name, defaultValue);
    }

    public static void setString(@NotNull String name, String value) {
        prefs().edit().putString(name, value).apply();
    }

    public static String getString(@NotNull String name, String defaultValue) {
        return prefs().getString(name, defaultValue);
    }

    public static Set<String> getStringSet(@NotNull String name, Set<String> defaultValue) {
        return prefs().getStringSet(name, defaultValue);
    }

    // The default here is "1", unlike the "0" of the other action-style getters. Parse failures
    // throw as they do in gaugeHornMode.
    public static int speechFocus() {
        String value = prefs().getString("speech_focus", "1");
        Objects.requireNonNull(value);
        return Integer.parseInt(value);
    }

    public static boolean speechOnlyWhenMoving() {
        return prefs().getBoolean("speech_only_when_moving", true);
    }

    // Returns the empty string, not null, when no address has been saved yet. setLastDevice below
    // writes the same key.
    @Nullable
    public static String lastMac() {
        return prefs().getString("last_mac", "");
    }

    public static void setLastMac(@NotNull String mac) {
        prefs().edit().putString("last_mac", mac).apply();
    }

    // Writes two keys derived from name in a single edit: "<name>_uri" holds the URI's string form
    // and "<name>_title" holds the title. A null uri or a null title is passed as null, which
    // removes that key.
    public static void setUriAndTitle(@NotNull String name, Uri uri, String title) {
        prefs().edit()
                .putString(name + "_uri", uri != null ? uri.toString() : null)
                .putString(name + "_title", title)
                .apply();
    }

    // Builds the device key by hand with the same "<address>-" prefix the device helpers use, so
    // getDeviceLong(bdAddr, "user_distance", 0) reads the same value.
    public static long userDistance(@NotNull String bdAddr) {
        return prefs().getLong(bdAddr + "-user_distance", 0);
    }

    public static void setUserDistance(@NotNull String bdAddr, long value) {
        prefs().edit().putLong(bdAddr + "-user_distance", value).apply();
    }

    // Defaults differ from message to message. Battery, speed, distance remaining, time from
    // start, distance and the GPS/BT status default to true, and the rest default to false, so an
    // absent key does not always mean off.
    public static boolean speechMessagesBattery() {
        return prefs().getBoolean("speech_messages_battery", true);
    }

    public static boolean speechMessagesSpeed() {
        return prefs().getBoolean("speech_messages_speed", true);
    }

    public static boolean speechMessagesDistanceRemaining() {
        return prefs().getBoolean("speech_messages_distance_remaining", true);
    }

    public static boolean speechMessagesTimeFromStart() {
        return prefs().getBoolean("speech_messages_time_from_start", true);
    }

    public static boolean speechMessagesVoltage() {
        return prefs().getBoolean("speech_messages_voltage", false);
    }

    public static boolean speechMessagesCurrent() {
        return prefs().getBoolean("speech_messages_current", false);
    }

    public static boolean speechMessagesPower() {
        return prefs().getBoolean("speech_messages_power", false);
    }

    public static boolean speechMessagesTopSpeed() {
        return prefs().getBoolean("speech_messages_top_speed", false);
    }

    public static boolean speechMessagesDistanceFromStart() {
        return prefs().getBoolean("speech_messages_distance_from_start", false);
    }

    public static boolean speechMessagesDistance() {
        return prefs().getBoolean("speech_messages_distance", true);
    }

    public static boolean speechMessagesTime() {
        return prefs().getBoolean("speech_messages_time", false);
    }

    public static boolean speechMessagesTimeInMotion() {
        return prefs().getBoolean("speech_messages_time_in_motion", false);
    }

    public static boolean speechMessagesAvgSpeed() {
        return prefs().getBoolean("speech_messages_avg_speed", false);
    }

    public static boolean speechMessagesAvgRidingSpeed() {
        return prefs().getBoolean("speech_messages_avg_riding_speed", false);
    }

    public static boolean speechGpsBtStatus() {
        return prefs().getBoolean("speech_gps_bt_status", true);
    }

    // Copies one device's saved values into the global keys that the plain getters read, using
    // fixed defaults for values the device never saved. Example: a device with no
    // "<address>-alarm_temperature" sets "alarm_temperature" to 60. An empty address does nothing
    // and leaves the globals as they were. Otherwise every listed global key is overwritten, even
    // if it already held a value.
    public static void initDeviceDefaults(@NotNull String bdAddr) {
        if (bdAddr.length() > 0) {
            SharedPreferences.Editor e = prefs().edit();
            e.putInt("speed_correction", getDeviceInt(bdAddr, "speed_correction", 0)).apply();
            e.putInt("dist_correction", getDeviceInt(bdAddr, "dist_correction", 0)).apply();
            e.putString("battery_level", getDeviceString(bdAddr, "battery_level", "0")).apply();
            e.putInt("max_speed", getDeviceInt(bdAddr, "max_speed", 40)).apply();

            // These are kept as strings because gaugeBatteryIndicatorMode and
            // gaugeLoadIndicatorMode parse them on read. An int stored here would make their
            // getString throw ClassCastException.
            e.putString("gauge_battery_indicator_mode", getDeviceString(bdAddr, "gauge_battery_indicator_mode", "0")).apply();
            e.putString("gauge_load_indicator_mode", getDeviceString(bdAddr, "gauge_load_indicator_mode", "0")).apply();

            e.putBoolean("alarm_voltage", getDeviceBoolean(bdAddr, "alarm_voltage", false)).apply();
            e.putBoolean("alarm_undervoltage", getDeviceBoolean(bdAddr, "alarm_undervoltage", false)).apply();
            e.putBoolean("voltage_dependent_alarms", getDeviceBoolean(bdAddr, "voltage_dependent_alarms", false)).apply();
            e.putInt("alarm_1_speed", getDeviceInt(bdAddr, "alarm_1_speed", 25)).apply();
            e.putInt("alarm_1_battery", getDeviceInt(bdAddr, "alarm_1_battery", 100)).apply();
            e.putInt("alarm_2_speed", getDeviceInt(bdAddr, "alarm_2_speed", 0)).apply();
            e.putInt("alarm_2_battery", getDeviceInt(bdAddr, "alarm_2_battery", 100)).apply();
            e.putBoolean("alarm_2_prealarm", getDeviceBoolean(bdAddr, "alarm_2_prealarm", false)).apply();
            e.putInt("alarm_3_speed", getDeviceInt(bdAddr, "alarm_3_speed", 0)).apply();
            e.putInt("alarm_3_battery", getDeviceInt(bdAddr, "alarm_3_battery", 100)).apply();
            e.putBoolean("alarm_3_prealarm", getDeviceBoolean(bdAddr, "alarm_3_prealarm", false)).apply();
            e.putInt("alarm_current", getDeviceInt(bdAddr, "alarm_current", 0)).apply();
            e.putInt("alarm_current_sustained", getDeviceInt(bdAddr, "alarm_current_sustained", 0)).apply();
            e.putInt("alarm_temperature", getDeviceInt(bdAddr, "alarm_temperature", 60)).apply();
            e.putInt("alarm_safety_margin", getDeviceInt(bdAddr, "alarm_safety_margin", 20)).apply();
            e.putBoolean("alarm_speed_limit", getDeviceBoolean(bdAddr, "alarm_speed_limit", false)).apply();
            e.putInt("alarm_speed_limit_margin", getDeviceInt(bdAddr, "alarm_speed_limit_margin", 2)).apply();
            e.putBoolean("alarm_use_wheel_speed_alarm", getDeviceBoolean(bdAddr, "alarm_use_wheel_speed_alarm", true)).apply();
            e.putBoolean("alarm_use_wheel_safety_margin_alarm", getDeviceBoolean(bdAddr, "alarm_use_wheel_safety_margin_alarm", true)).apply();

            // Settings with the "gw_" and "vn_" prefixes are copied the same way. The two
            // safety-margin scalings default to -10 rather than 0.
            e.putBoolean("gw_speed_imperial", getDeviceBoolean(bdAddr, "gw_speed_imperial", false)).apply();
            e.putBoolean("gw_dist_imperial", getDeviceBoolean(bdAddr, "gw_dist_imperial", false)).apply();
            e.putBoolean("gw_reverse_current", getDeviceBoolean(bdAddr, "gw_reverse_current", false)).apply();
            e.putInt("gw_safety_margin_scaling", getDeviceInt(bdAddr, "gw_safety_margin_scaling", -10)).apply();
            e.putInt("gw_battery_voltage_correction", getDeviceInt(bdAddr, "gw_battery_voltage_correction", 0)).apply();
            e.putInt("gw_battery_voltage_offset", getDeviceInt(bdAddr, "gw_battery_voltage_offset", 0)).apply();

            e.putInt("vn_safety_margin_scaling", getDeviceInt(bdAddr, "vn_safety_margin_scaling", -10)).apply();

            e.putBoolean("ks_headlight_flashing", getDeviceBoolean(bdAddr, "ks_headlight_flashing", false)).apply();
            e.putBoolean("ks_magiclight", getDeviceBoolean(bdAddr, "ks_magiclight", false)).apply();
            // The mode is kept as a numeric string, with a default of "0", like the other
            // parse-on-read settings.
            e.putString("ks_magiclight_mode", getDeviceString(bdAddr, "ks_magiclight_mode", "0")).apply();
        }
    }

    // The names the callers use, each delegating to the accessor above that it stands for.
    public static void putInt(@NotNull String name, int value) { setInt(name, value); }
    // put is a second name for setInt and has the same effect as the putInt above.
    public static void put(@NotNull String name, int value) { setInt(name, value); }
    public static void putBoolean(@NotNull String name, boolean value) { setBoolean(name, value); }
    public static void putString(@NotNull String name, String value) { setString(name, value); }
    public static void putIntAsString(@NotNull String name, Integer value) { setIntAsString(name, value); }
    public static void remove(@NotNull String name) { removePreference(name); }
    // isSet and contains are both presence checks on a global key, so a key stored as false or 0
    // still counts as set.
    public static boolean isSet(@NotNull String name) { return containsPreference(name); }
    public static boolean contains(@NotNull String name) { return containsPreference(name); }
    // getFlag and the one-argument getBoolean both read with false as the default.
    public static boolean getFlag(@NotNull String name) { return getBoolean(name, false); }
    public static boolean getBoolean(@NotNull String name) { return getBoolean(name, false); }
    public static int getStringAsInt(@NotNull String name, int defaultValue) { return getIntFromString(name, defaultValue); }
    @NotNull public static SharedPreferences getPreferences() { return prefs(); }
    @NotNull public static String getAppId(@NotNull Context context) { return appId(context); }
    @NotNull public static String getLanguage(@NotNull Context context) { return language(context); }
    // Writes "last_mac", the key that lastMac reads.
    public static void setLastDevice(@NotNull String mac) { setLastMac(mac); }

    // Kotlin's default-argument form of getInt(name, defaultValue = 0): bit 1 of mask means the
    // caller left defaultValue out.
    public static int getInt$default(@NotNull String name, int defaultValue, int mask, Object marker) {
        // Example: getInt$default("x", 7, 2, null) reads with default 0, while mask 0 keeps the 7.
        // Bits other than 2 have no effect, and the marker is not read.
        return getInt(name, (mask & 2) != 0 ? 0 : defaultValue);
    }

    // Four-argument overload that forwards to getInt$default, so the same mask rule applies here.
    public static int getInt(@NotNull String name, int defaultValue, int mask, Object marker) {
        return getInt$default(name, defaultValue, mask, marker);
    }

    public static void putDeviceString(@NotNull String bdAddr, @NotNull String name, String value) { setDeviceString(bdAddr, name, value); }
    // This three-argument putString writes a device key, while the two-argument putString writes a
    // global one. The argument count alone decides which key form is used.
    public static void putString(@NotNull String bdAddr, @NotNull String name, String value) { setDeviceString(bdAddr, name, value); }
    // Likewise, the three-argument putInt writes "<address>-<name>", while the two-argument putInt
    // writes the plain name.
    public static void putInt(@NotNull String bdAddr, @NotNull String name, int value) { setDeviceInt(bdAddr, name, value); }
    // The three-argument getString reads a device key; the two-argument getString above reads a
    // global one.
    @Nullable public static String getString(@NotNull String bdAddr, @NotNull String name, @Nullable String defaultValue) { return getDeviceString(bdAddr, name, defaultValue); }
    public static void putDeviceInt(@NotNull String bdAddr, @NotNull String name, int value) { setDeviceInt(bdAddr, name, value); }
    public static void putDeviceFloat(@NotNull String bdAddr, @NotNull String name, float value) { setDeviceFloat(bdAddr, name, value); }
    public static void putDeviceBoolean(@NotNull String bdAddr, @NotNull String name, boolean value) { setDeviceBoolean(bdAddr, name, value); }
    public static void removeDeviceKey(@NotNull String bdAddr, @NotNull String name) { removeDevicePreference(bdAddr, name); }
    public static boolean hasDeviceKey(@NotNull String bdAddr, @NotNull String name) { return containsDevicePreference(bdAddr, name); }
    public static boolean getBooleanForDevice(@NotNull String bdAddr, @NotNull String name, boolean defaultValue) { return getDeviceBoolean(bdAddr, name, defaultValue); }

    public static boolean useMiles() { return useMi(); }
    public static boolean useFahrenheit() { return useF(); }
    // getMaxSpeed and getSpeedRange both return maxSpeed, so the two can never differ.
    public static int getMaxSpeed() { return maxSpeed(); }
    public static int getSpeedRange() { return maxSpeed(); }
    public static boolean isAutoStartDataLogging() { return autoLog(); }

    public static int getFlicSingleClickAction() { return flicActionSingle(); }
    public static int getFlicDoubleClickAction() { return flicActionDouble(); }
    public static int getFlicHoldAction() { return flicActionHold(); }
    public static int getFlicHornMode() { return flicHornMode(); }
    public static boolean useFlicHornSound() { return flicUseCustomHornSound(); }

    public static int hornMode() { return watchHornMode(); }
    public static int getHornMode() { return watchHornMode(); }
    public static int getWatchHornMode() { return watchHornMode(); }
    // getSpecialMode also reads "watch_horn_mode", so any change to that key changes this result
    // too.
    public static int getSpecialMode() { return watchHornMode(); }
    public static int watchButtonAction() { return watchActionButton(); }
    public static int getWatchButtonAction() { return watchActionButton(); }
    public static int watchSingleTapAction() { return watchActionSingle(); }
    public static int watchDoubleTapAction() { return watchActionDouble(); }
    public static int watchLongPressAction() { return watchActionHold(); }
    public static boolean useWatchHornSound() { return watchUseCustomHornSound(); }
    public static boolean hornWatchSound() { return watchUseCustomHornSound(); }
    public static boolean isWatchHornSoundEnabled() { return watchUseCustomHornSound(); }
    public static boolean powerSave() { return watchPowerSavingMode(); }
    public static boolean isPowerSaveEnabled() { return watchPowerSavingMode(); }
    // acSetting, bimSetting and limSetting return the gauge acceleration-cue, battery-indicator
    // and load-indicator modes, the same values as the longer get...Mode names below.
    public static int acSetting() { return gaugeAccelerationCue(); }
    public static int bimSetting() { return gaugeBatteryIndicatorMode(); }
    public static int limSetting() { return gaugeLoadIndicatorMode(); }
    public static int getLimitMode() { return gaugeLoadIndicatorMode(); }
    public static int getAccelerationCueMode() { return gaugeAccelerationCue(); }
    public static int getBatteryIndicatorMode() { return gaugeBatteryIndicatorMode(); }
    public static int getLoadIndicatorMode() { return gaugeLoadIndicatorMode(); }

    // Pebble buttons: stored as numeric strings like the other button actions.
    public static int getPebbleSingleClickAction() { return getIntFromString("pebble_action_single", 0); }
    public static int getPebbleDoubleClickAction() { return getIntFromString("pebble_action_double", 0); }
    public static int getPebbleLongPressAction() { return getIntFromString("pebble_action_hold", 0); }
    // The right-side variants use keys with a "right_" infix and are otherwise parsed the same
    // way.
    public static int getPebbleRightSingleClickAction() { return getIntFromString("pebble_action_right_single", 0); }
    public static int getPebbleRightDoubleClickAction() { return getIntFromString("pebble_action_right_double", 0); }
    public static int getPebbleRightLongPressAction() { return getIntFromString("pebble_action_right_hold", 0); }

    // Read by the local telemetry server for the watch app.
    public static int getMode() { return getIntFromString("watch_mode", 0); }
    // ride_count and alarm_count are stored as ints, not strings, so these use getInt rather than
    // getIntFromString. A string stored under either key would make the read throw
    // ClassCastException.
    public static int getRideCount() { return getInt("ride_count", 0); }
    public static int getAlarmCount() { return getInt("alarm_count", 0); }
    // Both return false when their key is absent.
    public static boolean isKeepScreenOn() { return getBoolean("keep_screen_on", false); }
    public static boolean isWeatherEnabled() { return getBoolean("weather_enabled", false); }

    // Must run before any other accessor except language and appId, which take their own Context.
    // The shared handle is assigned first because updateSettings reads and writes through prefs().
    // Repeat calls do little, since the migration checks its marker key.
    public static void init(@NotNull Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        INSTANCE.updateSettings(context);
    }

    // One-time migration of per-device keys to the "<address>-<name>" form
    private void updateSettings(Context context) {
        // The whole migration sits inside one try block. Any exception is logged and swallowed, so
        // init returns normally and keys that were already moved stay moved.
        try {
            // The marker key is absent only until the main pass below has finished. Once it has
            // been written, later init calls skip this whole block.
            if (!containsPreference("settings_version_code")) {
                Timber.i("Updating app settings...");
                // Matches keys that begin with six colon-separated hex pairs. Group 1 is that
                // address, and group 2 is the rest of the key, which may be empty.
                Regex addressPrefix = new Regex("^((?:[0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2})(.*)$");
                Map<String, ?> all = prefs().getAll();
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Each key is removed first and then written back under its new name. When the
                    // name does not change, the rewrite restores the value.
                    prefs().edit().remove(key).apply();
                    // Stored wheel passwords are dropped
                    if (!key.startsWith("wheel_password_")) {
                        // find from index 0, together with the ^ and $ anchors, requires the whole
                        // key to match. A key without the address prefix keeps its name.
                        MatchResult match = addressPrefix.find(key, 0);
                        if (match != null) {
                            List<String> groups = match.getGroupValues();
                            // getGroupValues holds the whole match followed by the two groups,
                            // which is why its size is 3.
                            if (groups.size() == 3) {
                                String name;
                                // Example: "<address>_alarm_1_speed" becomes
                                // "<address>-alarm_1_speed". A rest without a leading underscore,
                                // as in "<address>foo", becomes "<address>-foo".
                                if (groups.get(2).startsWith("_")) {
                                    name = groups.get(2).substring(1);
                                } else {
                                    name = groups.get(2);
                                }
                                key = groups.get(1) + "-" + name;
                            }
                        }
                        SharedPreferences.Editor editor;
                        // The value's runtime type picks the matching put method, so the rewritten
                        // key keeps its stored type.
                        if (value instanceof Boolean) {
                            editor = prefs().edit().putBoolean(key, (Boolean) value);
                        } else if (value instanceof String) {
                            editor = prefs().edit().putString(key, (String) value);
                        } else if (value instanceof Long) {
                            editor = prefs().edit().putLong(key, ((Number) value).longValue());
                        } else if (value instanceof Integer) {
                            editor = prefs().edit().putInt(key, ((Number) value).intValue());
                        } else if (value instanceof Float) {
                            editor = prefs().edit().putFloat(key, ((Number) value).floatValue());
                        } else {
                            // A value of any other type, such as a string set, was already removed
                            // above and is not written back.
                            continue;
                        }
                        editor.apply();
                    }
                }
                // The marker is set after the main pass and before the old-file merge. While it is
                // present, later init calls skip the whole block, including the merge.
                setInt("settings_version_code", 2020500001);
                // Items of the old separate preferences file are merged in and the file is deleted
                File file = new File(ContextCompat.getDataDir(context), "shared_prefs/Eucworld.xml");
                // The merge runs only when the old file exists, and the file is deleted
                // afterwards.
                if (file.isFile()) {
                    SharedPreferences items = context.getSharedPreferences("Eucworld", Context.MODE_PRIVATE);
                    // Here the address is a suffix: group 1 is the setting name and group 2 is the
                    // address. Example: "max_speed_<address>" becomes "<address>-max_speed".
                    Regex addressSuffix = new Regex("^(.*)_((?:[0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2})$");
                    Map<String, ?> allItems = items.getAll();
                    // Merged entries overwrite any key with the same name that is already in the
                    // main store.
                    for (Map.Entry<String, ?> entry : allItems.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        MatchResult match = addressSuffix.find(key, 0);
                        if (match != null) {
                            List<String> groups = match.getGroupValues();
                            if (groups.size() == 3) {
                                key = groups.get(2) + "-" + groups.get(1);
                            }
                        }
                        SharedPreferences.Editor editor;
                        // Only String and Long values are carried over. Entries of other types are
                        // skipped and are lost when the file is deleted.
                        if (value instanceof String) {
                            editor = prefs().edit().putString(key, (String) value);
                        } else if (value instanceof Long) {
                            editor = prefs().edit().putLong(key, ((Number) value).longValue());
                        } else {
                            continue;
                        }
                        // commit writes synchronously, so each entry is on disk before the file is
                        // deleted below.
                        editor.commit();
                    }
                    file.delete();
                }
                // The count covers every key in the main store after both passes, not only the
                // migrated ones.
                Timber.i("Settings has been updated (" + prefs().getAll().size() + " items in total)");
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    // Serializable snapshot of settings made of an int timestamp, an int version and a list of
    // typed Item entries, all three required when decoding. Its serializer encodes the list with
    // ArrayListSerializer over the sealed Item serializer, so each entry carries its subtype tag.
    @Serializable
    private static final class Backup {

        public static final Companion Companion = new Companion(null);
        private final int timestamp;
        private final int version;
        private final List<Item> items;

        /**
         * Decoding constructor. Bits 0, 1 and 2 of i record whether timestamp, version and items
         * were seen, so 7 means all three were. Example: input without items gives i = 3, and
         * since 3 & 7 is not 7, MissingFieldException is thrown naming the missing field.
         */
        public Backup(int i, int timestamp, int version, List list, SerializationConstructorMarker serializationconstructormarker) {
            if (7 != (i & 7)) {
                PluginExceptionsKt.throwMissingFieldException(i, 7, $serializer.INSTANCE.getDescriptor());
            }
            this.timestamp = timestamp;
            this.version = version;
            this.items = list;
        }

        /**
         * Writes all three elements in descriptor order with no default skipping, because none of
         * them has a default.
         */
        public static final void write(Backup backup, CompositeEncoder compositeencoder, SerialDescriptor serialdescriptor) {
            compositeencoder.encodeIntElement(serialdescriptor, 0, backup.timestamp);
            compositeencoder.encodeIntElement(serialdescriptor, 1, backup.version);
            compositeencoder.encodeSerializableElement(serialdescriptor, 2, new ArrayListSerializer<>(Item.Companion.serializer()), backup.items);
        }

        /**
         * Compares field by field. The items are compared with List.equals through
         * Intrinsics.areEqual, so both the order and each Item's equals matter.
         */
        @Override public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof Backup)) return false;
            Backup backup = (Backup) obj;
            if (timestamp != backup.timestamp) return false;
            if (version != backup.version) return false;
            if (!Intrinsics.areEqual(items, backup.items)) return false;
            return true;
        }

        @Override public int hashCode() {
            // Standard 31-multiplier combination. Example: timestamp 1, version 2 and an empty
            // list give (1 * 31 + 2) * 31 + 1 = 1024.
            return (timestamp * 31 + version) * 31 + items.hashCode();
        }

        public String toString() {
            return "Backup(timestamp=" + timestamp + ", version=" + version + ", items=" + items + ")";
        }

        public static final class Companion {

            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultconstructormarker) {
                this();
            }

            public KSerializer<Backup> serializer() {
                return $serializer.INSTANCE;
            }
       }

        /**
         * Encodes and decodes Backup as a three-element structure named after the class. The
         * descriptor's element order (timestamp, version, items) fixes the indices 0 to 2 that
         * write and deserialize use.
         */
        public static final class $serializer implements GeneratedSerializer<Backup> {

            public static final $serializer INSTANCE;
            private static final PluginGeneratedSerialDescriptor descriptor;

            static {
                INSTANCE = new $serializer();
                descriptor = new PluginGeneratedSerialDescriptor("net.pelbetor.eucworld.Settings.Backup", INSTANCE, 3);
                // The false flag marks each element as having no default, which is why the
                // constructor requires all three bits.
                descriptor.addElement("timestamp", false);
                descriptor.addElement("version", false);
                descriptor.addElement("items", false);
            }

            private $serializer() {
            }

            /**
             * Returns the child serializers in element order. A new ArrayListSerializer is built
             * on each call around the shared Item serializer.
             */
            @Override public KSerializer[] childSerializers() {
                return new KSerializer[] { IntSerializer.INSTANCE, IntSerializer.INSTANCE, new ArrayListSerializer<>(Item.Companion.serializer()) };
            }

            @Override public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override public KSerializer[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            /**
             * beginStructure and endStructure bracket write so the format opens and closes the
             * object around the three elements.
             */
            @Override public void serialize(Encoder encoder, Backup backup) {
                SerialDescriptor serialdescriptor = getDescriptor();
                CompositeEncoder compositeencoder = encoder.beginStructure(serialdescriptor);
                Backup.write(backup, compositeencoder, serialdescriptor);
                compositeencoder.endStructure(serialdescriptor);
            }

            @Override public Backup deserialize(Decoder decoder) {
                SerialDescriptor serialdescriptor = getDescriptor();
                CompositeDecoder compositedecoder = decoder.beginStructure(serialdescriptor);
                Object obj2;
                int timestamp;
                int version;
                int i;
                // When the decoder reports sequential decoding, the elements are read in index
                // order and all three are taken as present.
                if (compositedecoder.decodeSequentially()) {
                    timestamp = compositedecoder.decodeIntElement(serialdescriptor, 0);
                    version = compositedecoder.decodeIntElement(serialdescriptor, 1);
                    obj2 = compositedecoder.decodeSerializableElement(serialdescriptor, 2, new ArrayListSerializer<>(Item.Companion.serializer()), null);
                    i = 7;
                } else {
                    boolean flag = true;
                    timestamp = 0;
                    version = 0;
                    i = 0;
                    obj2 = null;
                    // Otherwise the elements may arrive in any order. decodeElementIndex gives the
                    // next index and -1 at the end, and each element seen sets its bit. A missing
                    // element leaves its bit clear for the constructor's check, and an index above
                    // 2 throws UnknownFieldException.
                    while (flag) {
                        int k = compositedecoder.decodeElementIndex(serialdescriptor);
                        if (k == -1) {
                            flag = false;
                        } else if (k == 0) {
                            timestamp = compositedecoder.decodeIntElement(serialdescriptor, 0);
                            i |= 1;
                        } else if (k == 1) {
                            version = compositedecoder.decodeIntElement(serialdescriptor, 1);
                            i |= 2;
                        } else if (k == 2) {
                            // The list read so far is passed as the previous value, so a repeated
                            // items element is merged by the list serializer rather than replacing
                            // the earlier list.
                            obj2 = compositedecoder.decodeSerializableElement(serialdescriptor, 2, new ArrayListSerializer<>(Item.Companion.serializer()), obj2);
                            i |= 4;
                        } else {
                            throw new UnknownFieldException(k);
                        }
                    }
                }
                compositedecoder.endStructure(serialdescriptor);
                // The mask goes to the constructor, which throws if any field was not seen.
                return new Backup(i, timestamp, version, (List)obj2, null);
            }
        }
    }

    // Abstract base of the five entry types. It has no fields of its own, so its write does
    // nothing, and each subclass writes its key and value itself. Its serializer is the sealed
    // serializer from ItemSerializerProvider, held in a PUBLICATION-mode lazy.
    @Serializable
    abstract static class Item {
        public static final Companion Companion = new Companion(null);
        private static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ItemSerializerProvider.INSTANCE);

        private Item() {
        }

        /**
         * The subclasses' decoding constructors call this constructor. It ignores both arguments
         * because Item has no fields to check.
         */
        public Item(int i, SerializationConstructorMarker serializationconstructormarker) {
        }

        public static final Lazy serializerLazy() {
            return serializerLazy;
        }

        public static final void write(Item item, CompositeEncoder compositeencoder, SerialDescriptor serialdescriptor) {
        }

        public static final class Companion {
            private Companion() {
            }

            private Lazy serializerLazy() {
                return Item.serializerLazy();
            }

            public Companion(DefaultConstructorMarker defaultconstructormarker) {
                this();
            }

            /**
             * Casts the lazily built serializer. The first call runs ItemSerializerProvider.invoke
             * to build it.
             */
            public KSerializer<Item> serializer() {
                return (KSerializer) serializerLazy().getValue();
            }
        }
    }

    // Entry holding a key and a nullable Boolean. The key is required on decode, while the value
    // is optional and becomes null when absent. Its serial name "boolean" is the tag the sealed
    // Item serializer uses to pick this subtype, so renaming it stops earlier encoded entries from
    // decoding.
    @Serializable
    static final class ItemBoolean extends Item {
        public static final Companion Companion = new Companion(null);
        private final String key;
        private final Boolean value;

        /**
         * Mask bit 1 records the key and bit 2 the value. Example: i = 1 keeps the key and sets
         * value to null, while i = 2 throws MissingFieldException because the key bit is clear.
         */
        public ItemBoolean(int i, String key, Boolean bool, SerializationConstructorMarker serializationconstructormarker) {
            super(i, serializationconstructormarker);
            if (1 != (i & 1)) {
                PluginExceptionsKt.throwMissingFieldException(i, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.key = key;
            if ((i & 2) == 0) {
                this.value = null;
            } else {
                this.value = bool;
            }
        }

        /**
         * Calls Item.write for the empty base part, then writes the key. The value is written only
         * when it is non-null or when the format asks for defaults to be encoded, so a null value
         * normally leaves no value element at all.
         */
        public static final void write(ItemBoolean itemboolean, CompositeEncoder compositeencoder, SerialDescriptor serialdescriptor) {
            Item.write(itemboolean, compositeencoder, serialdescriptor);
            compositeencoder.encodeStringElement(serialdescriptor, 0, itemboolean.getKey());
            if (compositeencoder.shouldEncodeElementDefault(serialdescriptor, 1) || itemboolean.value != null) {
                compositeencoder.encodeNullableSerializableElement(serialdescriptor, 1, BooleanSerializer.INSTANCE, itemboolean.value);
            }
        }

        public String getKey() {
            return key;
        }

        /**
         * Both key and value take part in equality, and two null values count as equal.
         */
        @Override public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof ItemBoolean)) return false;
            ItemBoolean itemBoolean = (ItemBoolean) obj;
            if (!Intrinsics.areEqual(getKey(), itemBoolean.getKey())) return false;
            if (!Intrinsics.areEqual(value, itemBoolean.value)) return false;
            return true;
        }

        @Override public int hashCode() {
            // Combines the key and value hashes with 31, and a null value contributes 0.
            return getKey().hashCode() * 31 + (value == null ? 0 : value.hashCode());
        }

        @Override public String toString() {
            return "ItemBoolean(key=" + getKey() + ", value=" + value + ")";
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultconstructormarker) {
                this();
            }

            public KSerializer<ItemBoolean> serializer() {
                return $serializer.INSTANCE;
            }
        }

        public static final class $serializer implements GeneratedSerializer<ItemBoolean> {

            public static final $serializer INSTANCE;
            private static final PluginGeneratedSerialDescriptor descriptor;

            static {
                INSTANCE = new $serializer();
                // The descriptor declares two elements. The true flag on "value" marks it
                // optional, which matches the constructor's null default.
                descriptor = new PluginGeneratedSerialDescriptor("boolean", INSTANCE, 2);
                descriptor.addElement("key", false);
                descriptor.addElement("value", true);
            }

            private $serializer() {
            }

            @Override public KSerializer[] childSerializers() {
                // The value serializer is wrapped with getNullable so that a null can be encoded
                // and decoded.
                return new KSerializer[]{ StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable((KSerializer) BooleanSerializer.INSTANCE) };
            }

            @Override public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override public KSerializer[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            /**
             * The same descriptor is passed to beginStructure, write and endStructure, so all
             * three agree on the element indices.
             */
            @Override public void serialize(Encoder encoder, ItemBoolean itemBoolean) {
                SerialDescriptor serialdescriptor = getDescriptor();
                CompositeEncoder compositeencoder = encoder.beginStructure(serialdescriptor);
                ItemBoolean.write(itemBoolean, compositeencoder, serialdescriptor);
                compositeencoder.endStructure(serialdescriptor);
            }

            @Override public ItemBoolean deserialize(Decoder decoder) {
                SerialDescriptor serialdescriptor = getDescriptor();
                CompositeDecoder compositedecoder = decoder.beginStructure(serialdescriptor);
                String key;
                Object obj2;
                int i;
                if (compositedecoder.decodeSequentially()) {
                    key = compositedecoder.decodeStringElement(serialdescriptor, 0);
                    // Sequential mode reads both elements in order and reports both as present
                    // with mask 3.
                    obj2 = compositedecoder.decodeNullableSerializableElement(serialdescriptor, 1, BooleanSerializer.INSTANCE, null);
                    i = 3;
                } else {
                    boolean flag = true;
                    int j = 0;
                    key = null;
                    Object obj = null;
                    // Indices 0 and 1 are turned into mask bits 1 and 2 before being OR-ed in.
                    // Example: key then value gives j = 1 | 2 = 3, while a lone value gives 2,
                    // which the constructor rejects.
                    while (flag) {
                        int k = compositedecoder.decodeElementIndex(serialdescriptor);
                        if (k == -1) {
                            flag = false;
                            continue;
                        }
                        if (k == 0) {
                            key = compositedecoder.decodeStringElement(serialdescriptor, 0);
                            k = 1;
                        } else {
                            if (k != 1) throw new UnknownFieldException(k);
                            obj = compositedecoder.decodeNullableSerializableElement(serialdescriptor, 1, BooleanSerializer.INSTANCE, obj);
                            k = 2;
                        }
                        j |= k;
                    }
                    i = j;
                    obj2 = obj;
                }
                compositedecoder.endStructure(serialdescriptor);
                // The cast accepts null, which leaves value null when the element was absent.
                return new ItemBoolean(i, key, (Boolean) obj2, null);
            }
        }
    }

    // Same layout and rules as ItemBoolean, but for a nullable Float, with serial name "float".
    @Serializable
    static final class ItemFloat extends Item {
        public static final Companion Companion = new Companion(null);
        private final String key;
        private final Float value;

        public ItemFloat(int i, String key, Float value, SerializationConstructorMarker serializationconstructormarker) {
            super(i, serializationconstructormarker);
            if (1 != (i & 1)) {
                PluginExceptionsKt.throwMissingFieldException(i, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.key = key;
            if ((i & 2) == 0) {
                this.value = null;
            } else {
                this.value = value;
            }
        }

        public static final void write(ItemFloat itemfloat, CompositeEncoder compositeencoder, SerialDescriptor serialdescriptor) {
            Item.write(itemfloat, compositeencoder, serialdescriptor);
            compositeencoder.encodeStringElement(serialdescriptor, 0, itemfloat.getKey());
            if (compositeencoder.shouldEncodeElementDefault(serialdescriptor, 1) || itemfloat.value != null) {
                compositeencoder.encodeNullableSerializableElement(serialdescriptor, 1, FloatSerializer.INSTANCE, itemfloat.value);
            }
        }

        public String getKey() {
            return key;
        }

        @Override public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof ItemFloat)) return false;
            ItemFloat itemFloat = (ItemFloat) obj;
            if (!Intrinsics.areEqual(getKey(), itemFloat.getKey())) return false;
            // Intrinsics.areEqual falls back to Float.equals, so NaN equals NaN here, while 0.0f
            // and -0.0f are unequal.
            if (!Intrinsics.areEqual(value, itemFloat.value)) return false;
            return true;
        }

        @Override public int hashCode() {
            // Float.hashCode is derived from the float's bits, so values that are equal under
            // equals also hash alike.
            return getKey().hashCode() * 31 + (value == null ? 0 : value.hashCode());
        }

        @Override public String toString() {
            return "ItemFloat(key=" + getKey() + ", value=" + value + ")";
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultconstructormarker) {
                this();
            }

            public KSerializer<ItemFloat> serializer() {
                return $serializer.INSTANCE;
            }
        }

        public static final class $serializer implements GeneratedSerializer<ItemFloat> {

            public static final $serializer INSTANCE;
            private static final PluginGeneratedSerialDescriptor descriptor;

            static {
                INSTANCE = new $serializer();
                // The serial name "float" is this subtype's tag within the sealed Item serializer
                // and must stay distinct from the other four.
                descriptor = new PluginGeneratedSerialDescriptor("float", INSTANCE, 2);
                descriptor.addElement("key", false);
                descriptor.addElement("value", true);
            }

            private $serializer() {
            }

            @Override public KSerializer[] childSerializers() {
                return new KSerializer[]{ StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable((KSerializer) FloatSerializer.INSTANCE) };
            }

            @Override public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override public KSerializer[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override public void serialize(Encoder encoder, ItemFloat itemfloat) {
                SerialDescriptor serialdescriptor = getDescriptor();
                CompositeEncoder compositeencoder = encoder.beginStructure(serialdescriptor);
                ItemFloat.write(itemfloat, compositeencoder, serialdescriptor);
                compositeencoder.endStructure(serialdescriptor);
            }

            @Override public ItemFloat deserialize(Decoder decoder) {
                SerialDescriptor serialdescriptor = getDescriptor();
                CompositeDecoder compositedecoder = decoder.beginStructure(serialdescriptor);
                String key;
                Object obj2;
                int i;
                if (compositedecoder.decodeSequentially()) {
                    key = compositedecoder.decodeStringElement(serialdescriptor, 0);
                    obj2 = compositedecoder.decodeNullableSerializableElement(serialdescriptor, 1, FloatSerializer.INSTANCE, null);
                    i = 3;
                } else {
                    boolean flag = true;
                    int j = 0;
                    key = null;
                    Object obj = null;
                    while (flag) {
                        // decodeElementIndex drives the loop until -1. An element repeated in the
                        // input is decoded again, with the earlier value passed as the previous
                        // one.
                        int k = compositedecoder.decodeElementIndex(serialdescriptor);
                        if (k == -1) {
                            flag = false;
                            continue;
                        }
                        if (k == 0) {
                            key = compositedecoder.decodeStringElement(serialdescriptor, 0);
                            k = 1;
                        } else {
                            if (k != 1) throw new UnknownFieldException(k);
                            obj = compositedecoder.decodeNullableSerializableElement(serialdescriptor, 1, FloatSerializer.INSTANCE, obj);
                            k = 2;
                        }
                        j |= k;
                    }
                    i = j;
                    obj2 = obj;
                }
                compositedecoder.endStructure(serialdescriptor);
                return new ItemFloat(i, key, (Float) obj2, null);
            }
        }
    }

    // Entry for a nullable Integer with serial name "int". ItemSerializerProvider lists it third
    // in both of its arrays, and those positions must line up.
    @Serializable
    static final class ItemInt extends Item {
        public static final Companion Companion = new Companion(null);
        private final String key;
        private final Integer value;

        public ItemInt(int i, String key, Integer integer, SerializationConstructorMarker serializationconstructormarker) {
            super(i, serializationconstructormarker);
            if (1 != (i & 1)) {
                PluginExceptionsKt.throwMissingFieldException(i, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.key = key;
            if ((i & 2) == 0) {
                this.value = null;
            } else {
                this.value = integer;
            }
        }

        public static final void write(ItemInt itemint, CompositeEncoder compositeencoder, SerialDescriptor serialdescriptor) {
            Item.write(itemint, compositeencoder, serialdescriptor);
            compositeencoder.encodeStringElement(serialdescriptor, 0, itemint.getKey());
            // A value of 0 is still written, since only null is skipped. Example: key "max_speed"
            // with a null value encodes only the key, unless defaults are encoded.
            if (compositeencoder.shouldEncodeElementDefault(serialdescriptor, 1) || itemint.value != null) {
                compositeencoder.encodeNullableSerializableElement(serialdescriptor, 1, IntSerializer.INSTANCE, itemint.value);
            }
        }

        public String getKey() {
            return key;
        }

        @Override public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof ItemInt)) return false;
            ItemInt itemInt = (ItemInt) obj;
            if (!Intrinsics.areEqual(getKey(), itemInt.getKey())) return false;
            if (!Intrinsics.areEqual(value, itemInt.value)) return false;
            return true;
        }

        @Override public int hashCode() {
            return getKey().hashCode() * 31 + (value == null ? 0 : value.hashCode());
        }

        @Override public String toString() {
            return "ItemInt(key=" + getKey() + ", value=" + value + ")";
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultconstructormarker) {
                this();
            }

            public KSerializer<ItemInt> serializer() {
                return $serializer.INSTANCE;
            }
        }

        public static final class $serializer implements GeneratedSerializer<ItemInt> {

            public static final $serializer INSTANCE;
            private static final PluginGeneratedSerialDescriptor descriptor;

            static {
                INSTANCE = new $serializer();
                // The "int" tag here and "long" in ItemLong keep the two numeric widths apart when
                // the sealed serializer decodes an entry.
                descriptor = new PluginGeneratedSerialDescriptor("int", INSTANCE, 2);
                descriptor.addElement("key", false);
                descriptor.addElement("value", true);
            }

            private $serializer() {
            }

            @Override public KSerializer[] childSerializers() {
                return new KSerializer[]{ StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable((KSerializer) IntSerializer.INSTANCE) };
            }

            @Override public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override public KSerializer[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override public void serialize(Encoder encoder, ItemInt itemint) {
                SerialDescriptor serialdescriptor = getDescriptor();
                CompositeEncoder compositeencoder = encoder.beginStructure(serialdescriptor);
                ItemInt.write(itemint, compositeencoder, serialdescriptor);
                compositeencoder.endStructure(serialdescriptor);
            }

            @Override public ItemInt deserialize(Decoder decoder) {
                SerialDescriptor serialdescriptor = getDescriptor();
                CompositeDecoder compositedecoder = decoder.beginStructure(serialdescriptor);
                String key;
                Object obj2;
                int i;
                if (compositedecoder.decodeSequentially()) {
                    key = compositedecoder.decodeStringElement(serialdescriptor, 0);
                    obj2 = compositedecoder.decodeNullableSerializableElement(serialdescriptor, 1, IntSerializer.INSTANCE, null);
                    i = 3;
                } else {
                    boolean flag = true;
                    int j = 0;
                    key = null;
                    Object obj = null;
                    while (flag) {
                        int k = compositedecoder.decodeElementIndex(serialdescriptor);
                        if (k == -1) {
                            flag = false;
                            continue;
                        }
                        if (k == 0) {
                            key = compositedecoder.decodeStringElement(serialdescriptor, 0);
                            k = 1;
                        } else {
                            if (k != 1) throw new UnknownFieldException(k);
                            obj = compositedecoder.decodeNullableSerializableElement(serialdescriptor, 1, IntSerializer.INSTANCE, obj);
                            k = 2;
                        }
                        j |= k;
                    }
                    i = j;
                    obj2 = obj;
                }
                compositedecoder.endStructure(serialdescriptor);
                return new ItemInt(i, key, (Integer) obj2, null);
            }
        }
    }

    // Entry for a nullable Long with serial name "long". Apart from the value type, it follows the
    // same mask and encoding rules as the other entry types.
    @Serializable
    static final class ItemLong extends Item {
        public static final Companion Companion = new Companion(null);
        private final String key;
        private final Long value;

        public ItemLong(int i, String key, Long integer, SerializationConstructorMarker serializationconstructormarker) {
            super(i, serializationconstructormarker);
            if (1 != (i & 1)) {
                PluginExceptionsKt.throwMissingFieldException(i, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.key = key;
            if ((i & 2) == 0) {
                this.value = null;
            } else {
                this.value = integer;
            }
        }

        public static final void write(ItemLong itemlong, CompositeEncoder compositeencoder, SerialDescriptor serialdescriptor) {
            Item.write(itemlong, compositeencoder, serialdescriptor);
            compositeencoder.encodeStringElement(serialdescriptor, 0, itemlong.getKey());
            if (compositeencoder.shouldEncodeElementDefault(serialdescriptor, 1) || itemlong.value != null) {
                compositeencoder.encodeNullableSerializableElement(serialdescriptor, 1, LongSerializer.INSTANCE, itemlong.value);
            }
        }

        public String getKey() {
            return key;
        }

        @Override public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof ItemLong)) return false;
            ItemLong itemLong = (ItemLong) obj;
            if (!Intrinsics.areEqual(getKey(), itemLong.getKey())) return false;
            if (!Intrinsics.areEqual(value, itemLong.value)) return false;
            return true;
        }

        @Override public int hashCode() {
            return getKey().hashCode() * 31 + (value == null ? 0 : value.hashCode());
        }

        @Override public String toString() {
            return "ItemLong(key=" + getKey() + ", value=" + value + ")";
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultconstructormarker) {
                this();
            }

            public KSerializer<ItemLong> serializer() {
                return $serializer.INSTANCE;
            }
        }

        public static final class $serializer implements GeneratedSerializer<ItemLong> {

            public static final $serializer INSTANCE;
            private static final PluginGeneratedSerialDescriptor descriptor;

            static {
                INSTANCE = new $serializer();
                // The "long" tag set here is what selects this class when the sealed serializer
                // decodes an entry.
                descriptor = new PluginGeneratedSerialDescriptor("long", INSTANCE, 2);
                descriptor.addElement("key", false);
                descriptor.addElement("value", true);
            }

            private $serializer() {
            }

            @Override public KSerializer[] childSerializers() {
                return new KSerializer[]{ StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable((KSerializer) LongSerializer.INSTANCE) };
            }

            @Override public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override public KSerializer[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override public void serialize(Encoder encoder, ItemLong itemlong) {
                SerialDescriptor serialdescriptor = getDescriptor();
                CompositeEncoder compositeencoder = encoder.beginStructure(serialdescriptor);
                ItemLong.write(itemlong, compositeencoder, serialdescriptor);
                compositeencoder.endStructure(serialdescriptor);
            }

            @Override public ItemLong deserialize(Decoder decoder) {
                SerialDescriptor serialdescriptor = getDescriptor();
                CompositeDecoder compositedecoder = decoder.beginStructure(serialdescriptor);
                String key;
                Object obj2;
                int i;
                if (compositedecoder.decodeSequentially()) {
                    key = compositedecoder.decodeStringElement(serialdescriptor, 0);
                    obj2 = compositedecoder.decodeNullableSerializableElement(serialdescriptor, 1, LongSerializer.INSTANCE, null);
                    i = 3;
                } else {
                    boolean flag = true;
                    int j = 0;
                    key = null;
                    Object obj = null;
                    while (flag) {
                        int k = compositedecoder.decodeElementIndex(serialdescriptor);
                        if (k == -1) {
                            flag = false;
                            continue;
                        }
                        if (k == 0) {
                            key = compositedecoder.decodeStringElement(serialdescriptor, 0);
                            k = 1;
                        } else {
                            if (k != 1) throw new UnknownFieldException(k);
                            obj = compositedecoder.decodeNullableSerializableElement(serialdescriptor, 1, LongSerializer.INSTANCE, obj);
                            k = 2;
                        }
                        j |= k;
                    }
                    i = j;
                    obj2 = obj;
                }
                // endStructure must come after the last element so the format can close the object
                // before the entry is built.
                compositedecoder.endStructure(serialdescriptor);
                return new ItemLong(i, key, (Long) obj2, null);
            }
        }
    }

    // Entry whose value is a nullable String, with serial name "string". It is the last subtype
    // listed in ItemSerializerProvider.
    @Serializable
    static final class ItemString extends Item {
        public static final Companion Companion = new Companion(null);
        private final String key;
        private final String value;

        public ItemString(int i, String key, String s, SerializationConstructorMarker serializationconstructormarker) {
            super(i, serializationconstructormarker);
            if (1 != (i & 1)) {
                PluginExceptionsKt.throwMissingFieldException(i, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.key = key;
            if ((i & 2) == 0) {
                this.value = null;
            } else {
                this.value = s;
            }
        }

        public static final void write(ItemString itemstring, CompositeEncoder compositeencoder, SerialDescriptor serialdescriptor) {
            Item.write(itemstring, compositeencoder, serialdescriptor);
            compositeencoder.encodeStringElement(serialdescriptor, 0, itemstring.getKey());
            // An empty string is non-null and so is always written; only null is skipped.
            if (compositeencoder.shouldEncodeElementDefault(serialdescriptor, 1) || itemstring.value != null) {
                compositeencoder.encodeNullableSerializableElement(serialdescriptor, 1, StringSerializer.INSTANCE, itemstring.value);
            }
        }

        public String getKey() {
            return key;
        }

        @Override public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof ItemString)) return false;
            ItemString itemString = (ItemString) obj;
            if (!Intrinsics.areEqual(getKey(), itemString.getKey())) return false;
            if (!Intrinsics.areEqual(value, itemString.value)) return false;
            return true;
        }

        @Override public int hashCode() {
            return getKey().hashCode() * 31 + (value == null ? 0 : value.hashCode());
        }

        @Override public String toString() {
            return "ItemString(key=" + getKey() + ", value=" + value + ")";
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultconstructormarker) {
                this();
            }

            public KSerializer<ItemString> serializer() {
                return $serializer.INSTANCE;
            }
        }

        public static final class $serializer implements GeneratedSerializer<ItemString> {
            public static final $serializer INSTANCE;
            private static final PluginGeneratedSerialDescriptor descriptor;

            static {
                INSTANCE = new $serializer();
                descriptor = new PluginGeneratedSerialDescriptor("string", INSTANCE, 2);
                descriptor.addElement("key", false);
                descriptor.addElement("value", true);
            }

            private $serializer() {
            }

            @Override public final KSerializer[] childSerializers() {
                return new KSerializer[]{ StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable((KSerializer) StringSerializer.INSTANCE) };
            }

            @Override public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override public final KSerializer[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }

            @Override public void serialize(Encoder encoder, ItemString itemString) {
                SerialDescriptor serialdescriptor = getDescriptor();
                CompositeEncoder compositeEncoder = encoder.beginStructure(serialdescriptor);
                ItemString.write(itemString, compositeEncoder, serialdescriptor);
                compositeEncoder.endStructure(serialdescriptor);
            }

            @Override public ItemString deserialize(Decoder decoder) {
                SerialDescriptor serialdescriptor = getDescriptor();
                CompositeDecoder compositedecoder = decoder.beginStructure(serialdescriptor);
                String key;
                Object obj2;
                int i;
                if (compositedecoder.decodeSequentially()) {
                    key = compositedecoder.decodeStringElement(serialdescriptor, 0);
                    obj2 = compositedecoder.decodeNullableSerializableElement(serialdescriptor, 1, StringSerializer.INSTANCE, null);
                    i = 3;
                } else {
                    boolean flag = true;
                    int j = 0;
                    // Here obj2 itself collects the value across loop passes and stays null when
                    // no value element arrives.
                    obj2 = null;
                    key = null;
                    while (flag) {
                        int k = compositedecoder.decodeElementIndex(serialdescriptor);
                        if (k == -1) {
                            flag = false;
                            continue;
                        }
                        if (k == 0) {
                            key = compositedecoder.decodeStringElement(serialdescriptor, 0);
                            k = 1;
                        } else {
                            if (k != 1) throw new UnknownFieldException(k);
                            obj2 = compositedecoder.decodeNullableSerializableElement(serialdescriptor, 1, StringSerializer.INSTANCE, obj2);
                            k = 2;
                        }
                        j |= k;
                    }
                    i = j;
                }
                compositedecoder.endStructure(serialdescriptor);
                // A missing key leaves key null and bit 1 of the mask clear, so the constructor
                // throws before the null can be stored.
                return new ItemString(i, key, (String) obj2, null);
            }
        }
    }

}
