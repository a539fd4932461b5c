package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * data defaults to null, so read it only after checking that it is not null.
 */
data class SyncRideResponse(
    @c_2("error")
    override val error: Int,

    @c_2("msg")
    override val msg: String?,

    @c_2("extMsg")
    override val extMsg: String? = null,

    @c_2("data")
    val data: SyncRideResponseData? = null,

    ) : Response
