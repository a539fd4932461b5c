package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Counters is an Array, so the generated equals and hashCode compare it by reference, not by
 * contents.
 */
data class MeterGen1Response(@field:c_2("power") val power: Float,
                             @field:c_2("overpower") val overpower: Float,
                             @field:c_2("is_valid") val isValid: Boolean,
                             @field:c_2("timestamp") val timestamp: Int,
                             @field:c_2("counters") val counters: Array<Float>,
                             @field:c_2("total") val total: Float
)
