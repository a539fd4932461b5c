/*
 * Maps the next_action object; only its numeric type key is read.
 */
package net.pelbetor.eucworld.chargercontroller.response

import com.google.gson.annotations.SerializedName

data class NextActionResponse(@SerializedName("type") val type : Int?)
