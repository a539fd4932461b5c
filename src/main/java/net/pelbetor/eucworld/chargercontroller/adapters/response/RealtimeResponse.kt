package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each quantity has both a Float field and an integer milli-unit field, all nullable. Only
 * errorCode is non-null.
 */
data class RealtimeResponse(
    @field:c_2("voltage") val voltage: Float?,
    @field:c_2("current") val current: Float?,
    @field:c_2("power") val power: Float?,
    @field:c_2("total") val energy: Float?,
    @field:c_2("voltage_mv") val voltageMilliVolts: Int?,
    @field:c_2("current_ma") val currentMilliAmps: Int?,
    @field:c_2("power_mw") val powerMilliWatts: Int?,
    @field:c_2("total_wh") val energyWattHours: Long?,
    @field:c_2("err_code") val errorCode: Int
)
