package app.euc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import logging.AppLog;

import net.pelbetor.eucworld.DevOptions;

/**
 * InMotion (newer models, V11/V12 family) link over the Nordic UART service. Each frame is
 * AA AA | flags | len | command | data | checksum: flags 11 for the identification requests, 14 for
 * the others; len counts command and data; the checksum is the XOR of flags to the end of data.
 * After the head every AA and A5 goes after an A5. Answers carry the request's command, with bit 7
 * set or not.
 * <p>
 * A request every POLL_MS keeps the wheel sending: car type, serial number and versions until each
 * is answered (the connected listener then fires), the settings once, then the real-time data (the
 * update listener fires), and the totals every TOTALS_EVERY polls. Control commands (60) carry the
 * callers' settings; they are kept and reported to the property listener under the names BleService
 * stores, as are the wheel's own values from its answers.
 */
public final class InMotionNewAdapter extends BleConnection {
   public static final InMotionNewAdapter instance = new InMotionNewAdapter();
   private static final int FLAGS_INITIAL = 0x11;
   private static final int FLAGS_DEFAULT = 0x14;
   private static final int MAIN_INFO = 0x02;
   private static final int REAL_TIME_INFO = 0x04;
   private static final int TOTAL_STATS = 0x11;
   private static final int SETTINGS = 0x20;
   private static final int CONTROL = 0x60;
   private static final int POLL_MS = 100;
   private static final int TOTALS_EVERY = 20;
   private final Handler handler = new Handler(Looper.getMainLooper());
   private final Runnable pollRunnable = this::poll;
   private final ByteArrayOutputStream received = new ByteArrayOutputStream();
   private boolean escaped;
   private boolean headSeen;
   private int pollCount;
   private boolean settingsRead;
   private Integer lightMode;
   private Float speedTiltback;
   private Float pedalTilt;
   private Integer ridingMode;
   private Integer pedalSensitivity;
   private Integer speakerVolume;
   private Integer standbyTimer;
   private Boolean transportationMode;
   private Boolean handleButton;
   private Boolean lowBattery;
   private String modelName;
   private String serialNumber;
   private String version;
   private String versionBluetooth;
   private String versionInverter;
   private Float speed;
   private Float voltage;
   private Float current;
   private Float temperature;
   private Float totalDistance;
   private Float tripDistance;
   private Integer batteryLevel;
   private Float pitch;
   private Float roll;

   private InMotionNewAdapter() {
   }

   @Override
   public void onBleConnected(Context context, String bdAddr, String bdName) {
      super.onBleConnected(context, bdAddr, bdName);
      clearValues();
      poll();
   }

   @Override
   public void onDisconnected() {
      super.onDisconnected();
      clearValues();
   }

   @Override
   public void onConnectionLost() {
      super.onConnectionLost();
      this.handler.removeCallbacks(this.pollRunnable);
   }

   /** The keep-alive: the wheel answers only while it is asked. */
   private void poll() {
      this.handler.removeCallbacks(this.pollRunnable);
      if (!isConnected()) {
         return;
      }
      if (this.modelName == null) {
         send(FLAGS_INITIAL, MAIN_INFO, 0x01);
      } else if (this.serialNumber == null) {
         send(FLAGS_INITIAL, MAIN_INFO, 0x02);
      } else if (this.version == null) {
         send(FLAGS_INITIAL, MAIN_INFO, 0x06);
      } else if (!this.settingsRead) {
         send(FLAGS_DEFAULT, SETTINGS, 0x20);
      } else if (++this.pollCount % TOTALS_EVERY == 1) {
         send(FLAGS_DEFAULT, TOTAL_STATS);
      } else {
         send(FLAGS_DEFAULT, REAL_TIME_INFO);
      }
      this.handler.postDelayed(this.pollRunnable, POLL_MS);
   }

   @Override
   public void onDataReceived(Context context, byte[] data) {
      for (byte b : data) {
         int value = b & 0xFF;
         if (this.escaped) {
            this.escaped = false;
         } else if (value == 0xA5) {
            this.escaped = true;
            continue;
         } else if (value == 0xAA) {
            // Unescaped, AA occurs only in the head.
            if (this.headSeen) {
               this.received.reset();
            }
            this.headSeen = !this.headSeen;
            continue;
         }
         this.headSeen = false;
         this.received.write(value);
         byte[] frame = this.received.toByteArray();
         if (frame.length > 2 && frame.length == (frame[1] & 0xFF) + 3) {
            this.received.reset();
            onFrame(frame);
         }
      }
   }

   private void onFrame(byte[] frame) {
      if (DevOptions.isInmotionNewLogRx()) {
         AppLog.d("InMotion RX < %s", Bytes.hexDump(frame, false, 16));
      }
      if (xor(frame, frame.length - 1) != (frame[frame.length - 1] & 0xFF)) {
         return;
      }
      ByteBuffer data = ByteBuffer.wrap(Arrays.copyOfRange(frame, 3, frame.length - 1)).order(ByteOrder.LITTLE_ENDIAN);
      try {
         switch (frame[2] & 0x7F) {
            case MAIN_INFO -> onMainInfo(data);
            case REAL_TIME_INFO -> onRealTimeInfo(data);
            // the total distance, int 0, in 10 m
            case TOTAL_STATS -> this.totalDistance = (data.getInt(0) & 0xFFFFFFFFL) / 100.0F;
            case SETTINGS -> onSettings(data);
            default -> {
            }
         }
      } catch (IndexOutOfBoundsException e) {
         AppLog.w("InMotion answer too short: %d bytes", data.capacity());
      }
   }

   /**
    * Byte 0 names the item: 01 car type (byte 2 the series: 6 for the V11, 7 for the V12, and so
    * on), 02 serial number (16 characters), 06 versions (three of build short, minor, major: driver
    * board, main board, Bluetooth).
    */
   private void onMainInfo(ByteBuffer data) {
      switch (data.get(0)) {
         case 0x01 -> this.modelName = "V" + (data.get(2) + 5);
         case 0x02 -> this.serialNumber = Bytes.readString(data, 1, 16, StandardCharsets.US_ASCII).trim();
         case 0x06 -> {
            this.versionInverter = readVersion(data, 1);
            this.version = readVersion(data, 5);
            this.versionBluetooth = readVersion(data, 9);
            ConnectedListener listener = getConnectedListener();
            if (listener != null) {
               listener.onConnected();
            }
         }
         default -> {
         }
      }
   }

   private static String readVersion(ByteBuffer data, int offset) {
      return (data.get(offset + 3) & 0xFF) + "." + (data.get(offset + 2) & 0xFF) + "." + (data.getShort(offset) & 0xFFFF);
   }

   /**
    * Voltage (short 0, 1/100 V), current (short 2, 1/100 A), speed (short 4, 1/100 km/h), trip
    * distance (short 12, 10 m), battery level (byte 16, low 7 bits), pitch and roll (shorts 50 and
    * 54, 1/100 degree), MOSFET temperature (byte 58, offset by 176 degrees), headlight (byte 75, bit
    * 0) and low battery (byte 76, bit 0).
    */
   private void onRealTimeInfo(ByteBuffer data) {
      this.voltage = (data.getShort(0) & 0xFFFF) / 100.0F;
      this.current = data.getShort(2) / 100.0F;
      this.speed = data.getShort(4) / 100.0F;
      this.tripDistance = (data.getShort(12) & 0xFFFF) / 100.0F;
      this.batteryLevel = data.get(16) & 0x7F;
      this.pitch = data.getShort(50) / 100.0F;
      this.roll = data.getShort(54) / 100.0F;
      this.temperature = (float) ((data.get(58) & 0xFF) - 176);
      Integer oldLight = this.lightMode;
      this.lightMode = data.get(75) & 1;
      // A V12's mode (low, high or both beams) is kept while the lights are on.
      if (oldLight != null && oldLight > 0 && this.lightMode > 0) {
         this.lightMode = oldLight;
      }
      notifyChanged("headlight", oldLight, this.lightMode);
      Boolean oldLow = this.lowBattery;
      this.lowBattery = (data.get(76) & 1) != 0;
      notifyChanged("lowBattery", oldLow, this.lowBattery);
      UpdateListener listener = getUpdateListener();
      if (listener != null) {
         listener.onUpdate();
      }
   }

   /**
    * Speed limit (short 1, 1/100 km/h), pedal tilt (short 3, 1/100 degree), riding mode (byte 5, low
    * nibble), pedal sensitivity (byte 6), speaker volume (byte 8), standby timer (short 13, seconds)
    * and the switches in byte 21: lock (bit 2), transportation mode (bit 4), handle button (bit 6).
    */
   private void onSettings(ByteBuffer data) {
      this.settingsRead = true;
      Float oldSpeed = this.speedTiltback;
      this.speedTiltback = (data.getShort(1) & 0xFFFF) / 100.0F;
      notifyChanged("speedTiltback", oldSpeed, this.speedTiltback);
      Float oldTilt = this.pedalTilt;
      this.pedalTilt = data.getShort(3) / 100.0F;
      notifyChanged("pedalTilt", oldTilt, this.pedalTilt);
      Integer oldMode = this.ridingMode;
      this.ridingMode = data.get(5) & 0x0F;
      notifyChanged("ridingMode", oldMode, this.ridingMode);
      Integer oldSensitivity = this.pedalSensitivity;
      this.pedalSensitivity = data.get(6) & 0xFF;
      notifyChanged("pedalSensitivity", oldSensitivity, this.pedalSensitivity);
      Integer oldVolume = this.speakerVolume;
      this.speakerVolume = data.get(8) & 0xFF;
      notifyChanged("speakerVolume", oldVolume, this.speakerVolume);
      Integer oldTimer = this.standbyTimer;
      this.standbyTimer = data.getShort(13) & 0xFFFF;
      notifyChanged("standbyTimer", oldTimer, this.standbyTimer);
      int switches = data.get(21);
      Boolean locked = (switches & 0x04) != 0;
      if (!locked.equals(isLocked())) {
         super.setLocked(locked);
      }
      Boolean oldTransport = this.transportationMode;
      this.transportationMode = (switches & 0x10) != 0;
      notifyChanged("transportationMode", oldTransport, this.transportationMode);
      Boolean oldButton = this.handleButton;
      this.handleButton = (switches & 0x40) != 0;
      notifyChanged("handleButton", oldButton, this.handleButton);
   }

   private void send(int flags, int command, int... data) {
      byte[] body = new byte[data.length + 3];
      body[0] = (byte) flags;
      body[1] = (byte) (data.length + 1);
      body[2] = (byte) command;
      for (int i = 0; i < data.length; i++) {
         body[3 + i] = (byte) data[i];
      }
      ByteArrayOutputStream frame = new ByteArrayOutputStream();
      frame.write(0xAA);
      frame.write(0xAA);
      for (int i = 0; i <= body.length; i++) {
         int value = i < body.length ? body[i] & 0xFF : xor(body, body.length);
         if (value == 0xAA || value == 0xA5) {
            frame.write(0xA5);
         }
         frame.write(value);
      }
      byte[] bytes = frame.toByteArray();
      if (DevOptions.isInmotionNewLogTx()) {
         AppLog.d("InMotion TX > %s", Bytes.hexDump(bytes, false, 16));
      }
      write(bytes, 0, 0, null);
   }

   private static int xor(byte[] bytes, int length) {
      int check = 0;
      for (int i = 0; i < length; i++) {
         check ^= bytes[i] & 0xFF;
      }
      return check;
   }

   private void clearValues() {
      this.handler.removeCallbacks(this.pollRunnable);
      this.received.reset();
      this.escaped = false;
      this.headSeen = false;
      this.pollCount = 0;
      this.settingsRead = false;
      this.modelName = null;
      this.serialNumber = null;
      this.version = null;
      this.versionBluetooth = null;
      this.versionInverter = null;
      this.speed = null;
      this.voltage = null;
      this.current = null;
      this.temperature = null;
      this.totalDistance = null;
      this.tripDistance = null;
      this.batteryLevel = null;
      this.pitch = null;
      this.roll = null;
   }

   public void sendHorn() {
      send(FLAGS_DEFAULT, CONTROL, 0x51, 0x64);
   }

   @Override
   public void setLocked(boolean locked) {
      send(FLAGS_DEFAULT, CONTROL, 0x31, locked ? 1 : 0);
      super.setLocked(locked);
   }

   public Integer getLightMode() {
      return this.lightMode;
   }

   /** Mode 0 off, 1 low, 2 high, 3 both (V12). */
   public void setLightModeV12(int mode) {
      setHeadlightV12(mode, null);
   }

   public void setLightOn(boolean on) {
      setHeadlightV11(on, null);
   }

   public void setHeadlightV11(boolean on, BleConnection.ActionListener callback) {
      send(FLAGS_DEFAULT, CONTROL, 0x40, on ? 1 : 0);
      updateLightMode(on ? 1 : 0);
   }

   /** The V12 switches its low (bit 0) and high (bit 1) beams apart. */
   public void setHeadlightV12(int mode, BleConnection.ActionListener callback) {
      send(FLAGS_DEFAULT, CONTROL, 0x50, mode & 1, mode >> 1 & 1);
      updateLightMode(mode);
   }

   private void updateLightMode(int mode) {
      Integer old = this.lightMode;
      this.lightMode = mode;
      notifyChanged("headlight", old, this.lightMode);
   }


   /** Sent in 1/100 km/h. */
   public void setSpeedLimit(int speed) {
      send(FLAGS_DEFAULT, CONTROL, 0x21, speed * 100 & 0xFF, speed * 100 >> 8 & 0xFF);
      Float old = this.speedTiltback;
      this.speedTiltback = (float) speed;
      notifyChanged("speedTiltback", old, this.speedTiltback);
   }

   public String getModelName() {
      return this.modelName;
   }

   public String getSerialNumber() {
      return this.serialNumber;
   }

   public String getVersion() {
      return this.version;
   }

   public String getVersionBluetooth() {
      return this.versionBluetooth;
   }

   public String getVersionInverter() {
      return this.versionInverter;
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

   public Float getTotalDistance() {
      return this.totalDistance;
   }

   public Float getTripDistance() {
      return this.tripDistance;
   }

   public Integer getBatteryLevel() {
      return this.batteryLevel;
   }

   public Float getPitch() {
      return this.pitch;
   }

   public Float getRoll() {
      return this.roll;
   }
}
