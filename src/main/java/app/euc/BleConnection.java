/*
 * Abstract base for a wheel connection. onBleConnected stores the device identity and a battery
 * model, and onConnectionLost and onDisconnected tear that state down. It also holds the listener
 * slots that subclasses and callers share, and runs one outgoing write at a time. With bypassQueue
 * set, write() hands the whole array to the WriteListener in a single call. Otherwise the buffer
 * is kept in pendingBuffer and sent in 20-byte slices by flushNextChunk, and each slice arms a 2 s
 * timeout. The transport answers through onWriteProgress, which cancels the timeout and either
 * sends the next slice, finishes the write (onChunkSent, then onWriteDone after retryDelay), or
 * aborts it through onWriteError.
 */
package app.euc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.garmin.android.connectiq.exception.InvalidStateException;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.reflect.KProperty;

import net.pelbetor.eucworld.Settings;

import logging.AppLog;

import mock.BatteryStats;
import mock.UpdateController;

public abstract class BleConnection {
   public static final BleConnection.Companion Companion = new BleConnection.Companion(null);
   /**
    * Caller's token from write(). It is handed back to onWriteChunk, onChunkSent, onWriteError and
    * onWriteDone, and it outlives the buffer so the delayed onWriteDone still receives it. Errors,
    * timeouts, cancelRetry and reset clear it.
    */
   private Object pendingArg = null;
   /**
    * Starts true. Until a subclass calls setBypassQueue(false), write() passes the whole array to
    * the listener at once and onWriteProgress returns without doing anything.
    */
   private boolean bypassQueue = true;
   private boolean connected;
   private String deviceAddress;
   private String deviceName;
   private BatteryStats batteryModel;
   private final Handler handler;
   private final Runnable timeoutRunnable;
   private final Runnable retryRunnable;
   /**
    * Non-null while a queued write is in progress; write() refuses a new buffer until this is back
    * to null.
    */
   private byte[] pendingBuffer;
   private int writeOffset;
   /**
    * Milliseconds between the end of the last slice and onWriteDone. A value of 0 or less means
    * onWriteDone is not scheduled for that write.
    */
   private int retryDelay;
   /**
    * Milliseconds each slice waits on the handler before it is sent; 0 sends it at once.
    */
   private int writeDelayMs;
   /**
    * When set, every slice is sent with write type 0, including the ones that would otherwise get
    * type 2.
    */
   private boolean ackRequired;
   private WriteListener writeListener;
   private WheelTypeListener wheelTypeListener;
   private ConnectedListener connectedListener;
   private StatusListener statusListener;
   /**
    * Null until the first setLocked call, so the first value set always counts as a change for the
    * property listener.
    */
   private Boolean locked;
   private ResetListener resetListener;
   private ProgressListener progressListener;
   private MessageListener messageListener;
   private ReadyListener readyListener;
   private PropertyListener propertyListener;
   private UpdateListener updateListener;
   private BaseListener baseListener;

   /**
    * The two runnables are stored once so that the same instances can later be removed from the
    * handler; a new lambda per post could not be cancelled.
    */
   public BleConnection() {
      this.deviceAddress = "";
      this.deviceName = "";
      this.handler = new Handler(Looper.getMainLooper());
      BleConnection self = this;
      this.timeoutRunnable = () -> handleWriteTimeout(self);
      this.retryRunnable = () -> handleWriteDone(self);
   }

   /**
    * Runs when no onWriteProgress call arrives within 2 s of a slice being sent. It drops the rest
    * of the buffer, reports code 2 with the caller's token, then forgets the token, so the next
    * write() is accepted.
    */
   private static final void handleWriteTimeout(BleConnection connection) {
      Intrinsics.checkNotNullParameter(connection, "this$0");
      connection.pendingBuffer = null;
      connection.writeOffset = 0;
      connection.onWriteError(2, connection.pendingArg);
      connection.pendingArg = null;
   }

   /**
    * Fires retryDelay ms after the final slice. Unlike the timeout it leaves pendingArg set;
    * cancelRetry or the next write() clears it.
    */
   private static final void handleWriteDone(BleConnection connection) {
      Intrinsics.checkNotNullParameter(connection, "this$0");
      connection.onWriteDone(connection.pendingArg);
   }

   /**
    * Default-argument bridge in which each set bit in mask swaps one argument for its default: bit
    * 2 gives retryDelay 0, bit 4 gives delayMs 0, bit 8 gives arg null. data has no default, and a
    * non-null superCall is refused.
    */
   public static boolean write$default(BleConnection connection, byte[] data, int retryDelay, int delayMs, Object arg, int mask, Object superCall) {
      if (superCall != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: write");
      } else {
         if ((mask & 2) != 0) {
            retryDelay = 0;
         }

         if ((mask & 4) != 0) {
            delayMs = 0;
         }

         if ((mask & 8) != 0) {
            arg = null;
         }

         return connection.write(data, retryDelay, delayMs, arg);
      }
   }

   /**
    * Sends the next slice of pendingBuffer and returns true. Once the offset has reached the end,
    * it clears the buffer and returns false, and it also returns false when there is no buffer.
    * Example with 50 bytes and ackRequired false: slices 0-20 and 20-40 go out with type 2 because
    * bytes remain after them, slice 40-50 goes out with type 0, and the following call finds 0
    * bytes left and ends the write.
    */
   private final boolean flushNextChunk() {
      try {
         byte[] buffer = this.pendingBuffer;
         if (buffer != null) {
            int remaining = buffer.length - this.writeOffset;
            // chunks are at most 20 bytes long
            int chunkSize = RangesKt.coerceAtMost(remaining, 20);
            int writeType;
            if (remaining > chunkSize && !this.ackRequired) {
               writeType = 2;
            } else {
               writeType = 0;
            }

            if (chunkSize > 0) {
               WriteListener listener = this.writeListener;
               // The throw comes before writeOffset advances. The buffer therefore stays pending,
               // and later writes are refused until reset() or a disconnect clears it.
               if (listener == null) {
                  throw new InvalidStateException("bleWriteListener is null");
               }

               // The offset is copied because writeOffset moves on before the chunk is sent.
               // Advanced at queue time, so getBytesWritten counts chunks handed out, not
               // confirmed.
               int offset = this.writeOffset;
               this.writeOffset += chunkSize;
               // With a delay, the 2 s timeout is armed only when sendChunk actually runs, so the
               // wait is not counted against it.
               if (this.writeDelayMs > 0) {
                  this.handler.postDelayed(() -> sendChunk(this, listener, buffer, offset, chunkSize, writeType), (long)this.writeDelayMs);
               } else {
                  this.handler.postDelayed(this.timeoutRunnable, 2000L);
                  // The listener gets a copy of the slice, not the caller's array.
                  listener.onChunkWritten(ArraysKt.copyOfRange(buffer, offset, offset + chunkSize), writeType);
               }

               return true;
            }

            this.pendingBuffer = null;
            this.writeOffset = 0;
         }

         return false;
      } catch (Throwable thrown) {
         // Whatever the body throws, such as the missing-listener exception, reaches write() or
         // onWriteProgress unchanged.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Delayed half of flushNextChunk: it arms the timeout first, then sends the slice whose offset
    * and size were captured when it was queued.
    */
   private static final void sendChunk(BleConnection connection, WriteListener listener, byte[] data, int offset, int size, int writeType) {
      Intrinsics.checkNotNullParameter(connection, "this$0");
      Intrinsics.checkNotNullParameter(listener, "$listener");
      Intrinsics.checkNotNullParameter(data, "$data");
      connection.handler.postDelayed(connection.timeoutRunnable, 2000L);
      listener.onChunkWritten(ArraysKt.copyOfRange(data, offset, size + offset), writeType);
   }

   public final boolean isConnected() {
      return this.connected;
   }

   public final UpdateListener getUpdateListener() {
      return this.updateListener;
   }

   public final WheelTypeListener getWheelTypeListener() {
      return this.wheelTypeListener;
   }

   public final ConnectedListener getConnectedListener() {
      return this.connectedListener;
   }

   public final StatusListener getStatusListener() {
      return this.statusListener;
   }

   public final ResetListener getResetListener() {
      return this.resetListener;
   }

   public final ProgressListener getProgressListener() {
      return this.progressListener;
   }

   public final MessageListener getMessageListener() {
      return this.messageListener;
   }

   public final ReadyListener getReadyListener() {
      return this.readyListener;
   }

   /**
    * During a 50-byte write this reads 20, 40 and then 50 as slices go out, and 0 again once the
    * buffer has been cleared.
    */
   protected final int getBytesWritten() {
      int written;
      if (this.pendingBuffer == null) {
         written = 0;
      } else {
         written = this.writeOffset;
      }

      return written;
   }

   protected final int getBytesTotal() {
      byte[] buffer = this.pendingBuffer;
      int total;
      if (buffer != null) {
         total = buffer.length;
      } else {
         total = 0;
      }

      return total;
   }

   /**
    * Reports to the property listener only when the values differ by equals, with two nulls
    * counting as equal. The reported name is taken from the Kotlin property.
    */
   protected final void notifyChanged(KProperty<?> property, Object oldValue, Object newValue) {
      Intrinsics.checkNotNullParameter(property, "property");
      if (!Intrinsics.areEqual(oldValue, newValue)) {
         PropertyListener listener = this.propertyListener;
         if (listener != null) {
            listener.onPropertyChanged(property.getName(), oldValue, newValue);
         }
      }

   }

   /**
    * The same notification for adapters written in Java, which name the property themselves.
    */
   /** The wheel's lock as the adapters that keep it report it; null until known. */
   public Boolean isLocked() {
      return this.locked;
   }

   /**
    * Example: the first call with false goes from null to false and notifies under the name
    * "lock"; a second call with false notifies nothing.
    */
   public void setLocked(boolean locked) {
      Boolean old = this.locked;
      this.locked = locked;
      notifyChanged("lock", old, this.locked);
   }

   public void setLock(boolean locked) {
      setLocked(locked);
   }

   /**
    * Same equality rule as the KProperty form, except that the name is given as plain text.
    */
   protected final void notifyChanged(String name, Object oldValue, Object newValue) {
      PropertyListener listener = this.propertyListener;
      if (listener != null && !Intrinsics.areEqual(oldValue, newValue)) {
         listener.onPropertyChanged(name, oldValue, newValue);
      }
   }

   public final void setWriteListener(WriteListener listener) {
      this.writeListener = listener;
   }

   public final void setPropertyListener(PropertyListener listener) {
      this.propertyListener = listener;
   }

   public final void setUpdateListener(UpdateListener listener) {
      this.updateListener = listener;
   }

   protected final void setBypassQueue(boolean bypassQueue) {
      this.bypassQueue = bypassQueue;
   }

   public final void setAckRequired(boolean ackRequired) {
      this.ackRequired = ackRequired;
   }

   public final void setWheelTypeListener(WheelTypeListener listener) {
      this.wheelTypeListener = listener;
   }

   public final void setConnectedListener(ConnectedListener listener) {
      this.connectedListener = listener;
   }

   public final void setStatusListener(StatusListener listener) {
      this.statusListener = listener;
   }

   public final void setResetListener(ResetListener listener) {
      this.resetListener = listener;
   }

   public final void setProgressListener(ProgressListener listener) {
      this.progressListener = listener;
   }

   public final void setMessageListener(MessageListener listener) {
      this.messageListener = listener;
   }

   public final void setBaseListener(BaseListener listener) {
      this.baseListener = listener;
   }

   public final void setReadyListener(ReadyListener listener) {
      this.readyListener = listener;
   }

   /**
    * Returns false when not connected or when a queued write is still pending; otherwise it
    * returns true. In bypass mode the array goes out whole with type 0 and no timeout, and true is
    * returned even if no listener is set.
    */
   public final boolean write(byte[] data, int retryDelay, int delayMs, Object arg) {
      Intrinsics.checkNotNullParameter(data, "data");
      boolean isConnected = this.connected;
      boolean started = true;
      if (!isConnected) {
         return false;
      } else if (this.bypassQueue) {
         WriteListener listener = this.writeListener;
         if (listener != null) {
            listener.onChunkWritten(data, 0);
         }

         return true;
      } else {
         if (this.pendingBuffer == null) {
            // cancelRetry clears pendingArg, so it has to run before the new token is stored. It
            // also stops a pending onWriteDone from the previous write from firing with the new
            // token.
            this.cancelRetry();
            this.pendingBuffer = data;
            this.pendingArg = arg;
            this.retryDelay = retryDelay;
            this.writeDelayMs = delayMs;
            // The first slice is sent from here. An empty array ends the write at once, with no
            // progress, sent or done callback.
            this.flushNextChunk();
         } else {
            AppLog.logger.error("Tried to start write, but previous write operation is in progress");
            started = false;
         }

         return started;
      }
   }

   /**
    * Removes every pending callback on this handler. The timeout, any delayed slice and a
    * scheduled onWriteDone are all dropped without an error or done callback.
    */
   public final void reset() {
      this.handler.removeCallbacksAndMessages(null);
      this.pendingBuffer = null;
      this.pendingArg = null;
      this.writeOffset = 0;
   }

   public abstract void onDataReceived(Context context, byte[] data);

   public void onBleConnected(Context context, String bdAddr, String bdName) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(bdAddr, "bdAddr");
      Intrinsics.checkNotNullParameter(bdName, "bdName");
      this.deviceAddress = bdAddr;
      this.deviceName = bdName;
      // Built anew on each connection from the global battery_level setting and from this device's
      // 0% and 100% voltages, looked up by address, each defaulting to 0.
      this.batteryModel = new BatteryStats(context, this, Settings.getIntFromString("battery_level", 0), Settings.getDeviceFloat(bdAddr, "custom_battery_level_0_voltage", 0.0F), Settings.getDeviceFloat(bdAddr, "custom_battery_level_100_voltage", 0.0F));
      this.connected = true;
      AppLog.logger.info("BLE connection with " + bdAddr + " (" + bdName + ") has been estabilished");
   }

   /**
    * Does nothing once already disconnected. Unlike onDisconnected, it keeps the battery model and
    * device identity. Both abandon a queued write without reporting an error.
    */
   public void onConnectionLost() {
      if (this.connected) {
         this.connected = false;
         this.reset();
         AppLog.logger.warn("BLE connection has been lost; trying to reconnect");
      }

   }

   /**
    * Drops the battery model, so getBatteryModel returns null until the next onBleConnected.
    */
   public void onDisconnected() {
      if (this.connected) {
         this.connected = false;
         this.batteryModel = null;
         this.reset();
         AppLog.logger.info("BLE connection has been closed");
      }

   }

   /**
    * Type 0 means the slice succeeded and the next one is sent. Any other value aborts the write
    * and is passed to onWriteError as the code.
    */
   public void onWriteProgress(Context context, int type) {
      Intrinsics.checkNotNullParameter(context, "context");
      if (!this.bypassQueue) {
         this.handler.removeCallbacks(this.timeoutRunnable);
         boolean hasMore;
         if (type == 0) {
            hasMore = this.flushNextChunk();
            if (hasMore) {
               // Reported after the next slice has been handed out, so the count includes it; the
               // first slice, sent from write(), gets no report. For 50 bytes the reports are 40
               // of 50, then 50 of 50.
               this.onWriteChunk(context, this.getBytesWritten(), this.getBytesTotal(), this.pendingArg);
            }

            if (!hasMore && this.retryDelay > 0) {
               this.handler.postDelayed(this.retryRunnable, (long)this.retryDelay);
            }

            // Called once per queued write, after the final slice is confirmed, not once per
            // slice.
            if (!hasMore) {
               this.onChunkSent(context, this.pendingArg);
            }
         } else {
            this.pendingBuffer = null;
            this.writeOffset = 0;
            this.onWriteError(type, this.pendingArg);
            this.pendingArg = null;
         }
      }

   }

   protected void onChunkSent(Context context, Object arg) {
      Intrinsics.checkNotNullParameter(context, "context");
   }

   /**
    * The default only logs. The code is the transport's failure value, or 2 for a timeout.
    */
   protected void onWriteError(int type, Object arg) {
      AppLog.logger.error("BLE write error (" + type + ")");
   }

   protected void onWriteChunk(Context context, int bytesWritten, int bytesTotal, Object arg) {
      Intrinsics.checkNotNullParameter(context, "context");
   }

   protected void onWriteDone(Object arg) {
   }

   /**
    * Because this also clears the token, callbacks of a write still in progress would receive null
    * afterwards.
    */
   public final void cancelRetry() {
      this.handler.removeCallbacks(this.retryRunnable);
      this.pendingArg = null;
   }

   public final BatteryStats getBatteryModel() {
      return this.batteryModel;
   }

   public final String getDeviceAddress() {
      return this.deviceAddress;
   }

   public final String getDeviceName() {
      return this.deviceName;
   }

   public final WriteListener getWriteListener() {
      return this.writeListener;
   }

   public final PropertyListener getPropertyListener() {
      return this.propertyListener;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public interface ActionListener {
      void onAction();
   }

   public interface BaseListener {
   }

   public interface ConnectedListener {
      void onConnected();
   }

   public interface MessageListener {
      void onMessage(String title, String message, Bundle extras);
   }

   public interface PropertyListener {
      void onPropertyChanged(String name, Object oldValue, Object newValue);
   }

   public interface ProgressListener {
      void onProgress(int current, int total);
   }

   public interface ReadyListener {
      void onReady();
   }

   public interface ResetListener {
      void onReset();
   }

   public interface StatusListener {
      void onStatus(UpdateController.UpdateError error);
   }

   public interface UpdateListener {
      void onUpdate();
   }

   public interface WheelTypeListener {
      void onWheelTypeDetected(WheelType base);
   }

   public interface WriteListener {
      void onChunkWritten(byte[] data, int writeType);
   }

   public static enum WheelType {
      UNKNOWN,
      GOTWAY,
      INMOTION,
      INMOTION_NEW,
      KINGSONG,
      NINEBOT,
      NINEBOT_NEW,
      VETERAN;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
