/*
 * Carries an optional integer "type", which is null when the JSON lacks it.
 */
package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName

data class NextActionResponse(@field:SerializedName("type") val type: Int?)
