package app.ride

/**
 * One row of the DataLog table: a log file waiting for upload. pending is 1 while the file is
 * ready to be sent, 0 while it is still being written; contentType tells the kind of log (null
 * when the writer gave none).
 */
data class DataLog(
    val userId: Int,
    val id: Int? = null,
    val uri: String,
    val filename: String,
    val timestamp: Long,
    val pending: Int? = 1,
    val contentType: Int? = null,
)
