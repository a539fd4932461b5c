/*
 * Holds a single "total" float that Gson parses from JSON.
 */
package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName

data class ActiveEnergyGen2Response(@field:SerializedName("total") val total: Float)
