package app.euc;

import android.app.Activity;
import android.content.Context;

import java.io.File;

import logging.AppLog;
import net.pelbetor.eucworld.Settings;

/**
 * Gotway (Begode) link. The repository holds no Gotway frame layout, so received frames are only
 * kept and commands whose bytes it doesn't give are logged, not sent; settings are kept and
 * reported to the property listener under the names BleService stores.
 */
public final class GotwayProtocol extends FirmwareConnection {
   public static final GotwayProtocol instance = new GotwayProtocol();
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
   private String modelName;
   private String brandName;
   private String firmwareVersion;

   private GotwayProtocol() {
   }

   @Override
   public void onDataReceived(Context context, byte[] data) {
      this.lastFrame = data.clone();
   }

   /** The frame the DevOptions simulation feeds back: the last one the wheel sent. */
   public byte[] buildHandshakeFrame() {
      return this.lastFrame.clone();
   }

   private void commandNotKnown(String command) {
      AppLog.warn("Gotway " + command + " is not sent: its frame is not known");
   }

   public void sendBeepCommand() {
      commandNotKnown("beep");
   }

   public void runCalibration() {
      commandNotKnown("calibration");
   }

   public Integer getHeadlightMode() {
      return this.headlightMode;
   }

   public void setHeadlightMode(int mode) {
      Integer old = this.headlightMode;
      this.headlightMode = mode;
      notifyChanged("headlightMode", old, this.headlightMode);
   }

   public Integer getLedMode() {
      return this.ledMode;
   }

   public void setLedMode(int mode) {
      Integer old = this.ledMode;
      this.ledMode = mode;
      notifyChanged("ledMode", old, this.ledMode);
   }

   public void setSpeedTiltbackAndSend(int speed) {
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

   /** Takes the model picked for this device (FirmwareDialogs stores its name and id). */
   public void loadEucById(Context context, long id) {
      this.eucId = id;
      this.modelName = Settings.getDeviceString(getDeviceAddress(), "model", this.modelName);
   }

   public void applyModel(Activity activity, long id) {
      this.eucId = id;
   }

   public String getModelName() {
      return this.modelName;
   }

   public String getBrandName() {
      return this.brandName;
   }

   public String getGotwayFirmwareVersion() {
      return this.firmwareVersion;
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
      this.lastFrame = new byte[0];
      this.headlightMode = null;
      this.ledMode = null;
      this.speedTiltback = null;
      this.firmwareVersion = null;
   }
}
