/*
 * Response whose optional data is a mutable ArrayList of firmware entries, while error, msg and
 * extMsg come from the keys of the same names.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

data class KingSongFirmwareListResponse(
    @SerializedName("error")
    override val error: Int,
    @SerializedName("msg")
    override val msg: String?,
    @SerializedName("extMsg")
    override val extMsg: String? = null,
    @SerializedName("data")
    val data: ArrayList<KingSongFirmwareListItem>? = null
) : Response
