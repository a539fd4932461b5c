/*
 * Carries a ride's uuid and its sync transaction number, which Gson reads from the JSON keys "i"
 * and "t".
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

data class SyncRideResponseData(
    @SerializedName("i")
    val uuid: String,

    @SerializedName("t")
    val syncTransaction: Long
)
