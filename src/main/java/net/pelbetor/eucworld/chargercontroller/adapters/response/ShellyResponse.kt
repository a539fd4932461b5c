package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only mac is non-null with no default, so it must always be supplied; every other property may be
 * left out and stays null.
 */
data class ShellyResponse(
    @c_2("name")
    val name: String? = null,
    @c_2("type")
    val type: String? = null,
    @c_2("model")
    val model: String? = null,
    @c_2("mac")
    val mac: String,
    @c_2("gen")
    val generation: Int? = null,
    @c_2("auth")
    val auth: Boolean? = null,
    @c_2("auth_en")
    val authEnabled: Boolean? = null,
    @c_2("fw")
    val fw: String? = null,
    @c_2("fw_id")
    val fwId: String? = null,
    @c_2("id")
    val id: String? = null,
    @c_2("longid")
    val longId: Int? = null,
    @c_2("discoverable")
    val discoverable: Boolean? = null,
    @c_2("num_outputs")
    val numOutputs: Int? = null,
    @c_2("num_meters")
    val numMeters: Int? = null
)
