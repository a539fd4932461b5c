package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * uuid is kept as a String, and syncTransaction is a non-null Long.
 */
data class SyncRideResponseData(
    @c_2("i")
    val uuid: String,

    @c_2("t")
    val syncTransaction: Long
)
