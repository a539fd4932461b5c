package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every property is non-null without a default, so all seven values must be supplied.
 */
data class SwitchGen2Response(
    @c_2("output")
    val output: Boolean,
    @c_2("apower")
    val power: Float,
    @c_2("voltage")
    val voltage: Float,
    @c_2("current")
    val current: Float,
    @c_2("pf")
    val powerFactor: Float,
    @c_2("aenergy")
    val energy: ActiveEnergyGen2Response,
    // Temperature
    @c_2("temperature")
    val temperature: TemperatureGen2Response
)
