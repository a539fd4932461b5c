package connection

import android.content.Context
import android.os.Handler

/**
 * The application's one connection manager, created at start with the application context and a
 * handler on the main looper, and held for the application's lifetime.
 */
class ConnectionManager private constructor(val context: Context, val handler: Handler) {
    companion object {
        private var instance: ConnectionManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, handler: Handler): ConnectionManager =
            instance ?: ConnectionManager(context.applicationContext, handler).also { instance = it }
    }
}
