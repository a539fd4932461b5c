/*
 * Pairs the common status fields with an optional HeartbeatResponseData payload, where both extMsg
 * and data default to null.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

data class HeartbeatResponse(
  @SerializedName("error") override val error: Int,
  @SerializedName("msg") override val msg: String?,
  @SerializedName("extMsg") override val extMsg: String? = null,
  @SerializedName("data") val data: HeartbeatResponseData? = null
) : Response
