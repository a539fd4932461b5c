/*
 * Follows the shape of the other Response types, but its optional data field is deserialized into
 * a User when the JSON reply includes it.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName
import net.pelbetor.eucworld.api.classes.User

data class SignInResponse(
    @SerializedName("error")
    override val error: Int,
    @SerializedName("msg")
    override val msg: String?,
    @SerializedName("extMsg")
    override val extMsg: String? = null,
    @SerializedName("data")
    val data: User? = null
) : Response
