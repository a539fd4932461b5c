package app.euc;

import android.content.Context;

import java.io.File;
import java.util.function.Consumer;

import logging.AppLog;

/**
 * KingSong link. The repository holds no KingSong frame layout, so the values below stay unknown
 * (null) until a decoder fills them, and commands whose bytes it doesn't give are logged, not sent.
 * Settings changed through this class are kept and reported to the property listener.
 */
public final class KingSongWheel extends FirmwareConnection {
   public static final KingSongWheel instance = new KingSongWheel();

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

   private KingSongWheel() {
   }

   @Override
   public void onDataReceived(Context context, byte[] data) {
   }

   private void commandNotKnown(String command) {
      AppLog.warn("KingSong " + command + " is not sent: its frame is not known");
   }

   public void setPassword(String password) {
      this.password = password;
   }

   public void setPassword(String newPassword, String oldPassword) {
      commandNotKnown("password change");
   }

   public void clearPassword(String oldPassword) {
      commandNotKnown("password clear");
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
      commandNotKnown("horn");
   }

   public void powerOff() {
      commandNotKnown("power off");
   }

   public void calibrate() {
      commandNotKnown("calibration");
   }

   public void refreshData() {
      commandNotKnown("data request");
   }

   public void sendMediaKey(KingSongMediaKey key) {
      commandNotKnown("media key " + key);
   }

   public void sendSpeedLimits(int alert1, int alert2, int alert3, int tiltback, Integer previousLimit) {
      this.speedAlert1 = alert1;
      this.speedAlert2 = alert2;
      this.speedAlert3 = alert3;
      this.tiltbackSpeed = tiltback;
      this.lastSpeedLimit = tiltback;
      commandNotKnown("speed limits");
   }

   public Integer getLastSpeedLimit() {
      return this.lastSpeedLimit;
   }

   public Integer getHeadlightMode() {
      return this.headlightMode;
   }

   public void setHeadlightMode(int mode) {
      Integer old = this.headlightMode;
      this.headlightMode = mode;
      notifyChanged("headlightMode", old, this.headlightMode);
   }

   public Boolean isHeadlightFlashing() {
      return this.headlightFlashing;
   }

   public void setHeadlightFlashing(boolean flashing) {
      Boolean old = this.headlightFlashing;
      this.headlightFlashing = flashing;
      notifyChanged("headlightFlashing", old, this.headlightFlashing);
   }


   public Boolean isLiftSensorEnabled() {
      return this.liftSensorEnabled;
   }

   public void setLiftSensor(boolean enabled) {
      Boolean old = this.liftSensorEnabled;
      this.liftSensorEnabled = enabled;
      notifyChanged("liftSensor", old, this.liftSensorEnabled);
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
}
