/*
 * Handles broadcasts from the Pebble phone app that carry messages from the matching watch app.
 * Each message is acknowledged, then parsed from JSON into a dictionary. Keys are checked in a
 * fixed priority order, so a message with several keys is handled only by the first match. Version
 * and screen keys are rebroadcast as app intents, and button keys are turned into the configured
 * action and passed to AppUtils.
 */
package pebble.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ride2.AppUtils
import app.ride2.ContextInfo
import com.getpebble.android.kit.PebbleKit
import com.getpebble.android.kit.util.PebbleDictionary
import net.pelbetor.eucworld.Settings
import org.json.JSONException
import java.util.UUID

class PebbleReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "com.getpebble.action.app.RECEIVE") {
            return
        }

        // A missing extra, or one that is not a UUID, ends processing with no ack sent.
        val uuid = intent.getSerializableExtra("uuid") as? UUID ?: return
        if (uuid != ContextInfo.PEBBLE_APP_UUID) {
            return
        }

        val transactionId = intent.getIntExtra("transaction_id", -1)
        // The ack goes out before the payload is parsed, so malformed or unrecognized messages are
        // still acknowledged. A missing transaction id is sent as -1.
        PebbleKit.sendAckToPebble(context, transactionId)

        val json = intent.getStringExtra("msg_data") ?: return
        val msg: PebbleDictionary
        try {
            msg = PebbleDictionary.fromJson(json)
        } catch (e: JSONException) {
            return
        }

        // Message keys: 11 = app ready, 10014 = displayed screen, the rest select a configured action
        if (msg.contains(11)) {
            // A missing or non-integer value drops the message without any broadcast.
            val appVersion = msg.getInteger(11)?.toInt() ?: return
            val reply = Intent("net.pelbetor.eucworld.pebbleAppReady")
            reply.putExtra("pebble_app_version", appVersion)
            context.sendBroadcast(reply)
        }
        else if (msg.contains(10014)) {
            val displayedScreen = msg.getInteger(10014)?.toInt() ?: return
            val reply = Intent("net.pelbetor.eucworld.pebbleAppScreen")
            reply.putExtra("pebble_displayed_Screen", displayedScreen)
            context.sendBroadcast(reply)
        }
        else if (msg.contains(10013) || msg.contains(10015) ||
            msg.contains(10012) ||
            msg.contains(10016) ||
            msg.contains(10017) ||
            msg.contains(10018)) {
            val bundle = Bundle()
            // Earlier keys win: a dictionary holding both 10015 and 10013 uses the single click
            // action. The final else can only mean 10018, because the outer condition guarantees
            // one of the six keys.
            val action =
                if (msg.contains(10013)) {
                    Settings.getPebbleSingleClickAction()
                }
                else if (msg.contains(10015)) {
                    Settings.getPebbleLongPressAction()
                }
                else if (msg.contains(10012)) {
                    Settings.getPebbleDoubleClickAction()
                }
                else if (msg.contains(10016)) {
                    Settings.getPebbleRightSingleClickAction()
                }
                else if (msg.contains(10017)) {
                    Settings.getPebbleRightLongPressAction()
                }
                else {
                    Settings.getPebbleRightDoubleClickAction()
                }

            if (action == 1) {
                val specialMode = Settings.getSpecialMode()
                bundle.putInt("mode", specialMode)
                // The horn sound name is added only in special mode 2 with watch horn sound
                // enabled.
                if (specialMode == 2 && Settings.isWatchHornSoundEnabled()) {
                    bundle.putString("name", "horn_watch_sound")
                }
            }

            // For any action other than 1, the bundle is passed empty.
            AppUtils.dispatchAction(action, context, bundle)
        }
    }
}
