/*
 * Top-level Gson model in which the "system" section, the "emeter" section, or both may be null.
 */
package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName

data class Response(@field:SerializedName("system") val system: SystemResponse?,
                    @field:SerializedName("emeter") val energyMeter: EnergyMeterResponse?
)
