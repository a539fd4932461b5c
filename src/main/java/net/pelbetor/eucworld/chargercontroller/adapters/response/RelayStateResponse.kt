/*
 * Holds only the "err_code" integer from a relay-state reply.
 */
package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName

data class RelayStateResponse(@field:SerializedName("err_code") val errorCode: Int)
