/*
 * Carries only the shared error, msg and extMsg status fields, for replies whose payload holds
 * nothing else.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

data class GeneralResponse(
  @SerializedName("error") override val error: Int,
  @SerializedName("msg") override val msg: String? = null,
  @SerializedName("extMsg") override val extMsg: String? = null
) : Response
