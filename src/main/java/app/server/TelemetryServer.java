/*
 * Runs an embedded NanoHTTPD server that answers requests from the same device with JSON snapshots
 * of wheel telemetry. serve rejects any client whose address is not 127.0.0.1. It then applies the
 * optional b and h query values to the wheel battery level and heart-rate metrics, and hands the
 * session to buildResponse. buildResponse always starts with alarm and status flags, adds identity
 * data when the u or w parameters are present, and then picks a metric set by exact URI path. Any
 * exception raised along the way is turned into a 500 JSON body.
 */
package app.server;

import android.os.Debug;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.pelbetor.eucworld.MetricRegistry;
import net.pelbetor.eucworld.Settings;
import net.pelbetor.eucworld.WheelMonitor;
import net.pelbetor.eucworld.api.classes.User;
import net.pelbetor.eucworld.services.BleService;
import net.pelbetor.eucworld.services.ConnectIQService;
import net.pelbetor.eucworld.services.DataLoggingService;
import net.pelbetor.eucworld.services.GpsService;

import app.measure.Measurement;

import fi.iki.elonen.NanoHTTPD;

import kotlin.text.StringsKt;

import app.net.EucWorldApi;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import org.json.JSONObject;

public final class TelemetryServer extends NanoHTTPD {
   private final ConnectIQService connectIq;
   private final int port;

   /**
    * The server starts listening inside the constructor, with a 5000 ms socket read timeout and a
    * non-daemon thread, so a bind failure on the port surfaces here as IOException.
    */
   public TelemetryServer(ConnectIQService owner, int port) throws IOException {
      super(port);
      this.connectIq = owner;
      this.port = port;
      this.start(5000, false);
   }

   /**
    * Builds the body for an already-filtered request; it repeats the loopback check, so it returns
    * 403 on its own if called from anywhere else.
    */
   private final NanoHTTPD.Response buildResponse(NanoHTTPD.IHTTPSession session) throws Exception {
      // Only local clients are served
      if (!"127.0.0.1".equals(session.getRemoteIpAddress())) {
         Debug.isDebuggerConnected();
         return this.forbiddenResponse();
      }

      // A null path becomes empty, which matches no route below and ends in the 404 branch.
      String uri = session.getUri();
      if (uri == null) {
         uri = "";
      }

      JSONObject json = new JSONObject();
      // The alarm and status keys are filled before the path is checked, so even an unknown path
      // triggers the takeLatchedAlarmFlags call before returning 404.
      json.put("a", WheelMonitor.INSTANCE.takeLatchedAlarmFlags());
      json.put("f", this.statusFlags());
      Map<String, List<String>> parameters = session.getParameters();
      // Only the presence of u matters, not its value. When the user exists but has no key,
      // org.json's put with a null value leaves apiKey out of the object.
      if (parameters.containsKey("u")) {
         EucWorldApi api = EucWorldApi.INSTANCE;
         if (api.getCurrentUser() != null) {
            User user = api.getCurrentUser();
            String apiKey = null;
            if (user != null) {
               apiKey = user.getApiKey();
            }

            json.put("apiKey", apiKey);
         }
      }

      parameters = session.getParameters();
      // Wheel identity is added only when w is present and the wheel reports ready; otherwise
      // these keys are silently omitted rather than sent as nulls.
      if (parameters.containsKey("w") && WheelMonitor.isWheelReady()) {
         json.put("bleAddress", BleService.getDeviceAddress());
         json.put("bleName", BleService.getDeviceName());
         json.put("protocol", WheelMonitor.getProtocol());
         json.put("name", WheelMonitor.INSTANCE.resolveMake("") + ' ' + WheelMonitor.INSTANCE.resolveModel(""));
         // The options object is a fixed {"key":1}, independent of the connected wheel.
         json.put("options", new JSONObject(MapsKt.mapOf(TuplesKt.to("key", Integer.valueOf(1)))));
      }

      // contentEquals needs an exact match, so "/speed/" or "/Speed" fall to 404; NanoHTTPD's URI
      // excludes the query string, so "/speed?w" still matches.
      if (uri.contentEquals("/acceleration")) {
         this.putMetric(json, MetricRegistry.acceleration, true, 1);
         this.putMetric(json, MetricRegistry.accelerationMin, true, 1);
         this.putMetric(json, MetricRegistry.accelerationMax, true, 1);
      } else if (uri.contentEquals("/main")) {
         json.put("m", Settings.getMode());
         this.putMetric(json, MetricRegistry.padBatteryLevel, true, 0);
         this.putMetric(json, MetricRegistry.batteryAverageCellVoltage, true, 2);
         this.putMetric(json, MetricRegistry.batteryCharging, true, 0);
         this.putMetric(json, MetricRegistry.batteryAverage, true, 0);
         this.putMetric(json, MetricRegistry.batteryMax, true, 0);
         this.putMetric(json, MetricRegistry.batteryMin, true, 0);
         this.putMetric(json, MetricRegistry.distance, true, 2);
         // Passing false means energyConsumption is written only while the metric is active; the
         // other entries here appear whenever they hold a value.
         this.putMetric(json, MetricRegistry.energyConsumption, false, 1);
         this.putMetric(json, MetricRegistry.energyConsumptionAverage, true, 1);
         this.putMetric(json, MetricRegistry.fault, true, 0);
         this.putMetric(json, MetricRegistry.load, true, 0);
         this.putMetric(json, MetricRegistry.loadMax, true, 0);
         this.putMetric(json, MetricRegistry.loadMaxRegen, true, 0);
         this.putMetric(json, MetricRegistry.safetyMargin, true, 0);
         this.putMetric(json, MetricRegistry.safetyMarginMin, true, 0);
         this.putMetric(json, MetricRegistry.speed, true, 0);
         this.putMetric(json, MetricRegistry.averageSpeed, true, 1);
         this.putMetric(json, MetricRegistry.averageRidingSpeed, true, 1);
         this.putMetric(json, MetricRegistry.topSpeed, true, 1);
         this.putMetric(json, MetricRegistry.temperature, true, 0);
         this.putMetric(json, MetricRegistry.temperatureMax, true, 0);
         this.putMetric(json, MetricRegistry.temperatureMin, true, 0);
      } else if (uri.contentEquals("/speed")) {
         this.putMetric(json, MetricRegistry.speed, true, 0);
         this.putMetric(json, MetricRegistry.averageSpeed, true, 1);
         this.putMetric(json, MetricRegistry.averageRidingSpeed, true, 1);
         this.putMetric(json, MetricRegistry.topSpeed, true, 1);
      } else if (uri.contentEquals("/safetyMargin")) {
         this.putMetric(json, MetricRegistry.safetyMargin, true, 0);
         this.putMetric(json, MetricRegistry.safetyMarginMin, true, 0);
      } else if (uri.contentEquals("/relativeLoad")) {
         this.putMetric(json, MetricRegistry.load, true, 0);
         this.putMetric(json, MetricRegistry.loadMax, true, 0);
         this.putMetric(json, MetricRegistry.loadMaxRegen, true, 0);
      } else if (uri.contentEquals("/distance")) {
         this.putMetric(json, MetricRegistry.distance, true, 3);
         this.putMetric(json, MetricRegistry.totalDistance, true, 1);
         this.putMetric(json, MetricRegistry.userDistance, true, 1);
      } else if (uri.contentEquals("/energy")) {
         this.putMetric(json, MetricRegistry.energyConsumed, true, 0);
         this.putMetric(json, MetricRegistry.energyConsumption, false, 1);
         this.putMetric(json, MetricRegistry.energyConsumptionAverage, true, 1);
      } else if (uri.contentEquals("/batteryLevel")) {
         this.putMetric(json, MetricRegistry.batteryAverage, true, 0);
         this.putMetric(json, MetricRegistry.batteryMax, true, 0);
         this.putMetric(json, MetricRegistry.batteryMin, true, 0);
      } else if (uri.contentEquals("/voltage")) {
         this.putMetric(json, MetricRegistry.batteryAverageCellVoltage, true, 2);
         this.putMetric(json, MetricRegistry.voltage, true, 1);
         this.putMetric(json, MetricRegistry.voltageMax, true, 1);
         this.putMetric(json, MetricRegistry.voltageMin, true, 1);
      } else if (uri.contentEquals("/current")) {
         this.putMetric(json, MetricRegistry.current, true, 1);
         this.putMetric(json, MetricRegistry.currentMax, true, 1);
         this.putMetric(json, MetricRegistry.currentMin, true, 1);
      } else if (uri.contentEquals("/power")) {
         this.putMetric(json, MetricRegistry.power, true, 0);
         this.putMetric(json, MetricRegistry.powerMax, true, 0);
         this.putMetric(json, MetricRegistry.powerMin, true, 0);
      } else if (uri.contentEquals("/temperature")) {
         this.putMetric(json, MetricRegistry.temperature, true, 0);
         this.putMetric(json, MetricRegistry.temperatureMax, true, 0);
         this.putMetric(json, MetricRegistry.temperatureMin, true, 0);
      } else if (uri.contentEquals("/duration")) {
         this.putMetric(json, MetricRegistry.rideTime, true, 0);
         this.putMetric(json, MetricRegistry.ridingTime, true, 0);
      } else if (uri.contentEquals("/token")) {
         // Sends the same user key as the u parameter, but under the token key, and only for this
         // path.
         User user = EucWorldApi.INSTANCE.getCurrentUser();
         String token = null;
         if (user != null) {
            token = user.getApiKey();
         }

         json.put("token", token);
      } else {
         return this.notFoundResponse();
      }

      return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", json.toString());
   }

   /**
    * The three error builders return fixed JSON bodies whose code field mirrors the HTTP status.
    */
   private final NanoHTTPD.Response forbiddenResponse() {
      return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.FORBIDDEN, "application/json", "{ \"code\": 403, \"msg\": \"Forbidden\" }");
   }

   private final NanoHTTPD.Response internalErrorResponse() {
      return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "application/json", "{ \"code\": 500, \"msg\": \"Internal Error\" }");
   }

   private final NanoHTTPD.Response notFoundResponse() {
      return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "application/json", "{ \"code\": 404, \"msg\": \"Not Found\" }");
   }

   // Bit flags describing the current app state
   private final int statusFlags() {
      // Each condition adds a distinct power of two, so the sum equals a bitwise OR; for example,
      // wheel ready, logging running and keep-screen-on give 1 + 8 + 512 = 521. Values 16 through
      // 128 are never set here.
      int flags = 0;
      if (WheelMonitor.isWheelReady()) {
         flags += 1;
      }

      if (GpsService.Companion.isGpsActive()) {
         flags += 2;
      }

      if (GpsService.Companion.isTourActive()) {
         flags += 4;
      }

      if (DataLoggingService.Companion.isRunning()) {
         flags += 8;
      }

      if (Settings.isWeatherEnabled()) {
         flags += 256;
      }

      if (Settings.isKeepScreenOn()) {
         flags += 512;
      }

      if (Settings.getRideCount() > 0) {
         flags += 1024;
      }

      if (Settings.getAlarmCount() > 0) {
         flags += 2048;
      }

      return flags;
   }

   // Writes the metric under its label when it has a value and is active or forced
   private final void putMetric(JSONObject json, Measurement metric, boolean withFallback, int digits) throws Exception {
      // withFallback lets a metric be written while inactive, but a metric without a value is
      // always skipped. For example, speed with a value but inactive is written, while
      // energyConsumption in the same state is not.
      if (metric.hasValue() && (metric.isActive() || withFallback)) {
         Measurement.ValueType valueType = metric.getValueType();
         if (valueType != null) {
            switch (valueType) {
               case INT:
               case LONG:
               case DATE:
                  // Integer-like and date types are written as longs, so the digits argument has
                  // no effect on them.
                  json.put(metric.getLabel(), metric.getLongValue());
                  return;
               case FLOAT:
               case DOUBLE:
               case TEMPERATURE:
               case SPEED:
               case DISTANCE:
               case PER_DISTANCE:
               case ALTITUDE:
                  // Floating and unit-bearing types pass digits to roundTo, which is how one
                  // metric, such as distance, can get different precision on different paths.
                  json.put(metric.getLabel(), metric.roundTo(digits));
                  return;
               default:
                  break;
            }
         }

         // Reaching this line means the type is null or outside both groups; the exception aborts
         // the whole response, and serve turns it into a 500.
         Measurement.ValueType invalidType = metric.getValueType();
         String fallbackText = metric.getFallbackText();
         String label = metric.getLabel();
         throw new Exception("Value type of " + invalidType + " for " + fallbackText + " (" + label + ") is invalid or unsupported");
      }
   }

   /**
    * NanoHTTPD calls this entry point for every request, so all routing, metric updates and error
    * mapping start here.
    */
   @Override
   public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
      NanoHTTPD.Response response;
      try {
         // The loopback check comes before the parameter handling, so a non-local request cannot
         // change the battery or heart-rate metrics.
         if (!"127.0.0.1".equals(session.getRemoteIpAddress())) {
            return this.forbiddenResponse();
         }

         // Only the first b value is used. It is parsed as a float and truncated toward zero, so
         // "87.9" becomes 87 and "-0.5" becomes 0, while text that does not parse leaves the
         // metric untouched.
         List<String> values = session.getParameters().get("b");
         if (values != null) {
            String value = values.get(0);
            if (value != null) {
               Number number = StringsKt.toFloatOrNull(value);
               if (number != null) {
                  float floatValue = number.floatValue();
                  MetricRegistry.wheelBatteryLevel.setInt((int)floatValue);
               }
            }
         }

         // The h value is handled the same way as b, updating the heart-rate metric.
         values = session.getParameters().get("h");
         if (values != null) {
            String value = values.get(0);
            if (value != null) {
               Number number = StringsKt.toFloatOrNull(value);
               if (number != null) {
                  float floatValue = number.floatValue();
                  MetricRegistry.heartRate.setInt((int)floatValue);
               }
            }
         }

         // The metric updates run before the body is built, so the same response already includes
         // the new battery or heart-rate values.
         response = this.buildResponse(session);
      } catch (Exception e) {
         // Any failure, from JSON construction or an unsupported metric type, yields the generic
         // 500 body, while metric updates already applied above remain in place.
         response = this.internalErrorResponse();
      }

      return response;
   }
}
