package app.euc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import logging.AppLog;

import mock.BatteryStats;

import net.pelbetor.eucworld.DevOptions;

/**
 * InMotion (older models: V3, V5, V8, V10, R and L series) link on ffe4 (notify) and ffe9 (write).
 * Each frame is AA AA | message | checksum | 55 55, where a message is one CAN message, little-endian:
 * id (4) | data (8) | len | channel | format | type, followed, when len is FE, by extended data (the
 * answers to GetFastInfo and GetSlowInfo). The checksum is the low byte of the message's byte sum.
 * Between the head and the tail every AA, 55 and A5 goes after an A5.
 * <p>
 * On connect the password goes out, then a request every POLL_MS keeps the wheel sending:
 * GetSlowInfo until it is answered (model, serial, version and the settings; the connected listener
 * then fires) and every SLOW_EVERY polls after, GetFastInfo otherwise (live data; the update listener
 * fires). Settings changed here are written to the wheel and reported to the property listener under
 * the names BleService stores; later slow info answers report the wheel's own values. The lock (read
 * from the work mode) and power off have no known frame on these wheels: they are logged, not sent.
 */
public final class InMotionAdapter extends BleConnection {
   public static final InMotionAdapter instance = new InMotionAdapter();
   private static final int ID_GET_FAST_INFO = 0x0F550113;
   private static final int ID_GET_SLOW_INFO = 0x0F550114;
   private static final int ID_RIDE_MODE = 0x0F550115;
   private static final int ID_PIN_CODE = 0x0F550307;
   private static final int ID_LIGHT = 0x0F55010D;
   private static final int ID_HANDLE_BUTTON = 0x0F55012E;
   private static final int ID_PLAY_SOUND = 0x0F550609;
   // BleService sleeps 20 ms after each full 20-byte chunk, so a request blocks its thread that long.
   private static final int POLL_MS = 200;
   private static final int SLOW_EVERY = 25;
   // GetFastInfo's two wheel speeds count this many steps per metre.
   private static final float SPEED_STEPS_PER_METRE = 3812.0F;
   private final Handler handler = new Handler(Looper.getMainLooper());
   private final Runnable pollRunnable = this::poll;
   private final ByteArrayOutputStream received = new ByteArrayOutputStream();
   private boolean escaped;
   private int lastMark;
   private int pollCount;
   private String password;
   private Boolean lightOn;
   private Boolean handleButtonEnabled;
   private Boolean ledsOn;
   private Float speedTiltback;
   private Float pedalTilt;
   private Integer pedalSensitivity;
   private Integer speakerVolume;
   private Integer ridingMode;
   private String modelName;
   private String serialNumber;
   private String version;
   private Float speed;
   private Float voltage;
   private Float current;
   private Float temperature;
   private Float totalDistance;
   private Float tripDistance;
   private Integer batteryLevel;
   private Float pitch;
   private Float roll;

   private InMotionAdapter() {
   }

   @Override
   public void onBleConnected(Context context, String bdAddr, String bdName) {
      super.onBleConnected(context, bdAddr, bdName);
      clearValues();
      byte[] pin = Arrays.copyOf((this.password == null || this.password.isEmpty() ? "000000" : this.password).getBytes(), 8);
      send(ID_PIN_CODE, pin, 0);
      poll();
   }

   @Override
   public void onDisconnected() {
      super.onDisconnected();
      this.handler.removeCallbacks(this.pollRunnable);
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
      boolean slow = this.modelName == null || this.pollCount % SLOW_EVERY == 0;
      this.pollCount++;
      byte[] ask = new byte[8];
      Arrays.fill(ask, (byte) 0xFF);
      send(slow ? ID_GET_SLOW_INFO : ID_GET_FAST_INFO, ask, 1);
      this.handler.postDelayed(this.pollRunnable, POLL_MS);
   }

   @Override
   public void onDataReceived(Context context, byte[] data) {
      for (byte b : data) {
         int value = b & 0xFF;
         if (this.escaped) {
            this.escaped = false;
            this.received.write(value);
            this.lastMark = 0;
         } else if (value == 0xA5) {
            this.escaped = true;
         } else if (value == 0xAA || value == 0x55) {
            // AA AA starts a frame, 55 55 ends it; unescaped, neither occurs inside.
            if (this.lastMark != value) {
               this.lastMark = value;
               continue;
            }
            this.lastMark = 0;
            if (value == 0x55) {
               onFrame(this.received.toByteArray());
            }
            this.received.reset();
         } else {
            this.received.write(value);
            this.lastMark = 0;
         }
      }
   }

   private void onFrame(byte[] frame) {
      if (DevOptions.isInmotionLogRx()) {
         AppLog.d("InMotion RX < %s", Bytes.hexDump(frame, false, 16));
      }
      if (frame.length < 17 || (sum(frame, frame.length - 1) & 0xFF) != (frame[frame.length - 1] & 0xFF)) {
         return;
      }
      // Only the answers with extended data are read; the wheel's echo of a command is not.
      if ((frame[12] & 0xFF) != 0xFE) {
         return;
      }
      ByteBuffer ex = ByteBuffer.wrap(Arrays.copyOfRange(frame, 16, frame.length - 1)).order(ByteOrder.LITTLE_ENDIAN);
      try {
         switch (ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN).getInt(0)) {
            case ID_GET_FAST_INFO -> onFastInfo(ex);
            case ID_GET_SLOW_INFO -> onSlowInfo(ex);
            default -> {
            }
         }
      } catch (IndexOutOfBoundsException e) {
         AppLog.w("InMotion answer too short: %d bytes", ex.capacity());
      }
   }

   /**
    * Extended data of GetFastInfo: pitch (int 0, 1/65536 degree), the two wheel speeds (ints 12 and
    * 16), current (int 20, 1/100 A), voltage (int 24, 1/100 V), temperature (byte 32, degrees),
    * total and trip distance (ints 44 and 48, metres), work mode (int 60, low nibble; 5 is locked) and
    * roll (int 72, 1/90 degree).
    */
   private void onFastInfo(ByteBuffer ex) {
      this.pitch = ex.getInt(0) / 65536.0F;
      this.speed = Math.abs((float) ex.getInt(12) + ex.getInt(16)) / (2 * SPEED_STEPS_PER_METRE) * 3.6F;
      this.current = ex.getInt(20) / 100.0F;
      this.voltage = ex.getInt(24) / 100.0F;
      this.temperature = (float) (ex.get(32) & 0xFF);
      this.totalDistance = (ex.getInt(44) & 0xFFFFFFFFL) / 1000.0F;
      this.tripDistance = (ex.getInt(48) & 0xFFFFFFFFL) / 1000.0F;
      this.batteryLevel = levelFromVoltage(this.voltage);
      updateLock((ex.getInt(60) & 0x0F) == 5);
      this.roll = ex.getInt(72) / 90.0F;
      UpdateListener listener = getUpdateListener();
      if (listener != null) {
         listener.onUpdate();
      }
   }

   /**
    * Extended data of GetSlowInfo: serial (bytes 0-7, printed last byte first), firmware version
    * (int 24: major, minor and build in its top, next and low bytes), pedal tilt (int 56, 1/65536
    * degree), speed limit (int 60, 1/1000 km/h), headlight (byte 80), car type and series (bytes 104
    * and 107), pedal sensitivity (byte 124), speaker volume (short 126, 1/100), handle button off
    * (byte 129), LEDs (byte 130) and riding mode (byte 132).
    */
   private void onSlowInfo(ByteBuffer ex) {
      StringBuilder serial = new StringBuilder();
      for (int i = 7; i >= 0; i--) {
         serial.append(String.format("%02X", ex.get(i)));
      }
      this.serialNumber = serial.toString();
      int v = ex.getInt(24);
      this.version = (v >>> 24) + "." + (v >> 16 & 0xFF) + "." + (v & 0xFFFF);
      Float oldTilt = this.pedalTilt;
      this.pedalTilt = ex.getInt(56) / 65536.0F;
      notifyChanged("pedalTilt", oldTilt, this.pedalTilt);
      Float oldSpeed = this.speedTiltback;
      this.speedTiltback = ex.getInt(60) / 1000.0F;
      notifyChanged("speedTiltback", oldSpeed, this.speedTiltback);
      Boolean oldLight = this.lightOn;
      this.lightOn = ex.get(80) == 1;
      notifyChanged("headlight", oldLight, this.lightOn);
      Integer oldSensitivity = this.pedalSensitivity;
      this.pedalSensitivity = ex.get(124) & 0xFF;
      notifyChanged("pedalSensitivity", oldSensitivity, this.pedalSensitivity);
      Integer oldVolume = this.speakerVolume;
      this.speakerVolume = (ex.getShort(126) & 0xFFFF) / 100;
      notifyChanged("speakerVolume", oldVolume, this.speakerVolume);
      Boolean oldButton = this.handleButtonEnabled;
      this.handleButtonEnabled = ex.get(129) != 1;
      notifyChanged("handleButton", oldButton, this.handleButtonEnabled);
      Boolean oldLeds = this.ledsOn;
      this.ledsOn = ex.get(130) == 1;
      notifyChanged("leds", oldLeds, this.ledsOn);
      Integer oldMode = this.ridingMode;
      this.ridingMode = ex.get(132) & 0xFF;
      notifyChanged("ridingMode", oldMode, this.ridingMode);
      boolean identified = this.modelName != null;
      this.modelName = modelFromCode((ex.get(107) & 0xFF) * 10 + (ex.get(104) & 0xFF));
      if (!identified) {
         ConnectedListener listener = getConnectedListener();
         if (listener != null) {
            listener.onConnected();
         }
      }
   }

   private static String modelFromCode(int code) {
      return switch (code) {
         case 0, 1, 2, 3, 4, 5, 6 -> "R1";
         case 10, 11, 12, 13 -> "V3";
         case 20, 21, 22, 23, 24 -> "R2";
         case 30 -> "R0";
         case 50 -> "V5";
         case 51 -> "V5+";
         case 52 -> "V5F";
         case 53 -> "V5D";
         case 60 -> "L6";
         case 61 -> "Lively";
         case 80 -> "V8";
         case 85 -> "Glide 3";
         case 86 -> "V8F";
         case 87 -> "V8S";
         case 100 -> "V10S";
         case 101 -> "V10SF";
         case 140 -> "V10";
         case 141 -> "V10F";
         case 142 -> "V10T";
         case 143 -> "V10FT";
         default -> "InMotion " + code;
      };
   }

   /**
    * From the custom 0 % and 100 % voltages when both are set, otherwise 3.3 to 4.15 V a cell: 20
    * cells in the V8, V10 and Glide 3 families, 16 in the others.
    */
   private Integer levelFromVoltage(float volts) {
      BatteryStats battery = getBatteryModel();
      String model = this.modelName == null ? "" : this.modelName;
      int cells = model.startsWith("V8") || model.startsWith("V10") || model.startsWith("Glide") ? 20 : 16;
      return battery == null ? null : battery.getLevel(volts, 3.3F * cells, 4.15F * cells);
   }

   private void updateLock(boolean locked) {
      if (!Boolean.valueOf(locked).equals(isLocked())) {
         super.setLocked(locked);
      }
   }

   /** Type 0 is a data message (a command), 1 a remote one (a request). */
   private void send(int id, byte[] data, int type) {
      ByteBuffer message = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
      message.putInt(id).put(data, 0, 8).put((byte) 8).put((byte) 5).put((byte) 0).put((byte) type);
      byte[] body = message.array();
      ByteArrayOutputStream frame = new ByteArrayOutputStream();
      frame.write(0xAA);
      frame.write(0xAA);
      for (int i = 0; i <= body.length; i++) {
         int value = i < body.length ? body[i] & 0xFF : sum(body, body.length) & 0xFF;
         if (value == 0xAA || value == 0x55 || value == 0xA5) {
            frame.write(0xA5);
         }
         frame.write(value);
      }
      frame.write(0x55);
      frame.write(0x55);
      byte[] bytes = frame.toByteArray();
      if (DevOptions.isInmotionLogTx()) {
         AppLog.d("InMotion TX > %s", Bytes.hexDump(bytes, false, 16));
      }
      write(bytes, 0, 0, null);
   }

   private static int sum(byte[] bytes, int length) {
      int sum = 0;
      for (int i = 0; i < length; i++) {
         sum += bytes[i] & 0xFF;
      }
      return sum;
   }

   private void clearValues() {
      this.handler.removeCallbacks(this.pollRunnable);
      this.received.reset();
      this.escaped = false;
      this.lastMark = 0;
      this.pollCount = 0;
      this.modelName = null;
      this.serialNumber = null;
      this.version = null;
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

   private void commandNotKnown(String command) {
      AppLog.warn("InMotion " + command + " is not sent: its frame is not known");
   }

   public void setPassword(String password) {
      this.password = password;
   }

   public void sendHorn() {
      send(ID_PLAY_SOUND, new byte[]{0x18, 0, 0, 0, 0, 0, 0, 0}, 0);
   }

   public void powerOff() {
      commandNotKnown("power off");
   }

   /** The lock is kept and reported; the older wheels' lock frame is not known, so none is sent. */
   @Override
   public void setLocked(boolean locked) {
      commandNotKnown("lock");
      super.setLocked(locked);
   }

   public Boolean isLightOn() {
      return this.lightOn;
   }

   public void setLight(boolean on) {
      setHeadlight(on, null);
   }

   public void setHeadlight(boolean on, ActionListener callback) {
      send(ID_LIGHT, new byte[]{(byte) (on ? 1 : 0), 0, 0, 0, 0, 0, 0, 0}, 0);
      Boolean old = this.lightOn;
      this.lightOn = on;
      notifyChanged("headlight", old, this.lightOn);
   }


   public Boolean isHandleButtonEnabled() {
      return this.handleButtonEnabled;
   }

   public void setHandleButton(boolean enabled) {
      send(ID_HANDLE_BUTTON, new byte[]{(byte) (enabled ? 0 : 1), 0, 0, 0, 0, 0, 0, 0}, 0);
      Boolean old = this.handleButtonEnabled;
      this.handleButtonEnabled = enabled;
      notifyChanged("handleButton", old, this.handleButtonEnabled);
   }

   /** RideMode's sub-command 1 takes the limit in 1/1000 km/h. */
   public void setSpeedLimit(int speed) {
      send(ID_RIDE_MODE, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putInt(speed * 1000).array(), 0);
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
