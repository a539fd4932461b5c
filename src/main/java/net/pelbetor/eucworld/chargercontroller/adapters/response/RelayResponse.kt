package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is non-null. The timer values are plain Int with no unit fixed here.
 */
data class RelayResponse(
    @field:c_2("ison") val isOn: Boolean,
    @field:c_2("has_timer") val hasTimer: Boolean,
    @field:c_2("timer_started") val timerStarted: Int,
    @field:c_2("timer_duration") val timerDuration: Int,
    @field:c_2("timer_remaining") val timerRemaining: Int,
    @field:c_2("overpower") val overpower: Boolean,
    @field:c_2("source") val source: String
)
