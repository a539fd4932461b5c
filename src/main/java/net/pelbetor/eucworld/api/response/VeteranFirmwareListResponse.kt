/*
 * Wraps a firmware list reply as a Response, with an error code, messages and a list of entries.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

/**
 * The data field holds the entries in an ArrayList and is nullable, so callers must check that it
 * is present.
 */
data class VeteranFirmwareListResponse (
    @SerializedName("error")
    override val error: Int,

    @SerializedName("msg")
    override val msg: String?,

    @SerializedName("extMsg")
    override val extMsg: String? = null,

    @SerializedName("data")
    val data: ArrayList<VeteranFirmwareListItem>? = null,

    ) : Response
