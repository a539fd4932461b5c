/*
 * Simulated wheel that receives no data, with one instance whose readings are static fields.
 * onBleConnected schedules a first tick 1 s later. That tick seeds every reading and fires
 * ConnectedListener, and each later tick, 250 ms apart, steps the readings along fixed ramps and
 * sawtooth cycles. Every tick fires UpdateListener and schedules the next one only while
 * connected. onDisconnected clears the readings and drops pending ticks.
 */
package app.euc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

import app.ride2.Accumulator;

public final class VirtualWheel extends BleConnection {
   /**
    * Single instance; because the readings are static, there is only one shared simulation.
    */
   public static final VirtualWheel instance = new VirtualWheel();
   private static boolean firstRun = true;
   /**
    * Fed the current speed on every tick; whatever it returns becomes batteryPercent.
    */
   private static final Accumulator sampler = new Accumulator(0L, 0L, 3, null);
   /**
    * Separate from the base class's handler, so removing ticks here leaves write callbacks alone
    * and the reverse.
    */
   private static final Handler handler = new Handler(Looper.getMainLooper());
   private static Float batteryPercent;
   private static Float batteryLevel;
   private static Integer cycleCount;
   private static Float pitch;
   private static Float roll;
   private static Float distance;
   private static String wheelName;
   private static Float temperature;
   private static Float speed;
   private static Float alarmTemperature;
   private static Float current;
   private static Float odometer;
   private static String firmwareVersion;
   private static Float voltage;
   /**
    * True while the speed is being stepped down toward 0.
    */
   private static boolean speedingUp;

   private VirtualWheel() {
   }

   private static final void firstTick() {
      instance.updateSimulation();
   }

   private final void clearValues() {
      sampler.reset();
      batteryPercent = null;
      batteryLevel = null;
      cycleCount = null;
      pitch = null;
      roll = null;
      distance = null;
      wheelName = null;
      temperature = null;
      speed = null;
      alarmTemperature = null;
      current = null;
      odometer = null;
      firmwareVersion = null;
      voltage = null;
   }

   /**
    * Seeds on the first tick after a connect and steps the values on later ticks. Either way it
    * then fires UpdateListener and, while connected, posts the next tick 250 ms later.
    */
   private final void updateSimulation() {
      if (firstRun) {
         batteryLevel = 100.0F;
         cycleCount = 0;
         pitch = 0.0F;
         roll = 0.0F;
         distance = 0.0F;
         wheelName = "Virtual Wheel";
         temperature = 100.0F;
         speed = 0.0F;
         alarmTemperature = 35.0F;
         current = 15.0F;
         odometer = 1000.0F;
         firmwareVersion = "1.0";
         voltage = 84.0F;
         speedingUp = false;
         firstRun = false;
         ConnectedListener listener = this.getConnectedListener();
         if (listener != null) {
            listener.onConnected();
         }
      } else {
         // Speed climbs 0.25 per tick from 0 to 50, which takes 200 ticks or 50 s. On the tick
         // that finds 50 it sets speedingUp and jumps to 30, then falls 0.25 per tick to 0 and
         // turns round again.
         Float speedValue = speed;
         if (speedValue != null) {
            float oldSpeed = speedValue;
            float newSpeed = 30.0F;
            if (speedingUp) {
               if (oldSpeed > 0.0F) {
                  newSpeed = oldSpeed - 0.25F;
               } else {
                  speedingUp = false;
                  newSpeed = 0.0F;
               }
            } else if (oldSpeed < 50.0F) {
               newSpeed = oldSpeed + 0.25F;
            } else {
               speedingUp = true;
            }

            speed = newSpeed;
         }

         batteryPercent = sampler.add(speed);
         Float value = temperature;
         if (value != null) {
            float result;
            // Steps through 100, 95, and so on down to -15, then returns to 100 on the next tick.
            if (value > -15.0F) {
               result = value - 5.0F;
            } else {
               result = 100.0F;
            }

            temperature = result;
         }

         // Pitch rises 1 per tick up to 60 and roll 2 per tick up to 120; on the following tick
         // each jumps to -30 and -60 respectively.
         value = pitch;
         if (value != null) {
            float result;
            if (value < 60.0F) {
               result = value + 1.0F;
            } else {
               result = -30.0F;
            }

            pitch = result;
         }

         value = roll;
         if (value != null) {
            float result;
            if (value < 120.0F) {
               result = value + 2.0F;
            } else {
               result = -60.0F;
            }

            roll = result;
         }

         // Falls 1 per tick from 100 to 0, then returns to 100, a cycle of 101 ticks or about 25
         // s.
         value = batteryLevel;
         if (value != null) {
            float result;
            if (value > 0.0F) {
               result = value - 1.0F;
            } else {
               result = 100.0F;
            }

            batteryLevel = result;
         }

         // Starts at 84, falls 0.25 per tick to 60, then jumps to 86, which is above its seed
         // value.
         value = voltage;
         if (value != null) {
            float result;
            if (value > 60.0F) {
               result = value - 0.25F;
            } else {
               result = 86.0F;
            }

            voltage = result;
         }

         // Rises 0.25 per tick from 15 up to 85, then drops back to 15.
         value = current;
         if (value != null) {
            float result;
            if (value < 85.0F) {
               result = value + 0.25F;
            } else {
               result = 15.0F;
            }

            current = result;
         }

         // Odometer and distance each grow by 0.01 per tick, 0.04 per second.
         value = odometer;
         if (value != null) {
            odometer = value + 0.01F;
         }

         value = distance;
         if (value != null) {
            distance = value + 0.01F;
         }
      }

      UpdateListener updateListener = this.getUpdateListener();
      if (updateListener != null) {
         updateListener.onUpdate();
      }

      // After disconnect clears connected, the chain of ticks stops here, even for a tick that was
      // already running.
      if (this.isConnected()) {
         handler.postDelayed(() -> nextTick(), 250L);
      }

   }

   private static final void nextTick() {
      instance.updateSimulation();
   }

   public final Float getBatteryPercent() {
      return batteryPercent;
   }

   public final Float getBatteryLevel() {
      return batteryLevel;
   }

   public final Float getPitch() {
      return pitch;
   }

   public final Float getRoll() {
      return roll;
   }

   public final Float getDistance() {
      return distance;
   }

   public final String getWheelName() {
      return wheelName;
   }

   public final Float getTemperature() {
      return temperature;
   }

   public final Float getSpeed() {
      return speed;
   }

   public final Float getAlarmTemperature() {
      return alarmTemperature;
   }

   public final Float getCurrent() {
      return current;
   }

   public final Float getOdometer() {
      return odometer;
   }

   public final Float getVoltage() {
      return voltage;
   }

   /**
    * Readings come from the timer, so received bytes are ignored.
    */
   @Override
   public void onDataReceived(Context context, byte[] data) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(data, "data");
   }

   /**
    * Also removes the first tick if it has not run yet.
    */
   @Override
   public void onDisconnected() {
      super.onDisconnected();
      this.clearValues();
      handler.removeCallbacksAndMessages(null);
   }

   @Override
   public void onBleConnected(Context context, String bdAddr, String bdName) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(bdAddr, "bdAddr");
      Intrinsics.checkNotNullParameter(bdName, "bdName");
      super.onBleConnected(context, bdAddr, bdName);
      // Reset on every connect so the next tick reseeds the readings instead of stepping the nulls
      // left by clearValues.
      firstRun = true;
      handler.postDelayed(() -> firstTick(), 1000L);
   }
}
