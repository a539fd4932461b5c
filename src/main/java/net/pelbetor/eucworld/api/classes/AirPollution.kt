/*
 * Holds one air-quality reading that Gson fills from JSON, each field bound to the key named in
 * its @SerializedName annotation.
 */
package net.pelbetor.eucworld.api.classes

import com.google.gson.annotations.SerializedName

/**
 * Only updated and airQuality are required; every pollutant value is a nullable Float, so a key
 * missing from the JSON leaves it null.
 */
data class AirPollution(
        @SerializedName("updated") val updated: Int,
        @SerializedName("airQuality") val airQuality: Int,
        @SerializedName("co") val co: Float? = null,
        @SerializedName("no") val no: Float? = null,
        @SerializedName("no2") val no2: Float? = null,
        @SerializedName("o3") val o3: Float? = null,
        @SerializedName("so2") val so2: Float? = null,
        @SerializedName("pm2_5") val pm2_5: Float? = null,
        @SerializedName("pm10") val pm10: Float? = null,
        @SerializedName("nh3") val nh3: Float? = null
)
