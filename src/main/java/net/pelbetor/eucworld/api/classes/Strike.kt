/*
 * One strike's lat, lon and ts, read from JSON by Gson; Thunderstorms searches an array of these
 * for the nearest.
 */
package net.pelbetor.eucworld.api.classes

import com.google.gson.annotations.SerializedName

data class Strike(
        @SerializedName("lat") val lat: Double,
        @SerializedName("lon") val lon: Double,
        @SerializedName("ts") val ts: Int
)
