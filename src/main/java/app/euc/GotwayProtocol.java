package app.euc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLog;
import mock.BatteryStats;
import net.pelbetor.eucworld.R;

/**
 * Gotway (Begode) link. The wheel streams 24-byte frames: 55 AA, 16 big-endian data bytes, the
 * frame type at 18, and 5A 5A 5A 5A at 20.
 * <ul>
 * <li>type 00, live data: voltage in 1/100 V as for a 67.2 V pack (offset 2), speed in 1/100 m/s
 * (4), trip distance in m (6), phase current in 1/100 A (10), IMU temperature (12, raw / 340 +
 * 36.53 °C), hardware PWM in 1/100 % (14); these frames give no pitch;</li>
 * <li>type 04, total distance and settings: total distance in m (2), tiltback speed in km/h (10),
 * LED mode (13), light mode (15, low two bits: 0 off, 1 on, 2 strobe).</li>
 * </ul>
 * It answers "N" with "NAME" and its model, and "V" with its firmware (two letters and a number),
 * as plain text; the name answer is the wheel identifying itself (connected listener). Commands
 * are ASCII: b beep, E/Q/T light off/on/strobe, W M digit b LED mode, W Y two digits b tiltback
 * speed, c then y calibration; the multi-byte ones go out one byte at a time.
 * The voltage is scaled to the pack of the model picked from gotway_euc_list.json, then corrected
 * by a percentage and an offset in volts as BleService sets them; the battery level comes from it
 * through the connection's battery model, the safety margin from the PWM (100 % at the scaling's
 * share of full PWM). A Veteran frame (DC 5A 5C) on this link ends it and reports the Veteran to
 * the wheel-type listener.
 */
public final class GotwayProtocol extends FirmwareConnection {
   public static final GotwayProtocol instance = new GotwayProtocol();
   private static final int FRAME_SIZE = 24;
   private static final float BASE_PACK_VOLTAGE = 67.2F;
   private static final float MILE = 1.609344F;
   private static final long COMMAND_STEP_MS = 300;
   private final Handler handler = new Handler(Looper.getMainLooper());
   private final ByteArrayOutputStream received = new ByteArrayOutputStream();
   private byte[] lastFrame = new byte[0];
   private Integer headlightMode;
   private Integer ledMode;
   private Integer speedTiltback;
   private boolean speedImperial;
   private boolean distanceImperial;
   private boolean reverseCurrent;
   private int safetyMarginScaling;
   private float batteryVoltageCorrection;
   private float batteryVoltageOffset;
   private long eucId;
   private String eucName;
   private float batteryFullVoltage = BASE_PACK_VOLTAGE;
   private float batteryEmptyVoltage = 52.8F;
   private String wheelName;
   private String brandName;
   private String firmwareVersion;
   private Float speed;
   private Float voltage;
   private Float current;
   private Float temperature;
   private Float tripDistance;
   private Float totalDistance;
   private Float safetyMargin;
   private Integer batteryLevel;

   private GotwayProtocol() {
   }

   @Override
   public void onBleConnected(Context context, String bdAddr, String bdName) {
      super.onBleConnected(context, bdAddr, bdName);
      // A model picked for another wheel doesn't carry over; BleService loads this one's.
      this.eucId = 0;
      this.eucName = null;
      this.brandName = null;
      this.batteryFullVoltage = BASE_PACK_VOLTAGE;
      this.batteryEmptyVoltage = 52.8F;
      this.wheelName = null;
      this.received.reset();
      this.lastFrame = new byte[0];
      // A wheel whose firmware transfer broke off gets its firmware back before any question.
      if (!recoverFailedTransfer("gotway")) {
         sendSlowly("N", "V");
      }
   }

   @Override
   public void onDataReceived(Context context, byte[] data) {
      if (!isConnected()) {
         return;
      }
      String text = new String(data, StandardCharsets.US_ASCII).trim();
      if (text.startsWith("NAME")) {
         boolean first = this.wheelName == null;
         this.wheelName = text.substring(4).trim();
         if (first && getConnectedListener() != null) {
            getConnectedListener().onConnected();
         }
         return;
      }
      if (text.matches("[A-Z]{2}\\d{3,}")) {
         this.firmwareVersion = text;
         return;
      }
      this.received.write(data, 0, data.length);
      byte[] bytes = this.received.toByteArray();
      // Only before any Gotway frame, so that data bytes of one can't pass for the header.
      if (this.lastFrame.length == 0 && indexOf(bytes, (byte) 0xDC, (byte) 0x5A, (byte) 0x5C) >= 0) {
         WheelTypeListener listener = getWheelTypeListener();
         onDisconnected();
         if (listener != null) {
            listener.onWheelTypeDetected(WheelType.VETERAN);
         }
         return;
      }
      int start = 0;
      while (bytes.length - start >= FRAME_SIZE) {
         if (startsAt(bytes, start, (byte) 0x55, (byte) 0xAA) && startsAt(bytes, start + 20, (byte) 0x5A, (byte) 0x5A, (byte) 0x5A, (byte) 0x5A)) {
            byte[] frame = Arrays.copyOfRange(bytes, start, start + FRAME_SIZE);
            decode(frame);
            start += FRAME_SIZE;
         } else {
            start++;
         }
      }
      this.received.reset();
      this.received.write(bytes, start, bytes.length - start);
   }

   static boolean startsAt(byte[] bytes, int offset, byte... pattern) {
      for (int j = 0; j < pattern.length; j++) {
         if (offset + j >= bytes.length || bytes[offset + j] != pattern[j]) return false;
      }
      return true;
   }

   static int indexOf(byte[] bytes, byte... pattern) {
      for (int i = 0; i < bytes.length; i++) {
         if (startsAt(bytes, i, pattern)) return i;
      }
      return -1;
   }

   private void decode(byte[] frame) {
      ByteBuffer b = ByteBuffer.wrap(frame);
      switch (frame[18]) {
         case 0x00 -> {
            float packVolts = (b.getShort(2) & 0xFFFF) / 100F * this.batteryFullVoltage / BASE_PACK_VOLTAGE;
            this.voltage = packVolts * (1 + this.batteryVoltageCorrection / 100) + this.batteryVoltageOffset;
            this.speed = Math.abs(b.getShort(4)) * 3.6F / 100 * (this.speedImperial ? MILE : 1);
            this.tripDistance = (b.getInt(6) & 0xFFFFFFFFL) / 1000F * (this.distanceImperial ? MILE : 1);
            this.current = b.getShort(10) / 100F * (this.reverseCurrent ? -1 : 1);
            this.temperature = b.getShort(12) / 340F + 36.53F;
            float pwm = Math.abs(b.getShort(14)) / 100F;
            this.safetyMargin = Math.max(0F, 100 - pwm * 100 / (100 + this.safetyMarginScaling));
            BatteryStats battery = getBatteryModel();
            this.batteryLevel = battery == null ? null : battery.getLevel(this.voltage, this.batteryEmptyVoltage, this.batteryFullVoltage);
         }
         case 0x04 -> {
            this.totalDistance = (b.getInt(2) & 0xFFFFFFFFL) / 1000F * (this.distanceImperial ? MILE : 1);
            Integer old = this.speedTiltback;
            this.speedTiltback = b.getShort(10) & 0xFFFF;
            notifyChanged("speedTiltback", old, this.speedTiltback);
            old = this.ledMode;
            this.ledMode = frame[13] & 0xFF;
            notifyChanged("ledMode", old, this.ledMode);
            old = this.headlightMode;
            this.headlightMode = frame[15] & 0x03;
            notifyChanged("headlightMode", old, this.headlightMode);
         }
         default -> {
            return;
         }
      }
      this.lastFrame = frame;
      if (getUpdateListener() != null) {
         getUpdateListener().onUpdate();
      }
   }

   /** The frame the DevOptions simulation feeds back: the last one decoded. */
   public byte[] buildHandshakeFrame() {
      return this.lastFrame.clone();
   }

   private void send(String command) {
      write(command.getBytes(StandardCharsets.US_ASCII), 0, 0, null);
   }

   /** The wheel takes a command of several bytes only one byte at a time. */
   private void sendSlowly(String... parts) {
      for (int i = 0; i < parts.length; i++) {
         String part = parts[i];
         this.handler.postDelayed(() -> send(part), i * COMMAND_STEP_MS);
      }
   }

   public void sendBeepCommand() {
      send("b");
   }

   public void runCalibration() {
      sendSlowly("c", "y");
   }

   public Integer getHeadlightMode() {
      return this.headlightMode;
   }

   public void setHeadlightMode(int mode) {
      send(String.valueOf("EQT".charAt(mode)));
      Integer old = this.headlightMode;
      this.headlightMode = mode;
      notifyChanged("headlightMode", old, this.headlightMode);
   }

   public Integer getLedMode() {
      return this.ledMode;
   }

   public void setLedMode(int mode) {
      sendSlowly("W", "M", Integer.toString(mode), "b");
      Integer old = this.ledMode;
      this.ledMode = mode;
      notifyChanged("ledMode", old, this.ledMode);
   }

   /** Two digits are all the command takes, so speeds outside 1 to 99 km/h are not sent. */
   public void setSpeedTiltbackAndSend(int speed) {
      if (speed < 1 || speed > 99) {
         AppLog.warn("Gotway tiltback speed " + speed + " is not sent: out of range");
         return;
      }
      sendSlowly("W", "Y", Integer.toString(speed / 10), Integer.toString(speed % 10), "b");
      Integer old = this.speedTiltback;
      this.speedTiltback = speed;
      notifyChanged("speedTiltback", old, this.speedTiltback);
   }

   public void setSpeedImperial(boolean speedImperial) {
      this.speedImperial = speedImperial;
   }

   public void setDistanceImperial(boolean distanceImperial) {
      this.distanceImperial = distanceImperial;
   }

   public void setReverseCurrent(boolean reverseCurrent) {
      this.reverseCurrent = reverseCurrent;
   }

   public void setSafetyMarginScaling(int safetyMarginScaling) {
      this.safetyMarginScaling = safetyMarginScaling;
   }

   public void setBatteryVoltageCorrection(float batteryVoltageCorrection) {
      this.batteryVoltageCorrection = batteryVoltageCorrection;
   }

   public void setBatteryVoltageOffset(float batteryVoltageOffset) {
      this.batteryVoltageOffset = batteryVoltageOffset;
   }

   public boolean isEucLoaded() {
      return this.eucId > 0;
   }

   /** Takes the model with this id from gotway_euc_list.json; an unknown id leaves none loaded. */
   public void loadEucById(Context context, long id) {
      try (InputStream in = context.getResources().openRawResource(R.raw.gotway_euc_list)) {
         JSONArray list = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
         for (int i = 0; i < list.length(); i++) {
            JSONObject euc = list.getJSONObject(i);
            if (euc.getLong("eucId") == id) {
               this.eucId = id;
               this.eucName = euc.getString("name");
               this.brandName = euc.optString("make", null);
               this.batteryFullVoltage = (float) euc.getDouble("batteryFullVoltage");
               this.batteryEmptyVoltage = (float) euc.optDouble("batteryEmptyVoltage", this.batteryFullVoltage / 4.2 * 3.3);
            }
         }
      } catch (IOException | JSONException e) {
         AppLog.exception(e);
      }
   }

   public void applyModel(Activity activity, long id) {
      loadEucById(activity, id);
   }

   /** The picked model, else the name the wheel answered, else its Bluetooth name; never null. */
   public String getModelName() {
      return this.eucName != null ? this.eucName : this.wheelName != null ? this.wheelName : getDeviceName();
   }

   public String getBrandName() {
      return this.brandName;
   }

   public String getGotwayFirmwareVersion() {
      return this.firmwareVersion;
   }

   public Float getSpeed() {
      return this.speed;
   }

   public Float getVoltage() {
      return this.voltage;
   }

   public Float getCurrent() {
      return this.current;
   }

   public Float getTemperature() {
      return this.temperature;
   }

   public Float getTripDistance() {
      return this.tripDistance;
   }

   public Float getTotalDistance() {
      return this.totalDistance;
   }

   public Float getSafetyMargin() {
      return this.safetyMargin;
   }

   public Integer getBatteryLevel() {
      return this.batteryLevel;
   }

   public boolean flashFirmware(File file, String name) {
      AppLog.info("Flashing Gotway firmware " + name);
      return sendFirmware(file);
   }

   public boolean writeBootloader(File file, String name) {
      return flashFirmware(file, name);
   }

   @Override
   public void onDisconnected() {
      super.onDisconnected();
      this.handler.removeCallbacksAndMessages(null);
      this.received.reset();
      this.lastFrame = new byte[0];
      this.headlightMode = null;
      this.ledMode = null;
      this.speedTiltback = null;
      this.firmwareVersion = null;
      this.wheelName = null;
      this.speed = null;
      this.voltage = null;
      this.current = null;
      this.temperature = null;
      this.tripDistance = null;
      this.totalDistance = null;
      this.safetyMargin = null;
      this.batteryLevel = null;
   }
}
