package app.euc;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import logging.AppLog;
import mock.UpdateController;
import net.pelbetor.eucworld.Settings;

/**
 * Wheel link that can take a firmware image (Gotway, KingSong, Veteran). The image goes out
 * through the chunked write queue; its progress, end and failure reach the firmware listeners
 * that BleService turns into firmwareUpdate* broadcasts. A transfer that broke off is kept per
 * wheel until a transfer to it ends, so the wheel's firmware is recovered when it connects again.
 */
public abstract class FirmwareConnection extends BleConnection {
   /** Per-wheel setting: set by a transfer that broke off, removed when a transfer ends. */
   private static final String TRANSFER_FAILED = "firmware_transfer_failed";
   private ActionListener firmwareUpdateStartedListener;
   private ProgressListener firmwareUpdateProgressListener;
   private ActionListener firmwareUpdateFinishedListener;
   private StatusListener firmwareUpdateErrorListener;
   private boolean firmwareUpdating;
   private boolean highTransferRate;

   public final void setFirmwareUpdateStartedListener(ActionListener listener) {
      this.firmwareUpdateStartedListener = listener;
   }

   public final void setFirmwareUpdateProgressListener(ProgressListener listener) {
      this.firmwareUpdateProgressListener = listener;
   }

   public final void setFirmwareUpdateFinishedListener(ActionListener listener) {
      this.firmwareUpdateFinishedListener = listener;
   }

   public final void setFirmwareUpdateErrorListener(StatusListener listener) {
      this.firmwareUpdateErrorListener = listener;
   }

   public final boolean isFirmwareUpdating() {
      return this.firmwareUpdating;
   }

   /**
    * A high transfer rate sends every chunk but the last without waiting for a write response.
    */
   public final void setHighTransferRate(boolean highTransferRate) {
      this.highTransferRate = highTransferRate;
   }

   /**
    * Starts sending the image; false when it can't be read, the link is down or a write is
    * already running.
    */
   protected final boolean sendFirmware(File file) {
      byte[] image;
      try {
         image = Files.readAllBytes(file.toPath());
      } catch (IOException | RuntimeException e) {
         AppLog.exception(e);
         reportError(UpdateController.UpdateError.FAILED_START);
         return false;
      }

      setBypassQueue(false);
      setAckRequired(!this.highTransferRate);
      this.firmwareUpdating = true;
      if (this.firmwareUpdateStartedListener != null) {
         this.firmwareUpdateStartedListener.onAction();
      }

      if (!write(image, 0, 0, null)) {
         reportError(UpdateController.UpdateError.INVALID_STATE);
         return false;
      }
      return true;
   }

   private void endTransfer() {
      this.firmwareUpdating = false;
      setBypassQueue(true);
   }

   private void reportError(UpdateController.UpdateError error) {
      endTransfer();
      if (error == UpdateController.UpdateError.FAILED_TRANSFER) {
         Settings.setDeviceBoolean(getDeviceAddress(), TRANSFER_FAILED, true);
      }
      if (this.firmwareUpdateErrorListener != null) {
         this.firmwareUpdateErrorListener.onStatus(error);
      }
   }

   @Override
   protected void onWriteChunk(Context context, int bytesWritten, int bytesTotal, Object arg) {
      if (this.firmwareUpdating && this.firmwareUpdateProgressListener != null) {
         this.firmwareUpdateProgressListener.onProgress(bytesWritten, bytesTotal);
      }
   }

   @Override
   protected void onChunkSent(Context context, Object arg) {
      if (this.firmwareUpdating) {
         endTransfer();
         Settings.removeDeviceKey(getDeviceAddress(), TRANSFER_FAILED);
         if (this.firmwareUpdateFinishedListener != null) {
            this.firmwareUpdateFinishedListener.onAction();
         }
      }
   }

   @Override
   protected void onWriteError(int type, Object arg) {
      super.onWriteError(type, arg);
      if (this.firmwareUpdating) {
         reportError(UpdateController.UpdateError.FAILED_TRANSFER);
      }
   }

   /**
    * On connecting to a wheel whose last transfer broke off, hands its address and make to the
    * message listener (BleService's firmware recovery); false when there is nothing to recover.
    */
   protected final boolean recoverFailedTransfer(String make) {
      if (!Settings.getDeviceBoolean(getDeviceAddress(), TRANSFER_FAILED, false) || getMessageListener() == null) {
         return false;
      }
      getMessageListener().onMessage(getDeviceAddress(), make, null);
      return true;
   }

   @Override
   public void onConnectionLost() {
      if (this.firmwareUpdating) {
         reportError(UpdateController.UpdateError.FAILED_TRANSFER);
      }
      super.onConnectionLost();
   }

   @Override
   public void onDisconnected() {
      if (this.firmwareUpdating) {
         reportError(UpdateController.UpdateError.FAILED_TRANSFER);
      }
      super.onDisconnected();
   }
}
