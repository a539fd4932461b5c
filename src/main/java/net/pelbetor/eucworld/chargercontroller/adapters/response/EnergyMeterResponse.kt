package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Realtime is nullable, so callers must handle a reply without it.
 */
data class EnergyMeterResponse(@field:c_2("get_realtime") val realtime: RealtimeResponse?)
