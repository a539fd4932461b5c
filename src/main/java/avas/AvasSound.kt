package avas

import android.content.Context

/**
 * Base of the AVAS sound engine that services.AvasService hosts. The engine reports through
 * callback when it has finished (turn-off sound played) so that the service can stop.
 */
abstract class AvasSound(val context: Context) {

    fun interface Callback {
        fun onFinished()
    }

    var callback: Callback? = null

    fun setOnStopRequested(action: Runnable) {
        callback = Callback { action.run() }
    }

    open fun onDestroy() {
    }
}
