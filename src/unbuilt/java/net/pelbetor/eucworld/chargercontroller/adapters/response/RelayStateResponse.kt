package net.pelbetor.eucworld.chargercontroller.adapters.response

import ba.c_2

/**
 * Only errorCode is modeled, and it is a non-null Int.
 */
data class RelayStateResponse(@field:c_2("err_code") val errorCode: Int)
