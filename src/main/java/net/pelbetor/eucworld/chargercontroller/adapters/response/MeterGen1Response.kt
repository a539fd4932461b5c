/*
 * Maps a flat JSON meter object onto Kotlin properties through Gson, renaming "is_valid" to
 * isValid.
 */
package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName

data class MeterGen1Response(@field:SerializedName("power") val power: Float,
                             @field:SerializedName("overpower") val overpower: Float,
                             @field:SerializedName("is_valid") val isValid: Boolean,
                             @field:SerializedName("timestamp") val timestamp: Int,
                             @field:SerializedName("counters") val counters: Array<Float>,
                             @field:SerializedName("total") val total: Float
)
