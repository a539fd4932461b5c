package app.ride2

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns

/**
 * Files the app writes to shared storage through MediaStore: the file system path behind a
 * content uri, and the size of the content behind a uri.
 */
object FileStorage {

    /**
     * The path of the file a MediaStore uri stands for (its DATA column); a file uri gives its own
     * path.
     */
    @JvmStatic
    fun resolvePath(context: Context, uri: Uri): String {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0)
            }
        }
        return uri.path ?: ""
    }

    /** Size in bytes of the content behind the uri, or null when it can't be told. */
    @JvmStatic
    fun getFileSize(context: Context, uri: Uri): Long? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path?.let { java.io.File(it) }?.takeIf { it.exists() }?.length()
        }
        try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getLong(0)
            }
            return context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length.takeIf { n -> n >= 0 } }
        } catch (e: Exception) {
            return null
        }
    }
}
