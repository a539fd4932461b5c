/*
 * Holds a device's system-information reply as Gson deserializes it, binding each JSON key named
 * in @SerializedName to a Kotlin property. It holds build and hardware identifiers, relay and LED
 * state, signal strength, coordinates, a nested NextActionResponse and an error code.
 */
package net.pelbetor.eucworld.chargercontroller.adapters.response

import com.google.gson.annotations.SerializedName

/**
 * Only model, mac and rssi are declared non-nullable. Every other property is nullable, so callers
 * must handle replies that omit those keys.
 */
data class SysInfoResponse(
    @SerializedName("sw_ver") val swVer: String?,
    @SerializedName("hw_ver") val hwVer: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("model") val model: String,
    @SerializedName("mac") val mac: String,
    @SerializedName("dev_name") val name: String?,
    @SerializedName("alias") val alias: String?,
    @SerializedName("relay_state") val relayState: Int?,
    @SerializedName("on_time") val onTime: Int?,
    @SerializedName("active_mode") val activeMode: String?,
    @SerializedName("feature") val feature: String?,
    @SerializedName("updating") val updating: Int?,
    @SerializedName("icon_hash") val iconHash: String?,
    @SerializedName("rssi") val rssi: Int,
    @SerializedName("led_off") val ledOff: Int?,
    @SerializedName("longitude_i") val longitute: Int?,
    @SerializedName("latitude_i") val latitude: Int?,
    @SerializedName("hwId") val hwId: String?,
    @SerializedName("fwId") val fwId: String?,
    @SerializedName("deviceId") val deviceId: String?,
    @SerializedName("oemId") val oemId: String?,
    @SerializedName("next_action") val nextAction: NextActionResponse?,
    @SerializedName("err_code") val errorCode: Int?,
)
