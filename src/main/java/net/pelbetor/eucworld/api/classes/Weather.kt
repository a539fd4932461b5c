/*
 * Holds one weather report that Gson fills from the JSON keys named in each SerializedName. Only
 * id, description, icon and updated are non-null; every other reading may be missing. The class
 * derives values from the report: temperatureApparent chooses an AppUtils formula, windApparent
 * pairs the wind with the rider's motion, and updateValues copies the temperatures into
 * MetricRegistry.
 */
package net.pelbetor.eucworld.api.classes

import com.google.gson.annotations.SerializedName
import app.ride2.AppUtils
import net.pelbetor.eucworld.MetricRegistry

data class Weather constructor(
    @SerializedName("id")
    public val id: Int,

    @SerializedName("description")
    public val description: String,

    @SerializedName("icon")
    public val icon: String,

    @SerializedName("updated")
    public val updated: Int,

    @SerializedName("sunrise")
    public val sunrise: Int? = null,

    @SerializedName("sunset")
    public val sunset: Int? = null,

    @SerializedName("temperature")
    public val temperature: Float? = null,

    @SerializedName("temperatureMin")
    public val temperatureMin: Float? = null,

    @SerializedName("temperatureMax")
    public val temperatureMax: Float? = null,
    @SerializedName("temperatureFelt")
    public val temperatureFelt: Float? = null,

    @SerializedName("pressure")
    public val pressure: Int? = null,

    @SerializedName("humidity")
    public val humidity: Int? = null,

    @SerializedName("visibility")
    public val visibility: Int? = null,

    @SerializedName("windSpeed")
    public val windSpeed: Float? = null,

    @SerializedName("windDir")
    public val windDir: Int? = null,

    @SerializedName("windGust")
    public val windGust: Float? = null,

    @SerializedName("rain")
    public val rain: Float? = null,

    @SerializedName("snow")
    public val snow: Float? = null,

    @SerializedName("clouds")
    public val clouds: Int? = null,
) {

    /**
     * Uses the humidity-based formula when it is warm and humid,
     * otherwise the wind-based one.
     */
    fun temperatureApparent(windSpeed: Float): Float? {
        // Returns null unless both temperature and humidity are present; the windSpeed parameter
        // shadows the stored windSpeed field, so the caller's value is the one used.
        val temperature = temperature ?: return null
        val humidity = humidity ?: return null
        val utils = AppUtils.instance

        // Both tests must pass: at 30°C with a dew point of 15°C apparentTemperature is used, but
        // at 30°C with a dew point of 10°C heatIndex is used.
        return if (utils.dewPoint(temperature, humidity.toFloat()) >= 12.0f && temperature > 26.0f)
            utils.apparentTemperature(temperature, humidity.toFloat(), windSpeed)
        else utils.heatIndex(temperature, windSpeed)
    }

    /**
     * Each null reading is skipped, so that metric is not written by this call.
     */
    fun updateValues() {
        temperature?.let { MetricRegistry.weatherTemperature.setTemperature(it) }
        temperatureMin?.let { MetricRegistry.weatherTemperatureMin.setTemperature(it) }
        temperatureMax?.let { MetricRegistry.weatherTemperatureMax.setTemperature(it) }
    }

    /**
     * Returns null unless both wind direction and speed are known. ApparentWind takes heading
     * before speed, with the integer direction converted to Float.
     */
    fun windApparent(ownSpeed: Float, ownHeading: Float): ApparentWind? {
        val windDir = windDir ?: return null
        val windSpeed = windSpeed ?: return null
        return ApparentWind(ownHeading, ownSpeed, windDir.toFloat(), windSpeed)
    }
}
