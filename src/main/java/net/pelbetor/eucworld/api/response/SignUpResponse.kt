/*
 * Has the same shape as SignInResponse: an error code, nullable msg and extMsg, and an optional
 * User parsed from the data key.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName
import net.pelbetor.eucworld.api.classes.User

data class SignUpResponse(
    @SerializedName("error")
    override val error: Int,
    @SerializedName("msg")
    override val msg: String?,
    @SerializedName("extMsg")
    override val extMsg: String? = null,
    @SerializedName("data")
    val data: User? = null
) : Response
