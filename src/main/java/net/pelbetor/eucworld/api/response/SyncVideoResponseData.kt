package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * This has the same fields and keys as SyncPictureResponseData, but it is a separate type.
 */
data class SyncVideoResponseData(
    @c_2("t")
    val tour: Long,

    @c_2("i")
    val timestamp: Long
)
