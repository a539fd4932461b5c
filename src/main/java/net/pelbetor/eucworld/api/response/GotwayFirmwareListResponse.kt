/*
 * Wraps a firmware listing: the common status fields error, msg and extMsg, with data holding
 * GotwayFirmwareListItem entries or null.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class GotwayFirmwareListResponse(
  @SerializedName("error") override val error: Int,
  @SerializedName("msg") override val msg: String?,
  @SerializedName("extMsg") override val extMsg: String? = null,
  @SerializedName("data") val data: ArrayList<GotwayFirmwareListItem>? = null
) : Response
