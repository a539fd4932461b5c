/*
 * Holds only the error code and the two nullable message strings, with no data payload at all.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

data class SignOutResponse(
    @SerializedName("error")
    override val error: Int,
    @SerializedName("msg")
    override val msg: String?,
    @SerializedName("extMsg")
    override val extMsg: String? = null) : Response
