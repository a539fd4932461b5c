/*
 * Maps a video sync result from the JSON keys "t" and "i" onto tour and timestamp.
 */
package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName

data class SyncVideoResponseData(
    @SerializedName("t")
    val tour: Long,

    @SerializedName("i")
    val timestamp: Long
)
