/*
 * Holds the result of a tour sync, mapped from the single-letter JSON keys t, i, k and f.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

/**
 * Only syncTimestamp is declared nullable, so the key "f" may be missing.
 */
data class SyncTourResponseData(
    @SerializedName("t")
    val transaction: Long,

    @SerializedName("i")
    val timestamp: Long,

    @SerializedName("k")
    val key: String,

    @SerializedName("f")
    val syncTimestamp: Long?,
)
