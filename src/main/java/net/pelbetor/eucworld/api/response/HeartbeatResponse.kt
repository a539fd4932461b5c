package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * data defaults to null, so check it before reading its fields.
 */
data class HeartbeatResponse(
  @c_2("error") override val error: Int,
  @c_2("msg") override val msg: String?,
  @c_2("extMsg") override val extMsg: String? = null,
  @c_2("data") val data: HeartbeatResponseData? = null
) : Response
