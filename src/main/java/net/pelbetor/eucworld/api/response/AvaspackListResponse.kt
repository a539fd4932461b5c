/*
 * Wraps an avaspack listing: the shared error, msg and extMsg status fields plus an optional list
 * of AvaspackListItem entries.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class AvaspackListResponse(
  @SerializedName("error") override val error: Int,
  @SerializedName("msg") override val msg: String?,
  @SerializedName("extMsg") override val extMsg: String? = null,
  @SerializedName("data") val data: ArrayList<AvaspackListItem>? = null
) : Response
