package app.euc;

import android.content.Context;

import logging.AppLog;

/**
 * InMotion (older models) link. The repository holds no InMotion frame layout, so commands whose
 * bytes it doesn't give are logged, not sent; settings changed here are kept and reported to the
 * property listener under the names BleService stores.
 */
public final class InMotionAdapter extends BleConnection {
   public static final InMotionAdapter instance = new InMotionAdapter();
   private String password;
   private Boolean lightOn;
   private Boolean handleButtonEnabled;
   private Float speedTiltback;
   private String modelName;

   private InMotionAdapter() {
   }

   @Override
   public void onDataReceived(Context context, byte[] data) {
   }

   private void commandNotKnown(String command) {
      AppLog.warn("InMotion " + command + " is not sent: its frame is not known");
   }

   public void setPassword(String password) {
      this.password = password;
   }

   public void sendHorn() {
      commandNotKnown("horn");
   }

   public void powerOff() {
      commandNotKnown("power off");
   }

   public Boolean isLightOn() {
      return this.lightOn;
   }

   public void setLight(boolean on) {
      setHeadlight(on, null);
   }

   public void setHeadlight(boolean on, ActionListener callback) {
      Boolean old = this.lightOn;
      this.lightOn = on;
      notifyChanged("headlight", old, this.lightOn);
   }


   public Boolean isHandleButtonEnabled() {
      return this.handleButtonEnabled;
   }

   public void setHandleButton(boolean enabled) {
      Boolean old = this.handleButtonEnabled;
      this.handleButtonEnabled = enabled;
      notifyChanged("handleButton", old, this.handleButtonEnabled);
   }

   public void setSpeedLimit(int speed) {
      Float old = this.speedTiltback;
      this.speedTiltback = (float) speed;
      notifyChanged("speedTiltback", old, this.speedTiltback);
   }

   public String getModelName() {
      return this.modelName;
   }
}
