package app.euc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.zip.CRC32;

import logging.AppLog;
import mock.BatteryStats;
import net.pelbetor.eucworld.R;
import veteran.eventlog.VeteranEventLog;

/**
 * Veteran link, reached from Gotway's wheel-type detection (a Veteran frame on the Gotway link)
 * or straight away for a device matched as Veteran. A frame is DC 5A 5C, a length n and n
 * big-endian bytes, then a CRC32 of all that when n is over 38: voltage in 1/100 V (offset 4),
 * speed in 1/10 km/h (6), trip and total distance in m (8, 12; 32 bits with the 16-bit halves
 * swapped), phase current in 1/10 A (16), temperature in 1/100 °C (18), tiltback speed in 1/10
 * km/h (26), firmware version (28; its thousands give the model, which gives the pack's cell
 * count), pitch in 1/100 ° (32). The first frame identifies the wheel (connected listener).
 * Commands are ASCII: "b" sounds the horn (counted active for a second), "SetLightON" and
 * "SetLightOFF" switch the light. No frame is known for power off or the speed limit, so those
 * are logged, not sent, and canPowerOff says no.
 * Every frame also goes to the event log, armed at connect and again after each log: a log frame
 * (over 84 bytes with byte 46 = 0x20, or over 61 bytes with 0x21) is not read as live values, and
 * each finished log is saved as JSON with its DataLog row.
 */
public final class VeteranAdapter extends FirmwareConnection {
   public static final VeteranAdapter instance = new VeteranAdapter();
   private static final String[] MODELS = {"Sherman", "Sherman", "Abrams", "Sherman S", "Patton", "Lynx"};
   private static final int[] CELLS = {24, 24, 24, 24, 30, 36};
   private final Handler handler = new Handler(Looper.getMainLooper());
   private final ByteArrayOutputStream received = new ByteArrayOutputStream();
   private byte[] lastFrame = new byte[0];
   private Integer lightMode;
   private Float speedLimit;
   private String modelName;
   private String firmwareVersion;
   private boolean hornActive;
   private Float speed;
   private Float voltage;
   private Float current;
   private Float temperature;
   private Float tripDistance;
   private Float totalDistance;
   private Float pitch;
   private Integer batteryLevel;
   private VeteranEventLog eventLog;
   private final VeteranEventLog.EventLogListener eventLogListener = new VeteranEventLog.EventLogListener() {
      @Override
      public void onClear(Context context) {
      }

      @Override
      public void onError(Context context, VeteranEventLog.ErrorType error) {
         AppLog.d("Veteran event log: %s", error);
         eventLog.reset();
      }

      @Override
      public void onEnd(Context context) {
         long now = System.currentTimeMillis();
         String date = new SimpleDateFormat("yyyy-MM-dd HHmmss", Locale.US).format(new Date(now));
         eventLog.saveToJson(context, context.getString(R.string.euc_event_log_filename, date), now);
         eventLog.reset();
      }
   };

   private VeteranAdapter() {
   }

   @Override
   public void onBleConnected(Context context, String bdAddr, String bdName) {
      super.onBleConnected(context, bdAddr, bdName);
      this.received.reset();
      this.lastFrame = new byte[0];
      // A fresh log: reset() arms only an idle log, and one stays armed between frames.
      this.eventLog = new VeteranEventLog(this.eventLogListener);
      this.eventLog.reset();
   }

   @Override
   public void onDataReceived(Context context, byte[] data) {
      if (!isConnected()) {
         return;
      }
      this.received.write(data, 0, data.length);
      byte[] bytes = this.received.toByteArray();
      int start = 0;
      while (bytes.length - start >= 4) {
         if (!GotwayProtocol.startsAt(bytes, start, (byte) 0xDC, (byte) 0x5A, (byte) 0x5C)) {
            start++;
            continue;
         }
         int size = (bytes[start + 3] & 0xFF) + 4;
         int total = size > 42 ? size + 4 : size;
         if (bytes.length - start < total) {
            break;
         }
         byte[] frame = Arrays.copyOfRange(bytes, start, start + total);
         if (size >= 34 && hasValidCrc(frame, size)) {
            this.eventLog.onData(context, ByteBuffer.wrap(frame));
            if (!isLogFrame(frame)) {
               decode(frame);
            }
            start += total;
         } else {
            start++;
         }
      }
      this.received.reset();
      this.received.write(bytes, start, bytes.length - start);
   }

   private static boolean hasValidCrc(byte[] frame, int size) {
      if (frame.length == size) {
         return true;
      }
      CRC32 crc = new CRC32();
      crc.update(frame, 0, size);
      return ByteBuffer.wrap(frame).getInt(size) == (int) crc.getValue();
   }

   private static boolean isLogFrame(byte[] frame) {
      return frame.length > 84 && frame[46] == 0x20 || frame.length > 61 && frame[46] == 0x21;
   }

   private static long swappedInt(ByteBuffer b, int offset) {
      return (long) (b.getShort(offset + 2) & 0xFFFF) << 16 | (b.getShort(offset) & 0xFFFF);
   }

   private void decode(byte[] frame) {
      ByteBuffer b = ByteBuffer.wrap(frame);
      this.voltage = (b.getShort(4) & 0xFFFF) / 100F;
      this.speed = Math.abs(b.getShort(6)) / 10F;
      this.tripDistance = swappedInt(b, 8) / 1000F;
      this.totalDistance = swappedInt(b, 12) / 1000F;
      this.current = b.getShort(16) / 10F;
      this.temperature = b.getShort(18) / 100F;
      int version = b.getShort(28) & 0xFFFF;
      int model = version / 1000;
      this.firmwareVersion = String.format(Locale.US, "%03d.%d.%02d", model, version / 100 % 10, version % 100);
      this.modelName = model < MODELS.length ? MODELS[model] : "Veteran";
      this.pitch = b.getShort(32) / 100F;
      int cells = model < CELLS.length ? CELLS[model] : 24;
      BatteryStats battery = getBatteryModel();
      this.batteryLevel = battery == null ? null : battery.getLevel(this.voltage, cells * 3.3F, cells * 4.2F);
      Float old = this.speedLimit;
      this.speedLimit = (b.getShort(26) & 0xFFFF) / 10F;
      notifyChanged("speedLimit", old, this.speedLimit);
      boolean first = this.lastFrame.length == 0;
      this.lastFrame = frame;
      if (first && getConnectedListener() != null) {
         getConnectedListener().onConnected();
      }
      if (getUpdateListener() != null) {
         getUpdateListener().onUpdate();
      }
   }

   public byte[] getLastFrame() {
      return this.lastFrame.clone();
   }

   private void send(String command) {
      write(command.getBytes(StandardCharsets.US_ASCII), 0, 0, null);
   }

   private void commandNotKnown(String command) {
      AppLog.warn("Veteran " + command + " is not sent: its frame is not known");
   }

   public boolean isHornActive() {
      return this.hornActive;
   }

   public void sendHorn() {
      send("b");
      this.hornActive = true;
      this.handler.postDelayed(() -> this.hornActive = false, 1000);
   }

   public boolean canPowerOff() {
      return false;
   }

   public void powerOffDelayed() {
      commandNotKnown("delayed power off");
   }

   public Integer getLightMode() {
      return this.lightMode;
   }

   public void setLightMode(int mode) {
      send(mode == 1 ? "SetLightON" : "SetLightOFF");
      Integer old = this.lightMode;
      this.lightMode = mode;
      notifyChanged("headlightMode", old, this.lightMode);
   }

   public void setSpeedLimit(int speed) {
      commandNotKnown("speed limit");
   }

   public boolean startFirmwareTransfer(File file) {
      return sendFirmware(file);
   }

   /** The model the firmware version names, else the Bluetooth name; never null. */
   public String getModelName() {
      return this.modelName != null ? this.modelName : getDeviceName();
   }

   public String getFirmwareVersion() {
      return this.firmwareVersion;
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

   public Float getTripDistance() {
      return this.tripDistance;
   }

   public Float getTotalDistance() {
      return this.totalDistance;
   }

   public Float getPitch() {
      return this.pitch;
   }

   public Integer getBatteryLevel() {
      return this.batteryLevel;
   }

   @Override
   public void onDisconnected() {
      super.onDisconnected();
      this.handler.removeCallbacksAndMessages(null);
      this.received.reset();
      this.lastFrame = new byte[0];
      this.lightMode = null;
      this.speedLimit = null;
      this.modelName = null;
      this.firmwareVersion = null;
      this.hornActive = false;
      this.speed = null;
      this.voltage = null;
      this.current = null;
      this.temperature = null;
      this.tripDistance = null;
      this.totalDistance = null;
      this.pitch = null;
      this.batteryLevel = null;
   }
}
