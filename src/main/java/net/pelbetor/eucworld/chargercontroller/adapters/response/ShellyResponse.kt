/*
 * Holds a device's identity reply parsed from JSON, with each Kotlin property bound to its JSON
 * key through SerializedName.
 */
package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName

/**
 * Every property except mac is nullable with a null default, so Kotlin callers may omit them; mac
 * has no default and must always be passed.
 */
data class ShellyResponse(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("model")
    val model: String? = null,
    @SerializedName("mac")
    val mac: String,
    @SerializedName("gen")
    val generation: Int? = null,
    @SerializedName("auth")
    val auth: Boolean? = null,
    @SerializedName("auth_en")
    val authEnabled: Boolean? = null,
    @SerializedName("fw")
    val fw: String? = null,
    @SerializedName("fw_id")
    val fwId: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("longid")
    val longId: Int? = null,
    @SerializedName("discoverable")
    val discoverable: Boolean? = null,
    @SerializedName("num_outputs")
    val numOutputs: Int? = null,
    @SerializedName("num_meters")
    val numMeters: Int? = null
)
