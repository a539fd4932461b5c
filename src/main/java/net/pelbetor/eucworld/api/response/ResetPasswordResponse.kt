/*
 * Carries only the shared error, msg and extMsg fields of Response, each mapped from the JSON key
 * of that name.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

data class ResetPasswordResponse(
    @SerializedName("error")
    override val error: Int,
    @SerializedName("msg")
    override val msg: String?,
    @SerializedName("extMsg")
    override val extMsg: String? = null) : Response
