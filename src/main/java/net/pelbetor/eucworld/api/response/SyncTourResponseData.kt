package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only syncTimestamp may be null; transaction, timestamp and key are always required.
 */
data class SyncTourResponseData(
    @c_2("t")
    val transaction: Long,

    @c_2("i")
    val timestamp: Long,

    @c_2("k")
    val key: String,

    @c_2("f")
    val syncTimestamp: Long?,
)
