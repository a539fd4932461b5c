/*
 * Describes one switch's reported state: whether its output is on, its electrical readings, and
 * nested energy and temperature objects.
 */
package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName

/**
 * The keys apower and pf are renamed to power and powerFactor; energy and temperature stay nested
 * objects rather than flat numbers.
 */
data class SwitchGen2Response(
    @SerializedName("output")
    val output: Boolean,
    @SerializedName("apower")
    val power: Float,
    @SerializedName("voltage")
    val voltage: Float,
    @SerializedName("current")
    val current: Float,
    @SerializedName("pf")
    val powerFactor: Float,
    @SerializedName("aenergy")
    val energy: ActiveEnergyGen2Response,
    // Temperature
    @SerializedName("temperature")
    val temperature: TemperatureGen2Response
)
