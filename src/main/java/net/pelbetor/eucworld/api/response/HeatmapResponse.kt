/*
 * Gson maps the JSON keys error, msg, extMsg and data onto this Response, where data holds an
 * optional heatmap payload.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

data class HeatmapResponse(
    @SerializedName("error")
    override val error: Int,
    @SerializedName("msg")
    override val msg: String?,
    @SerializedName("extMsg")
    override val extMsg: String? = null,
    @SerializedName("data")
    val data: HeatmapResponseData? = null
) : Response
