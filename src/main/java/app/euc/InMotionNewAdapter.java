package app.euc;

import android.content.Context;

import logging.AppLog;

/**
 * InMotion (newer models, V11/V12 family) link over the Nordic UART service. The repository holds
 * no frame layout for it, so commands whose bytes it doesn't give are logged, not sent; settings
 * changed here are kept and reported to the property listener under the names BleService stores.
 */
public final class InMotionNewAdapter extends BleConnection {
   public static final InMotionNewAdapter instance = new InMotionNewAdapter();
   private Integer lightMode;
   private Float speedTiltback;
   private String modelName;
   private String serialNumber;
   private String version;
   private String versionBluetooth;
   private String versionInverter;

   private InMotionNewAdapter() {
   }

   @Override
   public void onDataReceived(Context context, byte[] data) {
   }

   public void sendHorn() {
      AppLog.warn("InMotion horn is not sent: its frame is not known");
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
      setHeadlightV12(on ? 1 : 0, callback);
   }

   public void setHeadlightV12(int mode, BleConnection.ActionListener callback) {
      Integer old = this.lightMode;
      this.lightMode = mode;
      notifyChanged("headlight", old, this.lightMode);
   }


   public void setSpeedLimit(int speed) {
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
}
