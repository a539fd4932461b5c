/*
 * Accepts a reading as float fields, as integer milli-unit fields, or as both; all are nullable
 * except errorCode.
 */
package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName

data class RealtimeResponse(
    @field:SerializedName("voltage") val voltage: Float?,
    @field:SerializedName("current") val current: Float?,
    @field:SerializedName("power") val power: Float?,
    @field:SerializedName("total") val energy: Float?,
    @field:SerializedName("voltage_mv") val voltageMilliVolts: Int?,
    @field:SerializedName("current_ma") val currentMilliAmps: Int?,
    @field:SerializedName("power_mw") val powerMilliWatts: Int?,
    @field:SerializedName("total_wh") val energyWattHours: Long?,
    @field:SerializedName("err_code") val errorCode: Int
)
