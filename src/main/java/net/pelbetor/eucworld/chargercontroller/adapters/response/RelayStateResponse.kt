package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only errorCode is modeled, and it is a non-null Int.
 */
data class RelayStateResponse(@field:c_2("err_code") val errorCode: Int)
