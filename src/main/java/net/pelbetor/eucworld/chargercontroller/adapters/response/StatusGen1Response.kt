package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName as c_2
import java.util.ArrayList

/**
 * All four properties are non-null with no defaults, so each must be supplied.
 */
data class StatusGen1Response(
    @c_2("relays")
    val relays: ArrayList<RelayResponse>,
    @c_2("meters")
    val meters: ArrayList<MeterGen1Response>,

    // Temperature
    @c_2("temperature")
    val temperature: Float,
    @c_2("overtemperature")
    val overtemperature: Boolean
) {}
