package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Carries only the shared Response fields; msg and extMsg default to null.
 */
data class GeneralResponse(
  @c_2("error") override val error: Int,
  @c_2("msg") override val msg: String? = null,
  @c_2("extMsg") override val extMsg: String? = null
) : Response
