package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both sections are nullable, so an instance may hold either, both or neither.
 */
data class Response(@field:c_2("system") val system: SystemResponse?,
                    @field:c_2("emeter") val energyMeter: EnergyMeterResponse?
)
