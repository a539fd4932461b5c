package net.pelbetor.eucworld.api.response

import ba.c_2

/**
 * Key "t" holds tour here, while the ride and tour sync data use "t" for a transaction.
 */
data class SyncPictureResponseData(
    @c_2("t")
    val tour: Long,

    @c_2("i")
    val timestamp: Long
)
