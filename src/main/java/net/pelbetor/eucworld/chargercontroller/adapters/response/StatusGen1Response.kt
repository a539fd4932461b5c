/*
 * Parses a status reply into relay and meter lists plus the device temperature and an
 * overtemperature flag.
 */
package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * No field is nullable or defaulted, so building one in Kotlin needs both lists and both
 * temperature values.
 */
data class StatusGen1Response(
    @SerializedName("relays")
    val relays: ArrayList<RelayResponse>,
    @SerializedName("meters")
    val meters: ArrayList<MeterGen1Response>,

    // Temperature
    @SerializedName("temperature")
    val temperature: Float,
    @SerializedName("overtemperature")
    val overtemperature: Boolean
) {}
