package net.pelbetor.eucworld.api.classes

import com.google.gson.annotations.SerializedName as c_2
import app.ride2.AppUtils
import net.pelbetor.eucworld.MetricRegistry

data class Weather constructor(
    @c_2("id")
    public val id: Int,

    @c_2("description")
    public val description: String,

    @c_2("icon")
    public val icon: String,

    @c_2("updated")
    public val updated: Int,

    @c_2("sunrise")
    public val sunrise: Int? = null,

    @c_2("sunset")
    public val sunset: Int? = null,

    @c_2("temperature")
    public val temperature: Float? = null,

    @c_2("temperatureMin")
    public val temperatureMin: Float? = null,

    @c_2("temperatureMax")
    public val temperatureMax: Float? = null,
    @c_2("temperatureFelt")
    public val temperatureFelt: Float? = null,

    @c_2("pressure")
    public val pressure: Int? = null,

    @c_2("humidity")
    public val humidity: Int? = null,

    @c_2("visibility")
    public val visibility: Int? = null,

    @c_2("windSpeed")
    public val windSpeed: Float? = null,

    @c_2("windDir")
    public val windDir: Int? = null,

    @c_2("windGust")
    public val windGust: Float? = null,

    @c_2("rain")
    public val rain: Float? = null,

    @c_2("snow")
    public val snow: Float? = null,

    @c_2("clouds")
    public val clouds: Int? = null,
) {

    /**
     * Uses the humidity-based formula when it is warm and humid,
     * otherwise the wind-based one.
     */
    fun temperatureApparent(windSpeed: Float): Float? {
        // No fallback: a missing temperature or humidity yields null.
        val temperature = temperature ?: return null
        val humidity = humidity ?: return null
        val utils = AppUtils.instance

        // Both thresholds must hold: a dew point of at least 12 and air above 26. At 30 degrees
        // with a dew point of 10, the else branch runs. The windSpeed used is the argument, not
        // this object's field.
        return if (utils.dewPoint(temperature, humidity.toFloat()) >= 12.0f && temperature > 26.0f)
            utils.apparentTemperature(temperature, humidity.toFloat(), windSpeed)
        else utils.heatIndex(temperature, windSpeed)
    }

    fun updateValues() {
        // Only non-null values are pushed, so a missing field leaves the registry holding the
        // previous reading.
        temperature?.let { MetricRegistry.weatherTemperature.setTemperature(it) }
        temperatureMin?.let { MetricRegistry.weatherTemperatureMin.setTemperature(it) }
        temperatureMax?.let { MetricRegistry.weatherTemperatureMax.setTemperature(it) }
    }

    /**
     * Null unless both wind direction and speed were reported.
     */
    fun windApparent(ownSpeed: Float, ownHeading: Float): ApparentWind? {
        val windDir = windDir ?: return null
        val windSpeed = windSpeed ?: return null
        return ApparentWind(ownSpeed, ownHeading, windDir.toFloat(), windSpeed)
    }
}
