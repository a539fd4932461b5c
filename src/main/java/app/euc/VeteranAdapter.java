package app.euc;

import android.content.Context;

import java.io.File;

import logging.AppLog;

/**
 * Veteran link, reached from Gotway's wheel-type detection. The repository holds no Veteran
 * telemetry layout, so the last frame is only kept (DevOptions simulation replays it) and commands
 * whose bytes it doesn't give are logged, not sent.
 */
public final class VeteranAdapter extends FirmwareConnection {
   public static final VeteranAdapter instance = new VeteranAdapter();
   private byte[] lastFrame = new byte[0];
   private Integer lightMode;
   private Float speedLimit;
   private String modelName;

   private VeteranAdapter() {
   }

   @Override
   public void onDataReceived(Context context, byte[] data) {
      this.lastFrame = data.clone();
   }

   public byte[] getLastFrame() {
      return this.lastFrame.clone();
   }

   private void commandNotKnown(String command) {
      AppLog.warn("Veteran " + command + " is not sent: its frame is not known");
   }

   public boolean isHornActive() {
      return false;
   }

   public void sendHorn() {
      commandNotKnown("horn");
   }

   public boolean canPowerOff() {
      return isConnected();
   }

   public void powerOffDelayed() {
      commandNotKnown("delayed power off");
   }

   public Integer getLightMode() {
      return this.lightMode;
   }

   public void setLightMode(int mode) {
      Integer old = this.lightMode;
      this.lightMode = mode;
      notifyChanged("headlightMode", old, this.lightMode);
   }

   public void setSpeedLimit(int speed) {
      Float old = this.speedLimit;
      this.speedLimit = (float) speed;
      notifyChanged("speedLimit", old, this.speedLimit);
   }

   public boolean startFirmwareTransfer(File file) {
      return sendFirmware(file);
   }

   public String getModelName() {
      return this.modelName;
   }

   @Override
   public void onDisconnected() {
      super.onDisconnected();
      this.lastFrame = new byte[0];
      this.lightMode = null;
      this.speedLimit = null;
   }
}
