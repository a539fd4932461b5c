package net.pelbetor.eucworld.api.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Key "t" holds tour here, while the ride and tour sync data use "t" for a transaction.
 */
data class SyncPictureResponseData(
    @c_2("t")
    val tour: Long,

    @c_2("i")
    val timestamp: Long
)
