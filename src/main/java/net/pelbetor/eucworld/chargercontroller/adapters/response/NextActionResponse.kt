package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Type is nullable, so callers must handle its absence apart from any value.
 */
data class NextActionResponse(@field:c_2("type") val type: Int?)
