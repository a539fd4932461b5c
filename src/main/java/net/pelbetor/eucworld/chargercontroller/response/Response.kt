/*
 * Top-level reply holding optional system and emeter sections, each null when its key is absent.
 */
package net.pelbetor.eucworld.chargercontroller.response

import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("system") val system : SystemResponse?,
    @SerializedName("emeter") val energyMeter : EnergyMeterResponse?,
)
