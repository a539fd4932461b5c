/*
 * Gson maps a JSON reply holding "get_sysinfo" and "set_relay_state" objects onto this class.
 */
package net.pelbetor.eucworld.chargercontroller.response

import com.google.gson.annotations.SerializedName

/**
 * Both fields are nullable because a reply may carry only one of the keys.
 */
data class SystemResponse (
    @SerializedName("get_sysinfo")
    val sysInfo: SysInfoResponse?,
    @SerializedName("set_relay_state")
    val relayState: RelayStateResponse?
)
