/*
 * Wraps a reply in which the get_sysinfo and set_relay_state keys each map to a separate, nullable
 * nested response.
 */
package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName

data class SystemResponse(
    @SerializedName("get_sysinfo") val sysInfo: SysInfoResponse?,
    @SerializedName("set_relay_state") val relayState: RelayStateResponse?,
)
