/*
 * Keeps a UDP link to an HS110 plug through a single datagram socket bound to local port 9999,
 * which every request and reply share. While DISCONNECTED, onPoll broadcasts a status query, and
 * each DISCOVERING reply from a new host is reported to the listener. setAddress then moves to
 * CONNECTING, and a matching reply switches to CONNECTED. Each sendCommand arms a timeout that a
 * reply cancels; timeouts drive retries, giving up, or CONNECTION_LOST. Once connected, every
 * reply updates the meter readings and schedules the next poll one second later, so polling runs
 * as a reply-driven loop on the main-looper handler.
 */
package app.device

import com.google.gson.Gson
import android.content.Context
import android.os.Handler
import android.os.Looper
import timber.log.Timber
import java.net.DatagramSocket
import java.nio.ByteBuffer
import com.koushikdutta.async.AsyncDatagramSocket
import com.koushikdutta.async.AsyncServer
import net.pelbetor.eucworld.chargercontroller.adapters.response.Response
import net.pelbetor.eucworld.Settings

/**
 * Talks to a TP-Link HS110 smart plug over UDP port 9999: discovers it, reads its energy meter
 * and switches its relay.
 */
class Hs110Connection(context: Context, listener: DeviceBase.DeviceListener) : DeviceBase(context, listener) {
    /**
     * Timeout callback armed by every sendCommand and cancelled by a recognised reply; onTimeout
     * decides what a missed reply means in the current state.
     */
    private val disconnectRunnable: Runnable
    /**
     * Counts timeouts while CONNECTING; disconnect resets it to 0.
     */
    private var retryCount = 0
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Target for requests sent without an explicit host; it stays at the default until setAddress
     * is called while DISCONNECTED.
     */
    private var hostAddress = "0.0.0.0"
    /**
     * Posted one second after each reply, or after a timeout when the link is up; pollStatus sends
     * only within CONNECTED..CONNECTION_LOST.
     */
    private val reconnect: Runnable = Runnable { pollStatus() }
    private val socket: AsyncDatagramSocket
    /**
     * Hosts already reported in the current discovery round, so repeated replies from one plug
     * reach the listener once.
     */
    private val hosts = ArrayList<String>()

    init {
        socket = openSocket()
        disconnectRunnable = Runnable { onTimeout() }
    }

    override fun connect() {
        // Records the wanted relay state as on; syncRelay sends it only once connected, and
        // otherwise the reply loop compares it with the plug's relay state.
        available = true
        syncRelay()
    }

    override fun refresh() {
        // Records the wanted relay state as off, using the same path as connect.
        available = false
        syncRelay()
    }

    override fun disconnect() {
        retryCount = 0
        updateState(ConnectionState.DISCONNECTED)
        // Drops every pending timeout, retry and poll, so no stale callback can move the state
        // after the disconnect.
        handler.removeCallbacksAndMessages(null)
        super.disconnect()
    }

    override fun setAddress(address: String) {
        super.setAddress(address)
        // Only a disconnected connection starts connecting. Otherwise the new host is stored by
        // the base class, but requests keep going to hostAddress (host[:port], port 9999 if none).
        if (state == ConnectionState.DISCONNECTED) {
            state = ConnectionState.CONNECTING
            hostAddress = address
            // Sent regardless of state; the CONNECTING branch of the data callback handles the
            // reply.
            requestStatus()
        }
    }

    private fun updateState(newState: ConnectionState) {
        // Same-state calls do nothing, so the many replies that arrive while CONNECTED do not
        // notify the listener again.
        if (state != newState) {
            val oldState = state
            state = newState
            when (newState) {
                ConnectionState.CONNECTED -> {
                    if (oldState == ConnectionState.CONNECTION_LOST) {
                        Timber.i(
                            "Connection with TP-Link HS110 at $address regained"
                        )
                        handler.post { listener.onConnectionRegained() }
                    } else {
                        Timber.i(
                            "Connected with TP-Link HS110 (name: $name, hardware: $hardware, software: $software) at $address"
                        )
                        handler.post { listener.onConnectionEstablished() }
                    }
                }

                ConnectionState.CONNECTION_LOST -> {
                    Timber.w(
                        "Connection with TP-Link HS110 at $address lost"
                    )
                    handler.post { listener.onConnectionLost() }
                }

                ConnectionState.DISCONNECTED -> {
                    // Enum ordinal comparison: a disconnect is logged only when leaving a state
                    // declared after CONNECTED; DeviceBase.disconnect tells the listener.
                    if (oldState > ConnectionState.CONNECTED) {
                        Timber.i(
                            "Disconnected from TP-Link HS110 at $address"
                        )
                    }
                }

                else -> {}
            }
        }
    }

    // Each byte is XORed with the previous ciphertext byte, starting from 0xAB.
    private fun decrypt(bos: ByteArray): String {
        // Worked example: a ciphertext byte 0xD0 first decrypts as 0xAB xor 0xD0 = 0x7B, and 0xD0
        // then becomes the key for the next byte.
        var c: Byte = 0xAB.toByte()
        for (i in bos.indices) {
            val t = bos[i]
            bos[i] = (c.toInt() xor t.toInt()).toByte()
            c = t
        }
        return String(bos, 0, bos.size, Charsets.UTF_8)
    }

    private fun encrypt(command: String): ByteArray {
        val buffer = command.toByteArray(Charsets.UTF_8)
        val out = ByteArray(buffer.size)
        ByteBuffer.wrap(out).putInt(buffer.size)
        System.arraycopy(buffer, 0, out, 0, buffer.size)
        // Each output byte is the plaintext byte xor the previous output byte, which is the
        // inverse of decrypt: '{' (0x7B) becomes 0xAB xor 0x7B = 0xD0.
        var c: Byte = 0xAB.toByte()
        for (i in out.indices) {
            c = (c.toInt() xor out[i].toInt()).toByte()
            out[i] = c
        }
        return out
    }

    private fun openSocket(): AsyncDatagramSocket {
        // Stops the shared default AsyncServer before binding the socket that this instance keeps
        // for its whole life.
        AsyncServer.getDefault().stop()
        // Binds to port 9999 on all local addresses with address reuse, so plug replies sent back
        // to port 9999 arrive here.
        val socket = AsyncServer.getDefault().openDatagram(null, 9999, true)
        socket.setDataCallback { _, bb ->
            val bos = decrypt(bb.getAllByteArray())
            val remote = socket.remoteAddress
            handler.post {
            when (state) {
                ConnectionState.DISCOVERING -> try {
                    val response = Gson().fromJson(
                        bos,
                        Response::class.java
                    )
                    if (response?.system?.sysInfo?.model != null && response.system.sysInfo.model.contains("HS110")) {
                        val address = remote.let { if (it.port == 9999) it.hostString else "${it.hostString}:${it.port}" }
                        if (!hosts.contains(address)) {
                            hosts.add(address)
                            val name =
                                if (response.system.sysInfo.alias.isNullOrEmpty()) {
                                    response.system.sysInfo.model
                                } else {
                                    response.system.sysInfo.alias
                                }
                            val mac = response.system.sysInfo.mac
                            val rssi = response.system.sysInfo.rssi
                            val host = address
                            Timber.i(
                                "Discovered TP-Link HS110 (model: ${response.system.sysInfo.model}, alias: ${response.system.sysInfo.alias}, hardware: ${response.system.sysInfo.hwVer}, software: ${response.system.sysInfo.swVer}) at $address"
                            )
                            // Already on the handler; posting again delays the listener call until
                            // this message finishes.
                            handler.post { listener.onDeviceInfo(host, mac, name, rssi) }
                        }
                    }
                } catch (e: Exception) {
                }

                ConnectionState.CONNECTING -> try {
                    val response = Gson().fromJson(
                        bos,
                        Response::class.java
                    )
                    if (response?.system?.sysInfo?.model != null && response.system.sysInfo.model.contains("HS110")) {
                        // removeCallbacks drops every queued copy of the timeout, including any
                        // left by earlier retries.
                        handler.removeCallbacks(disconnectRunnable)
                        name =
                            if (response.system.sysInfo.alias.isNullOrEmpty()) {
                                response.system.sysInfo.model
                            } else {
                                response.system.sysInfo.alias
                            }
                        mac = response.system.sysInfo.mac
                        hardware = response.system.sysInfo.hwVer
                        software = response.system.sysInfo.swVer
                        type = response.system.sysInfo.model
                        updateState(ConnectionState.CONNECTED)
                        // Starts the reply-driven poll loop.
                        pollStatus()
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                }

                ConnectionState.CONNECTED,
                ConnectionState.CONNECTION_LOST,
                -> {
                    // Any reply counts as proof of life, even one that fails to parse: it cancels
                    // the queued poll and turns CONNECTION_LOST back into CONNECTED.
                    handler.removeCallbacks(reconnect)
                    updateState(ConnectionState.CONNECTED)
                    try {
                        val response = Gson().fromJson(
                            bos,
                            Response::class.java
                        )
                        // The timeout is cancelled only after the reply parses.
                        handler.removeCallbacks(disconnectRunnable)
                        if (response.energyMeter != null) {
                            // Each reading uses the base-unit field if present, and otherwise the
                            // milli-unit field times 0.001, so voltageMilliVolts 230500 gives
                            // 230.5.
                            mainsVoltage =
                                response.energyMeter.realtime?.voltage
                                    ?: response.energyMeter.realtime?.voltageMilliVolts?.let { it.toInt() * 0.001f }
                            mainsCurrent =
                                response.energyMeter.realtime?.current
                                    ?: response.energyMeter.realtime?.currentMilliAmps?.let { it.toInt() * 0.001f }
                            mainsPowerActive =
                                response.energyMeter.realtime?.power
                                    ?: response.energyMeter.realtime?.powerMilliWatts?.let { it.toInt() * 0.001f }
                            // energy is multiplied by 1000 to match energyWattHours, so 1.5 gives
                            // 1500.
                            mainsEnergy =
                                response.energyMeter.realtime?.energy?.toFloat()?.times(1_000)
                                    ?: response.energyMeter.realtime?.energyWattHours?.toFloat()
                            val voltage = mainsVoltage
                            val current = mainsCurrent
                            val powerActive = mainsPowerActive
                            if (voltage != null && current != null && powerActive != null) {
                                val powerApparent = voltage * current
                                mainsPowerApparent = powerApparent
                                // Power factor is skipped at zero current, where apparent power is
                                // zero; for example, 230 V at 0.5 A is 115 VA, and 100 W active
                                // power gives about 0.87.
                                if (current > 0) {
                                    mainsPowerFactor = powerActive / powerApparent
                                }
                            }
                            if (response.system?.sysInfo?.relayState != null) {
                                isOn = response.system.sysInfo.relayState.toInt() > 0
                            }
                            if (response.system?.sysInfo?.onTime != null) {
                                onTime = response.system.sysInfo.onTime.toInt()
                            }
                            // A null wanted state means no relay sync; otherwise any mismatch with
                            // the reported relay resends set_relay_state.
                            val shouldBeOn = available
                            if (shouldBeOn != null) {
                                if (isOn != shouldBeOn) {
                                    if (!shouldBeOn) {
                                        Timber.w(
                                            "TP-Link HS110 at $address is turned on, but should be turned off; synchronizing"
                                        )
                                    } else if (shouldBeOn) {
                                        Timber.w(
                                            "TP-Link HS110 at $address is turned off, but should be turned on; synchronizing"
                                        )
                                    }
                                    syncRelay()
                                }
                            }
                            // Fires only for replies that carry an energy meter section.
                            handler.post { listener.onConnected() }
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                    // Runs after every reply in these states, parsed or not; the removeCallbacks
                    // above keeps polls from stacking.
                    handler.postDelayed(reconnect, 1_000)
                }

                else -> {
                    Timber.d("Unhandled response for $state")
                }
            }
            }
        }
        return socket
    }

    private fun sendCommand(command: String, host: String? = null, timeout: Long = 5_000) {
        val target = host ?: hostAddress
        socket.send(target.substringBefore(":"), target.substringAfter(":", "9999").toInt(), ByteBuffer.wrap(encrypt(command)))
        // Every send arms a timeout, 5 s by default.
        handler.postDelayed(disconnectRunnable, timeout)
    }

    private fun onTimeout() {
        when (state) {
            ConnectionState.DISCOVERING -> {
                // The discovery window closes after one timeout, and the next onPoll broadcasts
                // again.
                state = ConnectionState.DISCONNECTED
                listener.onUpdate()
            }

            ConnectionState.CONNECTING -> {
                retryCount++
                if (retryCount < 3) {
                    handler.postDelayed({
                        requestStatus()
                    }, 1_000)
                } else {
                    Timber.e(
                        "Connection with TP-Link HS110 device at $address failed or timed out"
                    )
                    listener.onError()
                    disconnect()
                }
            }

            else -> {
                // Range over enum order: only CONNECTED, CONNECTION_LOST and states declared
                // between them are marked lost and polled again.
                if (state in ConnectionState.CONNECTED..ConnectionState.CONNECTION_LOST) {
                    updateState(ConnectionState.CONNECTION_LOST)
                    handler.postDelayed(reconnect, 1_000)
                } else {
                    Timber.d("Unhandled timeout for $state")
                }
            }
        }
    }

    private fun requestStatus() {
        sendCommand(
            "{\"emeter\":{\"get_realtime\":{}}, " +
                "\"system\":{\"get_sysinfo\":{}}}"
        )
    }

    private fun syncRelay() {
        // Sends the relay command only when the link is up and a wanted state is recorded.
        if (state in ConnectionState.CONNECTED..ConnectionState.CONNECTION_LOST) {
            if (available != null) {
                sendCommand(
                    if (available == true) {
                        "{\"system\":{\"set_relay_state\":{\"state\":1}}}"
                    } else {
                        "{\"system\":{\"set_relay_state\":{\"state\":0}}}"
                    }
                )
            }
        }
    }

    private fun pollStatus() {
        if (state in ConnectionState.CONNECTED..ConnectionState.CONNECTION_LOST) {
            sendCommand(
                "{\"emeter\":{\"get_realtime\":{}}, " +
                    "\"system\":{\"get_sysinfo\":{}}}"
            )
        }
    }

    override fun onPoll() {
        if (state == ConnectionState.DISCONNECTED) {
            state = ConnectionState.DISCOVERING
            // Clearing the list lets each plug be reported again in the new round.
            hosts.clear()
            listener.onDiscovering()
            (socket.socket as DatagramSocket).broadcast = true
            sendCommand(
                "{\"emeter\":{\"get_realtime\":{}}, " +
                    "\"system\":{\"get_sysinfo\":{}}}",
                Settings.getString("charging_discovery_address", "255.255.255.255"),
                5_000,
            )
        }
    }

    override fun onConnect() {
        if (state == ConnectionState.DISCOVERING) {
            state = ConnectionState.DISCONNECTED
            // Cancels the pending discovery timeout along with everything else, ending discovery
            // at once.
            handler.removeCallbacksAndMessages(null)
            listener.onUpdate()
        }
    }

    companion object
}
