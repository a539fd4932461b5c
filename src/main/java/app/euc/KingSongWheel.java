package app.euc;

import android.content.Context;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.Consumer;

import mock.BatteryStats;

/**
 * KingSong link (service ffe0, characteristic ffe1). Every frame, either way, is 20 bytes:
 * AA 55 | data in bytes 2..15 | type (16) | 14 (17, in the app's requests) | 5A 5A. Words are
 * little-endian; a distance is in metres in two words, the high word first.
 * <p>
 * From the wheel: A9 live data (voltage/100 @2, speed/100 @4, total distance @6, current/100 @10,
 * temperature/100 @12, riding mode @14 when byte 15 is E0); B9 (trip distance @2, charging @13);
 * BB name ("KS-S22-0205": model KS-S22, firmware 2.05); B3 serial (17 characters in 2..15 and
 * 17..19); B5 and A4 speed alerts 1..3 and tiltback (@4, @6, @8, @10); F5 CPU load (@14) and PWM
 * output (@15: the safety margin is what the output leaves); F6 speed limit/100 @2.
 * To the wheel: 9B name, 98 alerts, 63 serial, 85 alerts and tiltback (@2, @4, @6, @8; the wheel
 * answers A4), 88 horn, 73 light (12 + mode @2, 01 @3), 53 strobe, 89 calibration, 40 power off.
 * The lock (5D), lift sensor (7E), media key (5C) and password frames (41 set: four digits @2;
 * 42 clear: the old password, four digits or the 17-character serial, laid out like the serial)
 * are this project's choice, not checked on a wheel. The wheel answers 73, 53, 5D, 7E, 41 and 42
 * with the same type and the value it applied at 2 (for a password, 1 when it took it); each
 * answer updates the field and reaches the property listener.
 * <p>
 * The connected listener fires once the name has arrived. Each live frame asks for the first of
 * name, alerts and serial still unknown, then fires the update listener, as each B9 frame does.
 * The battery level comes from the voltage through the connection's battery model.
 */
public final class KingSongWheel extends FirmwareConnection {
   public static final KingSongWheel instance = new KingSongWheel();

   private static final int LIVE = 0xA9;
   private static final int TRIP = 0xB9;
   private static final int NAME = 0xBB;
   private static final int SERIAL = 0xB3;
   private static final int ALERTS = 0xB5;
   private static final int ALERTS_SET = 0xA4;
   private static final int LOAD = 0xF5;
   private static final int SPEED_LIMIT = 0xF6;
   private static final int REQUEST_NAME = 0x9B;
   private static final int REQUEST_ALERTS = 0x98;
   private static final int REQUEST_SERIAL = 0x63;
   private static final int SET_ALERTS = 0x85;
   private static final int HORN = 0x88;
   private static final int LIGHT = 0x73;
   private static final int STROBE = 0x53;
   private static final int CALIBRATE = 0x89;
   private static final int POWER_OFF = 0x40;
   private static final int LOCK = 0x5D;
   private static final int LIFT_SENSOR = 0x7E;
   private static final int MEDIA_KEY = 0x5C;
   private static final int PASSWORD_SET = 0x41;
   private static final int PASSWORD_CLEAR = 0x42;

   public enum KingSongMediaKey {
      PREVIOUS_SONG,
      NEXT_SONG,
      VOLUME_DOWN,
      VOLUME_UP
   }

   public enum KingSongEvent {
      WRITE_PASSWORD_CLEAR,
      WRITE_PASSWORD_SET,
      UPDATE_DATA
   }

   private String password;
   private Runnable onPasswordClear;
   private Runnable onPasswordSet;
   private Consumer<KingSongEvent> onKingSongEvent;
   private String modelName;
   private String firmwareVersion;
   private Integer headlightMode;
   private Boolean headlightFlashing;
   private Boolean liftSensorEnabled;
   private Integer speedAlert1;
   private Integer speedAlert2;
   private Integer speedAlert3;
   private Integer tiltbackSpeed;
   private Integer lastSpeedLimit;
   private Integer autoOffTime;
   private Integer chargingLimit;
   private Integer displayContent;
   private Integer displayMode;
   private Integer headlightBrightness;
   private Boolean magicLight;
   private Integer magicLightMode;
   private Boolean spectraLight;
   private Integer spectraLightMode;
   private Integer color1;
   private Integer color2;
   private Integer color3;
   private Integer color4;
   private Boolean voiceMessages;
   private Boolean bluetoothAudio;
   private Integer ridingMode;
   private Float pedalsTilt;
   private Float lateralTiltLimit;
   private Integer liftSensorMode;
   private Integer speedLimit;
   private Integer chargingState;
   private Boolean fault;
   private Boolean hallSensorFault;
   private Boolean imuFault;
   private Boolean motorFault;
   private Boolean overloadFault;
   private Boolean overtemperatureFault;
   private Boolean serialNumberFault;
   private Float safetyMargin;
   private Integer cpuLoad;
   private Float speed;
   private Float voltage;
   private Float current;
   private Float temperature;
   private Float totalDistance;
   private Float tripDistance;
   private Integer batteryLevel;
   private String serialNumber;
   /** The password a set frame carries, kept until the wheel answers. */
   private String pendingPassword;
   /** The new password of a change, set once the wheel has taken the old one off. */
   private String passwordAfterClear;

   private KingSongWheel() {
   }

   @Override
   public void onBleConnected(Context context, String bdAddr, String bdName) {
      super.onBleConnected(context, bdAddr, bdName);
      // Nothing of the wheel before carries over, so its first reports come with null old values.
      this.modelName = this.firmwareVersion = this.serialNumber = null;
      this.speedAlert1 = this.speedAlert2 = this.speedAlert3 = this.tiltbackSpeed = null;
      this.headlightMode = null;
      this.headlightFlashing = this.liftSensorEnabled = null;
      send(REQUEST_NAME);
      recoverFailedTransfer("kingsong");
   }

   @Override
   public void onDataReceived(Context context, byte[] data) {
      if (data.length < 20 || data[0] != (byte) 0xAA || data[1] != 0x55) {
         return;
      }

      ByteBuffer frame = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
      switch (data[16] & 0xFF) {
         case LIVE -> onLiveData(frame);
         case TRIP -> {
            this.tripDistance = distance(frame, 2);
            this.chargingState = data[13] & 0xFF;
            if (getUpdateListener() != null) {
               getUpdateListener().onUpdate();
            }
         }
         case NAME -> onName(data);
         case SERIAL -> {
            byte[] serial = Arrays.copyOfRange(data, 2, 19);
            System.arraycopy(data, 17, serial, 14, 3);
            this.serialNumber = new String(serial, StandardCharsets.US_ASCII).trim();
         }
         case ALERTS, ALERTS_SET -> {
            this.speedAlert1 = update("speedAlert1", this.speedAlert1, data[4] & 0xFF);
            this.speedAlert2 = update("speedAlert2", this.speedAlert2, data[6] & 0xFF);
            this.speedAlert3 = update("speedAlert3", this.speedAlert3, data[8] & 0xFF);
            this.tiltbackSpeed = update("tiltbackSpeed", this.tiltbackSpeed, data[10] & 0xFF);
         }
         case LOAD -> {
            this.cpuLoad = data[14] & 0xFF;
            this.safetyMargin = 100f - (data[15] & 0xFF);
         }
         case SPEED_LIMIT -> this.speedLimit = Math.round((frame.getShort(2) & 0xFFFF) / 100f);
         case LIGHT -> this.headlightMode = update("headlightMode", this.headlightMode, (data[2] & 0xFF) - 0x12);
         case STROBE -> this.headlightFlashing = update("headlightFlashing", this.headlightFlashing, data[2] != 0);
         case LIFT_SENSOR -> this.liftSensorEnabled = update("liftSensor", this.liftSensorEnabled, data[2] != 0);
         case LOCK -> super.setLocked(data[2] != 0);
         case PASSWORD_SET -> onPasswordSetAnswer(data[2] != 0);
         case PASSWORD_CLEAR -> onPasswordClearAnswer(data[2] != 0);
         default -> {
         }
      }
   }

   private void onLiveData(ByteBuffer frame) {
      this.voltage = (frame.getShort(2) & 0xFFFF) / 100f;
      this.speed = Math.abs(frame.getShort(4)) / 100f;
      this.totalDistance = distance(frame, 6);
      this.current = frame.getShort(10) / 100f;
      this.temperature = frame.getShort(12) / 100f;
      if ((frame.get(15) & 0xFF) == 0xE0) {
         this.ridingMode = frame.get(14) & 0xFF;
      }

      BatteryStats battery = getBatteryModel();
      this.batteryLevel = battery != null ? battery.getLevel(this.voltage) : null;

      // One request a frame: the wheel gets the next only after it has had time for the last.
      if (this.modelName == null) {
         send(REQUEST_NAME);
      } else if (this.speedAlert1 == null) {
         send(REQUEST_ALERTS);
      } else if (this.serialNumber == null) {
         send(REQUEST_SERIAL);
      }

      if (getUpdateListener() != null) {
         getUpdateListener().onUpdate();
      }
   }

   private void onName(byte[] data) {
      boolean identified = this.modelName != null;
      int end = 2;
      while (end < 16 && data[end] != 0) {
         end++;
      }

      String name = new String(data, 2, end - 2, StandardCharsets.US_ASCII).trim();
      int dash = name.lastIndexOf('-');
      String version = dash > 0 ? name.substring(dash + 1) : "";
      if (version.matches("\\d+")) {
         this.modelName = name.substring(0, dash);
         int number = Integer.parseInt(version);
         this.firmwareVersion = String.format(Locale.US, "%d.%02d", number / 100, number % 100);
      } else {
         this.modelName = name;
      }

      if (!identified && getConnectedListener() != null) {
         getConnectedListener().onConnected();
      }
   }

   /** Metres in two words, the high word first, as km. */
   private static float distance(ByteBuffer frame, int offset) {
      long metres = (frame.getShort(offset) & 0xFFFFL) << 16 | (frame.getShort(offset + 2) & 0xFFFF);
      return metres / 1000f;
   }

   private <T> T update(String name, T oldValue, T newValue) {
      notifyChanged(name, oldValue, newValue);
      return newValue;
   }

   private static byte[] frame(int type, int... data) {
      byte[] frame = new byte[20];
      frame[0] = (byte) 0xAA;
      frame[1] = 0x55;
      for (int i = 0; i < data.length; i++) {
         frame[2 + i] = (byte) data[i];
      }
      frame[16] = (byte) type;
      frame[17] = 0x14;
      frame[18] = 0x5A;
      frame[19] = 0x5A;
      return frame;
   }

   private boolean send(int type, int... data) {
      return write(frame(type, data), 0, 0, null);
   }

   /** Up to 17 characters, laid out like the serial: 2..15, then 17..19. */
   private boolean sendText(int type, String text) {
      byte[] frame = frame(type);
      byte[] chars = text.getBytes(StandardCharsets.US_ASCII);
      System.arraycopy(chars, 0, frame, 2, Math.min(chars.length, 14));
      if (chars.length > 14) {
         System.arraycopy(chars, 14, frame, 17, Math.min(chars.length - 14, 3));
      }
      return write(frame, 0, 0, null);
   }

   /**
    * Before the connection is up this is the password stored for the wheel; on a connected wheel it
    * sets a new one, which is kept once the wheel has taken it.
    */
   public void setPassword(String password) {
      if (!isConnected()) {
         this.password = password;
         return;
      }

      this.pendingPassword = password;
      if (!sendText(PASSWORD_SET, password)) {
         onPasswordSetAnswer(false);
      }
   }

   /** Takes the old password off, then sets the new one. */
   public void setPassword(String newPassword, String oldPassword) {
      this.passwordAfterClear = newPassword;
      if (!sendText(PASSWORD_CLEAR, oldPassword)) {
         onPasswordClearAnswer(false);
      }
   }

   public void clearPassword(String oldPassword) {
      setPassword(null, oldPassword);
   }

   private void onPasswordSetAnswer(boolean taken) {
      if (taken) {
         this.password = this.pendingPassword;
         if (this.onPasswordSet != null) {
            this.onPasswordSet.run();
         }
      } else if (this.onKingSongEvent != null) {
         this.onKingSongEvent.accept(KingSongEvent.WRITE_PASSWORD_SET);
      }
   }

   private void onPasswordClearAnswer(boolean taken) {
      String next = this.passwordAfterClear;
      this.passwordAfterClear = null;
      if (taken) {
         this.password = null;
         if (next != null) {
            setPassword(next);
         } else if (this.onPasswordClear != null) {
            this.onPasswordClear.run();
         }
      } else if (this.onKingSongEvent != null) {
         this.onKingSongEvent.accept(next != null ? KingSongEvent.WRITE_PASSWORD_SET : KingSongEvent.WRITE_PASSWORD_CLEAR);
      }
   }

   public String getPassword() {
      return this.password;
   }

   public void setOnPasswordClear(Runnable listener) {
      this.onPasswordClear = listener;
   }

   public void setOnPasswordSet(Runnable listener) {
      this.onPasswordSet = listener;
   }

   public void setOnKingSongEvent(Consumer<KingSongEvent> listener) {
      this.onKingSongEvent = listener;
   }

   public boolean isBusy() {
      return isFirmwareUpdating();
   }

   public void sendHorn() {
      send(HORN);
   }

   public void powerOff() {
      send(POWER_OFF);
   }

   public void calibrate() {
      send(CALIBRATE);
   }

   /** Asks for the speed alerts and tiltback again. */
   public void refreshData() {
      send(REQUEST_ALERTS);
   }

   public void sendMediaKey(KingSongMediaKey key) {
      send(MEDIA_KEY, key.ordinal());
   }

   /** The alerts and tiltback change when the wheel answers. */
   public void sendSpeedLimits(int alert1, int alert2, int alert3, int tiltback, Integer previousLimit) {
      this.lastSpeedLimit = tiltback;
      send(SET_ALERTS, alert1, 0, alert2, 0, alert3, 0, tiltback);
   }

   public Integer getLastSpeedLimit() {
      return this.lastSpeedLimit;
   }

   public Integer getHeadlightMode() {
      return this.headlightMode;
   }

   /** The mode changes when the wheel answers; so do the strobe, lift sensor and lock below. */
   public void setHeadlightMode(int mode) {
      send(LIGHT, 0x12 + mode, 0x01);
   }

   public Boolean isHeadlightFlashing() {
      return this.headlightFlashing;
   }

   public void setHeadlightFlashing(boolean flashing) {
      send(STROBE, flashing ? 1 : 0);
   }


   public Boolean isLiftSensorEnabled() {
      return this.liftSensorEnabled;
   }

   public void setLiftSensor(boolean enabled) {
      send(LIFT_SENSOR, enabled ? 1 : 0);
   }

   @Override
   public void setLocked(boolean locked) {
      send(LOCK, locked ? 1 : 0);
   }

   public boolean updateFirmware(File file) {
      return sendFirmware(file);
   }

   public boolean writeFirmware(File file) {
      return sendFirmware(file);
   }

   public String getModelName() {
      return this.modelName;
   }

   public String getFirmwareVersion() {
      return this.firmwareVersion;
   }

   public Integer getAutoOffTime() { return this.autoOffTime; }
   public Integer getChargingLimit() { return this.chargingLimit; }
   public Integer getDisplayContent() { return this.displayContent; }
   public Integer getDisplayMode() { return this.displayMode; }
   public Integer getHeadlightBrightness() { return this.headlightBrightness; }
   public Boolean isMagicLight() { return this.magicLight; }
   public Integer getMagicLightMode() { return this.magicLightMode; }
   public Boolean isSpectraLight() { return this.spectraLight; }
   public Integer getSpectraLightMode() { return this.spectraLightMode; }
   public Integer getColor1() { return this.color1; }
   public Integer getColor2() { return this.color2; }
   public Integer getColor3() { return this.color3; }
   public Integer getColor4() { return this.color4; }
   public Boolean isVoiceMessages() { return this.voiceMessages; }
   public Boolean isBluetoothAudio() { return this.bluetoothAudio; }
   public Integer getRidingMode() { return this.ridingMode; }
   public Float getPedalsTilt() { return this.pedalsTilt; }
   public Float getLateralTiltLimit() { return this.lateralTiltLimit; }
   public Integer getLiftSensorMode() { return this.liftSensorMode; }
   public Integer getSpeedAlert1() { return this.speedAlert1; }
   public Integer getSpeedAlert2() { return this.speedAlert2; }
   public Integer getSpeedAlert3() { return this.speedAlert3; }
   public Integer getTiltbackSpeed() { return this.tiltbackSpeed; }
   public Integer getSpeedLimit() { return this.speedLimit; }
   public Integer getChargingState() { return this.chargingState; }
   public Boolean isFault() { return this.fault; }
   public Boolean isHallSensorFault() { return this.hallSensorFault; }
   public Boolean isImuFault() { return this.imuFault; }
   public Boolean isMotorFault() { return this.motorFault; }
   public Boolean isOverloadFault() { return this.overloadFault; }
   public Boolean isOvertemperatureFault() { return this.overtemperatureFault; }
   public Boolean isSerialNumberFault() { return this.serialNumberFault; }
   public Float getSafetyMargin() { return this.safetyMargin; }
   public Integer getCpuLoad() { return this.cpuLoad; }
   public Float getSpeed() { return this.speed; }
   public Float getVoltage() { return this.voltage; }
   public Float getCurrent() { return this.current; }
   public Float getTemperature() { return this.temperature; }
   public Float getTotalDistance() { return this.totalDistance; }
   public Float getTripDistance() { return this.tripDistance; }
   public Integer getBatteryLevel() { return this.batteryLevel; }
   public String getSerialNumber() { return this.serialNumber; }
}
