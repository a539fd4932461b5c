/*
 * Wraps the nested "get_realtime" object, which is left null when the JSON omits it.
 */
package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName

data class EnergyMeterResponse(@field:SerializedName("get_realtime") val realtime: RealtimeResponse?)
