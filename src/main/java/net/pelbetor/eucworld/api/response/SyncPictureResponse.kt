/*
 * Response whose optional data is read as SyncPictureResponseData; error is an Int, while msg and
 * extMsg may be null.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

data class SyncPictureResponse (
    @SerializedName("error")
    override val error: Int,
    @SerializedName("msg")
    override val msg: String?,
    @SerializedName("extMsg")
    override val extMsg: String? = null,
    @SerializedName("data")
    val data: SyncPictureResponseData? = null
) : Response
