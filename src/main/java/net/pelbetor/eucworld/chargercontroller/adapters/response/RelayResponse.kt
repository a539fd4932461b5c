/*
 * Deserializes a relay status object through Gson, with the timer fields as integers and "ison"
 * renamed to isOn.
 */
package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName

data class RelayResponse(
    @field:SerializedName("ison") val isOn: Boolean,
    @field:SerializedName("has_timer") val hasTimer: Boolean,
    @field:SerializedName("timer_started") val timerStarted: Int,
    @field:SerializedName("timer_duration") val timerDuration: Int,
    @field:SerializedName("timer_remaining") val timerRemaining: Int,
    @field:SerializedName("overpower") val overpower: Boolean,
    @field:SerializedName("source") val source: String
)
