package net.pelbetor.eucworld.chargercontroller.adapters.response

import ba.c_2

/**
 * Realtime is nullable, so callers must handle a reply without it.
 */
data class EnergyMeterResponse(@field:c_2("get_realtime") val realtime: RealtimeResponse?)
