package net.pelbetor.eucworld.chargercontroller.adapters.response

import ba.c_2

/**
 * Type is nullable, so callers must handle its absence apart from any value.
 */
data class NextActionResponse(@field:c_2("type") val type: Int?)
