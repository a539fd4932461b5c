package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Total is a non-null Float, so this type cannot represent a missing reading.
 */
data class ActiveEnergyGen2Response(@field:c_2("total") val total: Float)
