/*
 * Maps a temperature reading's tC and tF keys. Both default to null when the key is absent.
 */
package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName

data class TemperatureGen2Response(
    @SerializedName("tC") val c: Float? = null,
    @SerializedName("tF") val f: Float? = null,
)
