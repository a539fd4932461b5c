/*
 * Holds the emeter object, whose get_realtime key maps into realtime, which is null when that key
 * is absent.
 */
package net.pelbetor.eucworld.chargercontroller.response

import com.google.gson.annotations.SerializedName

data class EnergyMeterResponse(@SerializedName("get_realtime") val realtime : RealtimeResponse?
)
