package net.pelbetor.eucworld.chargercontroller.adapters.response

import ba.c_2

/**
 * Total is a non-null Float, so this type cannot represent a missing reading.
 */
data class ActiveEnergyGen2Response(@field:c_2("total") val total: Float)
