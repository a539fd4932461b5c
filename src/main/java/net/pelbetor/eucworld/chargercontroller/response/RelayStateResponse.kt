/*
 * Maps a relay-state reply, which carries only its err_code status.
 */
package net.pelbetor.eucworld.chargercontroller.response

import com.google.gson.annotations.SerializedName

data class RelayStateResponse(@SerializedName("err_code") val errorCode : Int)
