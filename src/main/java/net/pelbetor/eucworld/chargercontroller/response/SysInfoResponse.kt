/*
 * Maps a device's system-information JSON object, with each property bound to its key through
 * SerializedName. Most properties are nullable so that missing keys still parse; model, mac and
 * rssi are declared non-null. The next_action key nests a NextActionResponse, whose only field is
 * its numeric type.
 */
package net.pelbetor.eucworld.chargercontroller.response

import com.google.gson.annotations.SerializedName

/**
 * The longitude_i key binds to the property named longitute, and latitude_i binds to latitude;
 * both are read as Int values.
 */
data class SysInfoResponse (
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
        @SerializedName("err_code") val errorCode: Int?
)
