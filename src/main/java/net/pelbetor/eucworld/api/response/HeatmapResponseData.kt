/*
 * Heatmap payload read by Gson: nested lists of floats, a max value, and a timestamp taken from
 * key ts.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

data class HeatmapResponseData(
        @SerializedName("data")
        val data: List<List<Float>>,
        @SerializedName("max")
        val max: Float,
        @SerializedName("ts")
        val timestamp: Long
)
