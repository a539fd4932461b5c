/*
 * Wraps a status reply around its single switch entry.
 */
package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key switch:0 is not a Kotlin identifier, so it maps to switch0.
 */
data class StatusGen2Response(
    @SerializedName("switch:0") val switch0: SwitchGen2Response
)
