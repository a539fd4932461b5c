/*
 * Holds one realtime energy-meter reading parsed from JSON, which may use unscaled float keys or
 * integer keys with _mv, _ma, _mw and _wh suffixes.
 */
package net.pelbetor.eucworld.chargercontroller.response

import com.google.gson.annotations.SerializedName

/**
 * The total key maps to energy; only errorCode is declared non-null.
 */
data class RealtimeResponse(
    @SerializedName("voltage") val voltage : Float?,
    @SerializedName("current") val current : Float?,
    @SerializedName("power") val power : Float?,
    @SerializedName("total") val energy : Float?,

    @SerializedName("voltage_mv") val voltageMilliVolts : Int?,
    @SerializedName("current_ma") val currentMilliAmps : Int?,
    @SerializedName("power_mw") val powerMilliWatts : Int?,
    @SerializedName("total_wh") val energyWattHours : Long?,
    @SerializedName("err_code") val errorCode : Int
)
