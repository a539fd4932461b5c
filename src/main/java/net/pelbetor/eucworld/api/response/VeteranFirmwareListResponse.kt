package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * data is a nullable ArrayList: null (absent) and an empty list are different states, so callers
 * must check for both.
 */
data class VeteranFirmwareListResponse (
    @c_2("error")
    override val error: Int,

    @c_2("msg")
    override val msg: String?,

    @c_2("extMsg")
    override val extMsg: String? = null,

    @c_2("data")
    val data: ArrayList<VeteranFirmwareListItem>? = null,

    ) : Response
