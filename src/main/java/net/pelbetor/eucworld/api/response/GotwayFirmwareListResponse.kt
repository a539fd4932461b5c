package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName as c_2
import java.util.ArrayList

/**
 * Same shape as AvaspackListResponse; only the element type of data differs.
 */
data class GotwayFirmwareListResponse(
  @c_2("error") override val error: Int,
  @c_2("msg") override val msg: String?,
  @c_2("extMsg") override val extMsg: String? = null,
  @c_2("data") val data: ArrayList<GotwayFirmwareListItem>? = null
) : Response
