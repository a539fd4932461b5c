/*
 * Wraps a video sync reply as a Response, with an error code, messages and an optional
 * SyncVideoResponseData payload.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

/**
 * The data field is nullable, so callers must check that it is present before reading it.
 */
data class SyncVideoResponse(
    @SerializedName("error")
    override val error: Int,

    @SerializedName("msg")
    override val msg: String?,

    @SerializedName("extMsg")
    override val extMsg: String? = null,

    @SerializedName("data")
    val data: SyncVideoResponseData? = null,

    ) : Response
