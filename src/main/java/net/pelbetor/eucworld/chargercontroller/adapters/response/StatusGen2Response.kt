package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds only switch:0; any other switch is not represented here.
 */
data class StatusGen2Response(
    @c_2("switch:0") val switch0: SwitchGen2Response
)
