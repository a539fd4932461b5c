/*
 * Talks to a board over BLE with encrypted request/response frames: it builds and sends one
 * command at a time and parses each matching reply into fields of the parent connection. After
 * connecting, processQueue runs an init chain that reads firmware, the session key, serial,
 * settings and any batteries, then switches to an endless polling cycle. Each reply, or a timeout
 * posted on the main-thread handler, calls processQueue, which picks the next command from the
 * last one sent. Setter methods only enqueue a write plus a follow-up read, and the queue takes
 * priority over the chain. All state lives in this instance and is cleared on disconnect.
 */
package board.protocol

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.euc.BleConnection
import app.euc.WheelProtocol
import app.euc.NinebotOneConnection
import app.euc.NinebotOneConnection.ResponseCallback
import app.euc.readString
import app.euc.signedByte
import app.euc.signedShort
import app.euc.toHexString
import app.euc.unsignedByte
import app.euc.unsignedInt
import app.euc.unsignedShort
import app.net.EucWorldApi
import app.ride2.Accumulator
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.LinkedList
import java.util.Queue
import kotlin.math.abs
import kotlin.math.roundToInt
import timber.log.Timber

class BoardCommandClient(private val parent: NinebotOneConnection) : BleConnection() {

    /**
     * Feeds speedAverage from every READ_GENERAL reply; reset on disconnect.
     */
    private val accumulator = Accumulator()
    /**
     * Number of cells per battery; sizes the balancing and voltage lists and the per-cell parse
     * loops.
     */
    private val cellCount = 14
    /**
     * Multiplier applied to the raw battery capacity shorts in INIT_BATTERY_* and READ_BATTERY_*
     * replies.
     */
    private val scaleFactor = 0.051822916f
    /**
     * Wait in milliseconds for a reply to a read before onCommandTimeout runs.
     */
    private val timeoutMs = 250
    /**
     * Wait in milliseconds after a write (cmd 3) before onAckTimeout moves the queue on.
     */
    private val retryDelayMs = 50
    /**
     * Bound to the main looper, so both timeout runnables run on the main thread.
     */
    private val handler4: Handler = Handler(Looper.getMainLooper())
    /**
     * Collects notification chunks until they form a valid frame; cleared whenever a new exchange
     * starts or a read times out.
     */
    private val rxBuffer = ArrayList<Byte>()
    /**
     * Session key used by xorWithKey; bytes are copied in by the INIT_KEY reply and zeroed by
     * reset4.
     */
    private val xorKey = ByteArray(16)
    /**
     * True from connect until the chain reaches its last init step; while true, a read timeout
     * resends the same command instead of skipping it.
     */
    private var initializing = true
    /**
     * -1 means the first full polling pass after init; advanceReadStep then cycles it through 0..6
     * to pick one extra read per polling cycle.
     */
    private var initStep = -1
    /**
     * Requests from the setters; processQueue drains it before returning to the init chain or the
     * polling cycle.
     */
    private val commandQueue: Queue<RequestBoard> = LinkedList()
    /**
     * The command most recently sent, replaced in sendRequest; its command selects the reply
     * parser and the successor in processQueue.
     */
    private var pending: RequestBoard? = null
    /**
     * The init command sent last before queued requests went out; the init chain resumes after it.
     */
    private var initResume: Command? = null
    private var logTx = false
    private var logRx = false

    /**
     * Every setter follows the same pattern: when disconnected it queues nothing and returns
     * false; otherwise it queues one or more writes followed by a read that refreshes the parent
     * field. Nothing is sent here, because the queue is drained the next time processQueue runs
     * after a reply or timeout.
     */
    fun setLocked(locked: Boolean, callback: ResponseCallback?): Boolean {
        if (isConnected) {
            val v = if (locked) 1 else 0
            // The read after the write refreshes parent.lock from bit 0x02 of the READ_GENERAL
            // status.
            commandQueue.add(RequestBoard(Command.WRITE_LOCK, NinebotOneConnection.encodeShortLittleEndian(v.toShort())))
            commandQueue.add(RequestBoard(Command.READ_GENERAL, callback = callback))
            return true
        }
        return false
    }

    fun setLedsMode(ledsMode: Int, callback: ResponseCallback?): Boolean {
        if (isConnected) {
            // Out-of-range modes are clamped, e.g. 9 becomes 7 and -1 becomes 0.
            val mode = ledsMode.coerceIn(0, 7)
            commandQueue.add(RequestBoard(Command.WRITE_LEDS_MODE, NinebotOneConnection.encodeShortLittleEndian(mode.toShort())))
            commandQueue.add(RequestBoard(Command.READ_LEDS_MODE, callback = callback))
            return true
        }
        return false
    }

    fun setSportsMode(sportsMode: Boolean, callback: ResponseCallback?): Boolean {
        if (isConnected) {
            // The value is inverted: sports mode writes 0 and normal mode writes 1, matching the
            // READ_SPEED_TILTBACK parser, where a 0 short means sportsMode.
            val mode = if (!sportsMode) 1 else 0
            commandQueue.add(RequestBoard(Command.WRITE_SPORTS_MODE, NinebotOneConnection.encodeShortLittleEndian(mode.toShort())))
            commandQueue.add(RequestBoard(Command.READ_SPEED_TILTBACK, callback = callback))
            return true
        }
        return false
    }

    fun setAssistedBraking(flag: Boolean, callback: ResponseCallback?): Boolean {
        if (isConnected) {
            // WRITE_CONFIG carries all four flags in one mask, so the other three come from the
            // parent's last read values; a null value is written as off.
            queueWriteConfig(flag, parent.brakelight, parent.headlight, parent.liftSensor)
            commandQueue.add(RequestBoard(Command.READ_CONFIG, callback = callback))
            return true
        }
        return false
    }

    fun setBrakelight(flag: Boolean, callback: ResponseCallback?): Boolean {
        if (isConnected) {
            queueWriteConfig(parent.assistedBraking, flag, parent.headlight, parent.liftSensor)
            commandQueue.add(RequestBoard(Command.READ_CONFIG, callback = callback))
            return true
        }
        return false
    }

    fun setHeadlight(flag: Boolean, callback: ResponseCallback?): Boolean {
        if (isConnected) {
            queueWriteConfig(parent.assistedBraking, parent.brakelight, flag, parent.liftSensor)
            commandQueue.add(RequestBoard(Command.READ_CONFIG, callback = callback))
            return true
        }
        return false
    }

    fun setLiftSensor(flag: Boolean, callback: ResponseCallback?): Boolean {
        if (isConnected) {
            queueWriteConfig(parent.assistedBraking, parent.brakelight, parent.headlight, flag)
            commandQueue.add(RequestBoard(Command.READ_CONFIG, callback = callback))
            return true
        }
        return false
    }

    fun setPedalSensitivity(pedalSensitivity: Int, callback: ResponseCallback?): Boolean {
        if (isConnected) {
            // After clamping, the value written is 9 minus it, e.g. 7 is sent as 2, and the config
            // parser reverses this.
            val sensitivity = pedalSensitivity.coerceIn(0, 9)
            commandQueue.add(RequestBoard(Command.WRITE_PEDAL_SENSITIVITY, NinebotOneConnection.encodeShortLittleEndian(abs(9 - sensitivity).toShort())))
            commandQueue.add(RequestBoard(Command.READ_CONFIG, callback = callback))
            return true
        }
        return false
    }

    fun setSpeedAlarm1(alarmSpeed: Float, callback: ResponseCallback?): Boolean {
        if (isConnected) {
            // A speed above 0 sets this alarm's enable bit, while 0 or below clears it; the other
            // two enable bits are copied from the parent so the single mask write keeps them.
            queueSpeedAlertEnable(alarmSpeed > 0, parent.speedAlarm2Enabled, parent.speedAlarm3Enabled)
            // Speed is sent in hundredths, e.g. 30.5 becomes 3050.
            commandQueue.add(RequestBoard(Command.WRITE_SPEED_ALARM_1, NinebotOneConnection.encodeShortLittleEndian((alarmSpeed * 100).roundToInt().toShort())))
            commandQueue.add(RequestBoard(Command.READ_SPEED_ALARMS, callback = callback))
            return true
        }
        return false
    }

    fun setSpeedAlarm2(alarmSpeed: Float, callback: ResponseCallback?): Boolean {
        if (isConnected) {
            queueSpeedAlertEnable(parent.speedAlarm1Enabled, alarmSpeed > 0, parent.speedAlarm3Enabled)
            commandQueue.add(RequestBoard(Command.WRITE_SPEED_ALARM_2, NinebotOneConnection.encodeShortLittleEndian((alarmSpeed * 100).roundToInt().toShort())))
            commandQueue.add(RequestBoard(Command.READ_SPEED_ALARMS, callback = callback))
            return true
        }
        return false
    }

    fun setSpeedAlarm3(alarmSpeed: Float, callback: ResponseCallback?): Boolean {
        if (isConnected) {
            queueSpeedAlertEnable(parent.speedAlarm1Enabled, parent.speedAlarm2Enabled, alarmSpeed > 0)
            commandQueue.add(RequestBoard(Command.WRITE_SPEED_ALARM_3, NinebotOneConnection.encodeShortLittleEndian((alarmSpeed * 100).roundToInt().toShort())))
            commandQueue.add(RequestBoard(Command.READ_SPEED_ALARMS, callback = callback))
            return true
        }
        return false
    }

    fun setSpeedTiltback(tiltbackSpeed: Float, callback: ResponseCallback?): Boolean {
        if (isConnected) {
            // Speed is sent in thousandths, e.g. 25.5 becomes 25500, which still fits a signed
            // short (up to about 32.7).
            commandQueue.add(RequestBoard(Command.WRITE_SPEED_TILTBACK, NinebotOneConnection.encodeShortLittleEndian((tiltbackSpeed * 1000).roundToInt().toShort())))
            commandQueue.add(RequestBoard(Command.READ_SPEED_TILTBACK, callback = callback))
            return true
        }
        return false
    }

    fun setSpeakerVolume(volume: Int, callback: ResponseCallback?): Boolean {
        if (isConnected) {
            val clampedVolume = volume.coerceIn(0, 100)
            // Volume 0..100 is scaled to 0..1024, e.g. 50 becomes 512; the READ_SPEAKER_VOLUME
            // parser divides by 10.24 again.
            val scaledVolume = (clampedVolume * 10.24f).roundToInt().toShort()
            commandQueue.add(RequestBoard(Command.WRITE_SPEAKER_VOLUME, NinebotOneConnection.encodeShortLittleEndian(scaledVolume)))
            commandQueue.add(RequestBoard(Command.READ_SPEAKER_VOLUME, callback = callback))
            return true
        }
        return false
    }

    /**
     * Runs retryDelayMs after a write was sent and moves on to the next command whether or not a
     * reply arrived.
     */
    private fun onAckTimeout() {
        if (isConnected) {
            pending?.callback
            processQueue()
        }
    }

    /**
     * A read got no matching reply within the timeout. During init the same command is sent again
     * so the chain cannot skip a step. Afterwards the cycle moves on with supressUpdate set, so a
     * cycle that ends this way fires no onUpdate.
     */
    private fun onCommandTimeout() {
        if (isConnected) {
            Timber.e("Command timed out (${pending?.command})")
            rxBuffer.clear()
            pending?.callback
            if (initializing) {
                retryCommand()
            } else {
                processQueue(true)
            }
        }
    }

    /**
     * Resends pending's command with the data from its Command spec and starts a fresh timeout.
     */
    private fun retryCommand() {
        rxBuffer.clear()
        if (isConnected) {
            pending?.let {
                Timber.i("Retrying command ${it.command}")
                sendCommand(it.command)
            }
        }
    }

    /**
     * Central scheduler, run after every matched reply, timeout and connect. A non-empty queue
     * sends its head first. Otherwise the next chain or polling command follows from the last
     * command sent. For example, INIT_ACTIVATION_DATE with no battery versions ends init, calls
     * onConnected and starts polling with READ_GENERAL.
     */
    private fun processQueue(supressUpdate: Boolean = false) {
        // Leftover bytes belong to the previous exchange and would break validation of the next
        // reply.
        rxBuffer.clear()
        if (isConnected) {
            if (commandQueue.isEmpty()) {
                // pending is replaced in sendRequest, so this is always the last command actually
                // sent, unless queued requests interrupted the init chain. A null pending, as right
                // after connecting, starts the init chain.
                val command = when (initResume ?: pending?.command) {
                    null -> Command.INIT_FIRMWARE_MAINBOARD
                    Command.INIT_FIRMWARE_MAINBOARD -> Command.INIT_FIRMWARE_OTHER
                    Command.INIT_FIRMWARE_OTHER -> Command.INIT_KEY
                    Command.INIT_KEY -> Command.INIT_SERIAL
                    Command.INIT_SERIAL -> Command.INIT_CONFIG
                    Command.INIT_CONFIG -> Command.INIT_LEDS_MODE
                    // In the first pass (initStep -1), READ_CONFIG leads into the battery reads.
                    // Otherwise it was the rotating extra read of initStep 2, so the cycle ends.
                    // In the first pass, battery 2 is only reached through battery 1's reads.
                    Command.READ_CONFIG -> {
                        if (parent.battery1FirmwareVersion != null && initStep == -1) {
                            Command.READ_BATTERY_1
                        } else {
                            advanceReadStep(supressUpdate)
                            return
                        }
                    }

                    Command.INIT_LEDS_MODE -> Command.INIT_SPEAKER_VOLUME
                    Command.INIT_SPEAKER_VOLUME -> Command.INIT_SPEED_ALERTS
                    Command.INIT_SPEED_ALERTS -> Command.INIT_SPEED_TILTBACK
                    Command.INIT_SPEED_TILTBACK -> Command.INIT_ACTIVATION_DATE
                    Command.INIT_ACTIVATION_DATE -> {
                        if (parent.battery1FirmwareVersion != null) {
                            Command.INIT_BATTERY_1
                        } else if (parent.battery2FirmwareVersion != null) {
                            Command.INIT_BATTERY_2
                        } else {
                            initializing = false
                            // Reaching the end of the init chain is the only place the connected
                            // listener is notified, and exactly one of these three branches runs
                            // per connection.
                            connectedListener?.onConnected()
                            Command.READ_GENERAL
                        }
                    }

                    Command.INIT_BATTERY_1 ->  Command.INIT_BATTERY_1_HEALTH
                    Command.INIT_BATTERY_1_HEALTH ->  Command.INIT_BATTERY_1_MFG_DATE
                    Command.INIT_BATTERY_1_MFG_DATE -> {
                        if (parent.battery2FirmwareVersion != null) {
                            Command.INIT_BATTERY_2
                        } else {
                            initializing = false
                            connectedListener?.onConnected()
                            Command.READ_GENERAL
                        }
                    }

                    Command.INIT_BATTERY_2 ->  Command.INIT_BATTERY_2_HEALTH
                    Command.INIT_BATTERY_2_HEALTH ->  Command.INIT_BATTERY_2_MFG_DATE
                    Command.INIT_BATTERY_2_MFG_DATE -> {
                        initializing = false
                        connectedListener?.onConnected()
                        Command.READ_GENERAL
                    }

                    // Each polling cycle starts READ_GENERAL, READ_SPEED_DIST, READ_TILT_ROLL,
                    // then adds one read chosen by initStep.
                    Command.READ_GENERAL ->  Command.READ_SPEED_DIST
                    Command.READ_SPEED_DIST ->  Command.READ_TILT_ROLL
                    Command.READ_TILT_ROLL -> {
                        // Step -1 begins the full first pass through inverter, mainboard, config
                        // and batteries. Steps 0..6 pick a single read in turn: 0 inverter, 1
                        // mainboard, 2 config, 3 and 4 battery status, 5 and 6 battery cells. A
                        // step whose battery is absent ends the cycle at once.
                        when (initStep) {
                            -1, 0 -> Command.READ_INVERTER
                            1 -> Command.READ_MAINBOARD
                            2 -> Command.READ_CONFIG
                            else -> {
                                if (parent.battery1FirmwareVersion != null && initStep == 3) {
                                    Command.READ_BATTERY_1
                                } else if (parent.battery2FirmwareVersion != null && initStep == 4) {
                                    Command.READ_BATTERY_2
                                } else if (parent.battery1FirmwareVersion != null && initStep == 5) {
                                    Command.READ_BATTERY_1_CELLS
                                } else if (parent.battery2FirmwareVersion != null && initStep == 6) {
                                    Command.READ_BATTERY_2_CELLS
                                } else {
                                    advanceReadStep(supressUpdate)
                                    return
                                }
                            }
                        }
                    }

                    Command.READ_INVERTER -> {
                        // Outside the first pass this was the single extra read of step 0, so the
                        // cycle ends here.
                        if (initStep == -1) {
                            Command.READ_MAINBOARD
                        } else {
                            advanceReadStep(supressUpdate)
                            return
                        }
                    }

                    Command.READ_MAINBOARD -> {
                        if (initStep == -1) {
                            Command.READ_CONFIG
                        } else {
                            advanceReadStep(supressUpdate)
                            return
                        }
                    }

                    Command.READ_BATTERY_1 -> {
                        if (parent.battery1FirmwareVersion != null && initStep == -1) {
                            Command.READ_BATTERY_1_CELLS
                        } else {
                            advanceReadStep(supressUpdate)
                            return
                        }
                    }

                    Command.READ_BATTERY_1_CELLS -> {
                        if (parent.battery2FirmwareVersion != null && initStep == -1) {
                            Command.READ_BATTERY_2
                        } else {
                            advanceReadStep(supressUpdate)
                            return
                        }
                    }

                    Command.READ_BATTERY_2 -> {
                        if (parent.battery2FirmwareVersion != null && initStep == -1) {
                            Command.READ_BATTERY_2_CELLS
                        } else {
                            advanceReadStep(supressUpdate)
                            return
                        }
                    }

                    Command.READ_BATTERY_2_CELLS -> {
                        // Last possible read of any cycle, so the cycle always ends here.
                        advanceReadStep(supressUpdate)
                        return
                    }

                    else -> {
                        // Fallback
                        Command.READ_GENERAL
                    }
                }
                // Cleared once the chain has resumed, so a later queue drain records a fresh
                // resume point.
                initResume = null
                sendCommand(command)
            } else {
                // Only the first interruption is recorded. Later queued requests overwrite
                // pending, but the chain still continues after the init command that was really
                // sent last.
                if (initializing && initResume == null) initResume = pending?.command
                // The queued request goes out with its own data, e.g. the encoded value of a
                // write.
                sendPending(commandQueue.poll())
            }
        }
    }

    /**
     * Ends a polling cycle: notifies listeners unless the cycle ended by timeout, advances
     * initStep, and starts the next cycle. Example: initStep 6 becomes (6 + 1) % 7 = 0, and -1
     * becomes 0 after the first pass.
     */
    private fun advanceReadStep(supressUpdate: Boolean) {
        if (!supressUpdate) {
            updateListener?.onUpdate()
        }
        initStep = (initStep + 1) % 7
        sendCommand(Command.READ_GENERAL)
    }

    /**
     * A null request, from polling an empty queue, sends nothing.
     */
    private fun sendPending(pending: RequestBoard?, timeout: Long = timeoutMs.toLong()) {
        pending?.let {
            sendRequest(it.command, it.data, timeout)
        }
    }

    private fun sendCommand(command: Command, timeout: Long = timeoutMs.toLong()) {
        sendRequest(command, command.request.data, timeout)
    }

    /**
     * Builds the frame: 0x5A 0xA5, data length, 0x3E, addr, cmd, arg, data, then a two-byte
     * little-endian checksum. It then encrypts the frame, records it as pending, sends it and arms
     * the matching timeout.
     */
    private fun sendRequest(command: Command, data: ByteArray?, timeout: Long) {
        // Both the read timeout and the write wait are cancelled here.
        handler4.removeCallbacks(timeoutRunnable)
        handler4.removeCallbacks(ackTimeoutRunnable)
        // Nine fixed bytes plus data, e.g. a read with one data byte gives a 10-byte frame with
        // the checksum at indices 8 and 9.
        val size = 9 + (data?.size ?: 0)
        val packet = ByteArray(size).apply {
            set(0, 0x5A)
            set(1, 0xA5.toByte())
            set(2, (data?.size ?: 0).toByte())
            set(3, 0x3E)
            set(4, command.request.addr)
            set(5, command.request.cmd)
            set(6, command.request.arg)
            data?.copyInto(this, 7)
            // Computed before the last two bytes are filled, over indices 2 up to the checksum
            // slots, so the slots themselves are excluded.
            val buffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(checksum(this).toShort())
            set(7 + (data?.size ?: 0), buffer.get(0))
            set(8 + (data?.size ?: 0), buffer.get(1))
        }

        // Encryption starts at index 3, leaving the header and length readable.
        val output = xorWithKey(packet)
        // Replacing pending here makes it the last command actually sent, which both the reply
        // matcher and processQueue rely on.
        pending = RequestBoard(command, output)

        // Hex logging of the plain frame is on when either flag is set or the support log level
        // allows it.
        if (logTx || EucWorldApi.hasMinSupportLogLevel(45)) {
            Timber.d("TX > %s", packet.toHexString())
        }
        // Passed to the write listener as one chunk at offset 0; without a listener nothing goes
        // out and the posted timeout handles it.
        sendData(output)
        // write commands (cmd 3) only wait briefly for an acknowledgement
        handler4.postDelayed(if (command.request.cmd == 3.toByte()) ackTimeoutRunnable else timeoutRunnable, if (command.request.cmd == 3.toByte()) retryDelayMs.toLong() else timeout)
    }

    private fun sendData(data: ByteArray) {
        writeListener?.onChunkWritten(data, 0)
    }

    /**
     * Chunks are appended and the whole buffer is decrypted on each call, so a frame split across
     * notifications only passes isValidResponse once it is complete. A complete frame that does
     * not match pending is ignored until the timeout clears the buffer.
     */
    override fun onDataReceived(context: Context, data: ByteArray) {
        if (isConnected) {
            rxBuffer.addAll(data.toList())
            val decrypted = xorWithKey(rxBuffer.toByteArray()).toList()
            if (isValidResponse(decrypted)) {
                pending?.let {
                    // A reply carries addr at byte 3 and 0x3E at byte 4, the reverse of the
                    // request, and must echo the request's arg at byte 6; byte 5 is not compared.
                    if (it.command.request.addr == decrypted[3]
                        && decrypted[4] == 0x3E.toByte()
                        && it.command.request.arg == decrypted[6]
                    ) {
                        // Only the read timeout is cancelled here; processQueue below cancels both
                        // runnables when it sends the next command.
                        handler4.removeCallbacks(timeoutRunnable)
                        if (logRx || EucWorldApi.hasMinSupportLogLevel(45)) {
                            Timber.d("RX < %s", decrypted.toByteArray().toHexString())
                        }

                        try {
                            // Payload is the bytes from index 7 up to the checksum, read
                            // little-endian by every parser below.
                            val data = ByteArray(rxBuffer.size - 8)
                            decrypted.toByteArray().copyInto(data, 0, 7, rxBuffer.size - 2)

                            val bb = ByteBuffer.wrap(data).also {
                                it.order(ByteOrder.LITTLE_ENDIAN)
                            }

                            when (it.command) {
                                Command.INIT_FIRMWARE_MAINBOARD -> {
                                    parent.firmwareVersion = WheelProtocol.instance.readFirmwareVersion(bb, 0)
                                }

                                Command.INIT_FIRMWARE_OTHER -> {
                                    // Three versions come from offsets 0, 2 and 4. A null battery
                                    // version makes processQueue skip that battery's init and
                                    // polling reads.
                                    parent.battery1FirmwareVersion = WheelProtocol.instance.readFirmwareVersion(bb, 0)
                                    parent.battery2FirmwareVersion = WheelProtocol.instance.readFirmwareVersion(bb, 2)
                                    parent.bleVersion = WheelProtocol.instance.readFirmwareVersion(bb, 4)

                                    if (parent.battery1FirmwareVersion != null) {
                                        // Lists are pre-filled to cellCount entries so the cell
                                        // parsers can assign by index.
                                        parent.battery1CellBalancing = ArrayList<Boolean>(cellCount).apply { repeat(cellCount) { add(false) } }
                                        parent.battery1CellVoltages = ArrayList<Float>(cellCount).apply { repeat(cellCount) { add(0f) } }
                                    }

                                    if (parent.battery2FirmwareVersion != null) {
                                        parent.battery2CellBalancing = ArrayList<Boolean>(cellCount).apply { repeat(cellCount) { add(false) } }
                                        parent.battery2CellVoltages = ArrayList<Float>(cellCount).apply { repeat(cellCount) { add(0f) } }
                                    }
                                }

                                Command.INIT_KEY -> {
                                    // The key is taken from bytes 7..22 of the frame as received,
                                    // before decryption, and all later frames in both directions
                                    // use it.
                                    rxBuffer.toByteArray().copyInto(xorKey, 0, 7, 23)
                                }

                                Command.INIT_SERIAL -> {
                                    parent.serialNumber = bb.readString(0)
                                    parent.modelName = parent.serialNumber?.let { WheelProtocol.instance.modelFromCode(it) }
                                }

                                Command.INIT_CONFIG, Command.READ_CONFIG -> {
                                    // Reverses the setter's mapping, e.g. a raw 2 becomes
                                    // sensitivity 7.
                                    parent.pedalSensitivity = abs(9 - bb.getShort(0).toInt())
                                    // Bit 0x02 is brakelight, 0x01 headlight, 0x10 assisted
                                    // braking and 0x08 lift sensor, the same bits queueWriteConfig
                                    // builds.
                                    parent.brakelight = (bb.getShort(2).toInt() and 0x02) > 0
                                    parent.headlight = (bb.getShort(2).toInt() and 0x01) > 0
                                    parent.assistedBraking = (bb.getShort(2).toInt() and 0x10) > 0
                                    parent.liftSensor = (bb.getShort(2).toInt() and 0x08) > 0
                                }

                                Command.INIT_LEDS_MODE, Command.READ_LEDS_MODE -> {
                                    parent.ledsMode = bb.getShort(0).toInt()
                                }

                                Command.INIT_SPEAKER_VOLUME, Command.READ_SPEAKER_VOLUME -> {
                                    // Example: a raw 512 divided by 10.24 rounds to volume 50.
                                    parent.speakerVolume = (bb.getShort(0).signedShort() / 10.24f).roundToInt()
                                }

                                Command.INIT_SPEED_ALERTS, Command.READ_SPEED_ALARMS -> {
                                    // Bits 0x01, 0x02 and 0x04 of the first short are the three
                                    // enable flags; the three speeds follow in hundredths, e.g.
                                    // 3050 gives 30.5.
                                    parent.speedAlarm1Enabled = (bb.getShort(0).toInt() and 0x01) > 0
                                    parent.speedAlarm2Enabled = (bb.getShort(0).toInt() and 0x02) > 0
                                    parent.speedAlarm3Enabled = (bb.getShort(0).toInt() and 0x04) > 0
                                    parent.speedAlarm1 = bb.getShort(2).signedShort() * 0.01f
                                    parent.speedAlarm2 = bb.getShort(4).signedShort() * 0.01f
                                    parent.speedAlarm3 = bb.getShort(6).signedShort() * 0.01f
                                }

                                Command.INIT_SPEED_TILTBACK, Command.READ_SPEED_TILTBACK -> {
                                    parent.sportsMode = bb.getShort(0).toInt() == 0
                                    // Tiltback speed is at offset 4 in thousandths, e.g. 25500
                                    // gives 25.5.
                                    parent.speedTiltback = bb.getShort(4).signedShort() * 0.001f
                                }

                                Command.INIT_ACTIVATION_DATE -> {
                                    parent.dateReading = NinebotOneConnection.readDate(bb, 0)
                                }

                                Command.INIT_BATTERY_1 -> {
                                    // Serial is 14 bytes at offset 0; the capacity, cycle and
                                    // count shorts follow at offsets 16, 18, 22 and 24.
                                    parent.battery1SerialNumber = bb.readString(0, 14)
                                    parent.battery1Capacity = bb.getShort(16).signedShort() * scaleFactor
                                    parent.battery1FullCapacity = bb.getShort(18).signedShort() * scaleFactor
                                    parent.battery1ChargeCycles = bb.getShort(22).unsignedShort()
                                    parent.battery1ChargeCount = bb.getShort(24).unsignedShort()
                                }

                                Command.INIT_BATTERY_1_HEALTH -> {
                                    parent.battery1Health = bb.getShort(0).unsignedShort()
                                }

                                Command.INIT_BATTERY_1_MFG_DATE -> {
                                    parent.battery1ManufactureDate = NinebotOneConnection.readDate(bb, 0)
                                }

                                Command.INIT_BATTERY_2 -> {
                                    parent.battery2SerialNumber = bb.readString(0, 14)
                                    parent.battery2Capacity = bb.getShort(16).signedShort() * scaleFactor
                                    parent.battery2FullCapacity = bb.getShort(18).signedShort() * scaleFactor
                                    parent.battery2ChargeCycles = bb.getShort(22).unsignedShort()
                                    parent.battery2ChargeCount = bb.getShort(24).unsignedShort()
                                }

                                Command.INIT_BATTERY_2_HEALTH -> {
                                    parent.battery2Health = bb.getShort(0).unsignedShort()
                                }

                                Command.INIT_BATTERY_2_MFG_DATE -> {
                                    parent.battery2ManufactureDate = NinebotOneConnection.readDate(bb, 0)
                                }

                                Command.READ_GENERAL -> {
                                    parent.lock = (bb.getShort(4).toInt() and 0x02) > 0
                                    // Speeds, trip distance and voltage are hundredths, e.g. 1234
                                    // gives 12.34, and the odometer is an unsigned int in
                                    // thousandths.
                                    parent.batteryLevel = bb.getShort(8).unsignedShort()
                                    parent.speedValue = bb.getShort(10).signedShort() * 0.01f
                                    parent.odometer = bb.getInt(14).unsignedInt() * 0.001f
                                    parent.tripDistance = bb.getShort(18).signedShort() * 0.01f
                                    parent.voltageValue = bb.getShort(24).signedShort() * 0.01f
                                    // Current is taken as a signed short, so negative values
                                    // survive, e.g. -250 gives -2.5.
                                    parent.currentValue = bb.getShort(26) * 0.01f
                                    parent.speedAverage = accumulator.accumulate(parent.speedValue)
                                }

                                Command.READ_SPEED_DIST -> {
                                    parent.remainingRange = bb.getShort(0).signedShort() * 0.01f
                                    parent.maxSpeed = bb.getShort(4).signedShort() * 0.01f
                                }

                                Command.READ_TILT_ROLL -> {
                                    parent.pitch = (bb.getShort(0) * 0.01f)
                                    parent.roll = (bb.getShort(2) * 0.01f)
                                }

                                Command.READ_INVERTER -> {
                                    parent.inverterTemperature = (bb.getShort(0) * 0.1f)
                                }

                                Command.READ_MAINBOARD -> {
                                    parent.temperatureValue = (bb.getShort(0) * 0.1f)
                                }

                                Command.READ_BATTERY_1 -> {
                                    val status1 = bb.getShort(0).unsignedShort()

                                    parent.battery1Charging = (status1 and 0x40) > 0
                                    parent.battery1Overvoltage = (status1 and 0x200) > 0
                                    parent.battery1Overheating = (status1 and 0x400) > 0
                                    parent.battery1RemainingCapacity = (bb.getShort(2).signedShort() * scaleFactor)
                                    parent.battery1Level = bb.getShort(4).unsignedShort()
                                    parent.battery1Current = bb.getShort(6).signedShort() * 0.01f
                                    parent.battery1Voltage = bb.getShort(8).signedShort() * 0.01f
                                    // The byte at offset 11 is stored with 20 subtracted, e.g. 45
                                    // becomes 25.
                                    parent.battery1Temperature = bb.get(11).signedByte() - 20
                                    val cellStates1 = bb.getShort(12)
                                    // Bit i of the short at offset 12 flags cell i, e.g. 0x0005
                                    // marks cells 0 and 2 as balancing.
                                    repeat(cellCount) {
                                        (parent.battery1CellBalancing as ArrayList<Boolean>)[it] = (1 shl it and cellStates1.toInt()) > 0
                                    }
                                }

                                Command.READ_BATTERY_1_CELLS -> {
                                    // Fourteen shorts in thousandths, e.g. 4100 gives 4.1. The
                                    // spread is the highest minus the lowest cell, e.g. 4.10 minus
                                    // 4.05 gives 0.05.
                                    repeat(cellCount) {
                                        (parent.battery1CellVoltages as ArrayList<Float>)[it] = bb.getShort(it * 2) * 0.001f
                                    }
                                    parent.battery1CellVoltages?.let { voltages ->
                                        voltages.maxOrNull()?.let { max ->
                                            voltages.minOrNull()?.let { min -> parent.battery1CellSpread = max - min }
                                        }
                                    }
                                }

                                Command.READ_BATTERY_2 -> {
                                    // Same layout and bit meanings as READ_BATTERY_1, stored into
                                    // battery 2's fields.
                                    val status1 = bb.getShort(0).unsignedShort()

                                    parent.battery2Charging = (status1 and 0x40) > 0
                                    parent.battery2Overvoltage = (status1 and 0x200) > 0
                                    parent.battery2Overheating = (status1 and 0x400) > 0
                                    parent.battery2RemainingCapacity = (bb.getShort(2).signedShort() * scaleFactor)
                                    parent.battery2Level = bb.getShort(4).unsignedShort()
                                    parent.battery2Current = bb.getShort(6).signedShort() * 0.01f
                                    parent.battery2Voltage = bb.getShort(8).signedShort() * 0.01f
                                    parent.battery2Temperature = bb.get(11).signedByte() - 20
                                    val cellStates1 = bb.getShort(12)
                                    repeat(cellCount) {
                                        (parent.battery2CellBalancing as ArrayList<Boolean>)[it] = (1 shl it and cellStates1.toInt()) > 0
                                    }
                                }

                                Command.READ_BATTERY_2_CELLS -> {
                                    // Same layout as READ_BATTERY_1_CELLS, stored into battery 2's
                                    // list and spread.
                                    repeat(cellCount) {
                                        (parent.battery2CellVoltages as ArrayList<Float>)[it] = bb.getShort(it * 2) * 0.001f
                                    }
                                    parent.battery2CellVoltages?.let { voltages ->
                                        voltages.maxOrNull()?.let { max ->
                                            voltages.minOrNull()?.let { min -> parent.battery2CellSpread = max - min }
                                        }
                                    }
                                }

                                else -> {
                                }
                            }
                        } catch (ex: Exception) {
                            // A payload too short for a parser throws here; the error is logged
                            // and the exchange still ends normally below.
                            Timber.e(ex)
                        }
                        // Sends the next command right after a matched reply, so the link runs as
                        // fast as the board answers.
                        processQueue()
                    }
                }
            }
        }
    }

    /**
     * One queued or sent request; data defaults to the command's own spec data, and callback is
     * carried along with it.
     */
    class RequestBoard(
        val command: Command,
        val data: ByteArray? = command.request.data,
        val callback: ResponseCallback? = null
    )

    /**
     * The addr, cmd and arg bytes become frame bytes 4 to 6, and data is the default payload.
     */
    data class CommandSpec(val addr: Byte, val cmd: Byte, val arg: Byte, val data: ByteArray? = null) {
        override fun toString(): String {
            return "Request(addr=$addr, cmd=$cmd, arg=$arg, data=${Arrays.toString(data)})"
        }
    }

    /**
     * Reads use cmd 1 with a single data byte, and writes use cmd 3 with no default data, so
     * setters must pass a value. Some INIT and READ entries have identical specs but stay separate
     * so processQueue can give them different successors.
     */
    enum class Command(val request: CommandSpec) {
        INIT_FIRMWARE_MAINBOARD(CommandSpec(0x14, 1, 0x1A, byteArrayOf(2))),
        INIT_FIRMWARE_OTHER(CommandSpec(0x14, 1, 0x66, byteArrayOf(6))),
        INIT_KEY(CommandSpec(0x16, 0x5B, 0x0, byteArrayOf())),
        INIT_SERIAL(CommandSpec(0x14, 1, 0x10, byteArrayOf(14))),
        INIT_CONFIG(CommandSpec(0x14, 1, 0xD2.toByte(), byteArrayOf(4))),
        INIT_LEDS_MODE(CommandSpec(0x14, 1, 0xC6.toByte(), byteArrayOf(0x02))),
        INIT_SPEAKER_VOLUME(CommandSpec(0x14, 1, 0xF5.toByte(), byteArrayOf(0x02))),
        INIT_SPEED_ALERTS(CommandSpec(0x14, 1, 0x7C, byteArrayOf(8))),
        INIT_SPEED_TILTBACK(CommandSpec(0x14, 1, 0x72, byteArrayOf(6))),
        INIT_ACTIVATION_DATE(CommandSpec(0x14, 1, 0x69, byteArrayOf(2))),
        INIT_BATTERY_1(CommandSpec(0x11, 1, 0x10, byteArrayOf(26))),
        INIT_BATTERY_1_HEALTH(CommandSpec(0x11, 1, 0x3B, byteArrayOf(2))),
        INIT_BATTERY_1_MFG_DATE(CommandSpec(0x11, 1, 0x20, byteArrayOf(2))),
        INIT_BATTERY_2(CommandSpec(0x12, 1, 0x10, byteArrayOf(26))),
        INIT_BATTERY_2_HEALTH(CommandSpec(0x12, 1, 0x3B, byteArrayOf(2))),
        INIT_BATTERY_2_MFG_DATE(CommandSpec(0x12, 1, 0x20, byteArrayOf(2))),
        READ_GENERAL(CommandSpec(0x14, 1, 0xB0.toByte(), byteArrayOf(32))),
        READ_SPEED_DIST(CommandSpec(0x14, 1, 0x25, byteArrayOf(12))),
        READ_TILT_ROLL(CommandSpec(0x14, 1, 0x61, byteArrayOf(4))),
        READ_INVERTER(CommandSpec(0x14, 1, 0x3E, byteArrayOf(2))),
        READ_MAINBOARD(CommandSpec(0x14, 1, 0x43, byteArrayOf(10))),
        READ_CONFIG(CommandSpec(0x14, 1, 0xD2.toByte(), byteArrayOf(4))),
        READ_BATTERY_1(CommandSpec(0x11, 1, 0x30, byteArrayOf(14))),
        READ_BATTERY_2(CommandSpec(0x12, 1, 0x30, byteArrayOf(14))),
        READ_BATTERY_1_CELLS(CommandSpec(0x11, 1, 0x40, byteArrayOf(30))),
        READ_BATTERY_2_CELLS(CommandSpec(0x12, 1, 0x40, byteArrayOf(30))),
        READ_LEDS_MODE(CommandSpec(0x14, 1, 0xC6.toByte(), byteArrayOf(0x02))),
        READ_SPEAKER_VOLUME(CommandSpec(0x14, 1, 0xF5.toByte(), byteArrayOf(0x02))),
        READ_SPEED_ALARMS(CommandSpec(0x14, 1, 0x7C, byteArrayOf(8))),
        READ_SPEED_TILTBACK(CommandSpec(0x14, 1, 0x72, byteArrayOf(6))),
        WRITE_CONFIG(CommandSpec(0x14, 3, 0xD3.toByte())),
        WRITE_LEDS_MODE(CommandSpec(0x14, 3, 0xC6.toByte())), // 0-7
        WRITE_LOCK(CommandSpec(0x14, 3, 0x70)), // 0, 1
        WRITE_PEDAL_SENSITIVITY(CommandSpec(0x14, 3, 0xD2.toByte())),
        WRITE_SPEAKER_VOLUME(CommandSpec(0x14, 3, 0xF5.toByte())),
        WRITE_SPEED_ALERT_ENABLE(CommandSpec(0x14, 3, 0x7C)),
        WRITE_SPEED_ALARM_1(CommandSpec(0x14, 3, 0x7D)),
        WRITE_SPEED_ALARM_2(CommandSpec(0x14, 3, 0x7E)),
        WRITE_SPEED_ALARM_3(CommandSpec(0x14, 3, 0x7F)),
        WRITE_SPEED_TILTBACK(CommandSpec(0x14, 3, 0x74)),
        WRITE_SPORTS_MODE(CommandSpec(0x14, 3, 0x72))
    }

    companion object {
        /**
         * Accepts a decrypted frame only if its length matches the length byte plus 9, e.g. length
         * 2 needs 11 bytes. It also needs the 0x5A 0xA5 header and a checksum equal to 0xFFFF
         * minus the byte sum from index 2 up to the checksum.
         */
        fun isValidResponse(response: List<Byte>): Boolean {
            if (response.size > 8 && response.size == response[2].unsignedByte() + 9) {
                val buffer = ByteBuffer.wrap(response.toByteArray()).also { it.order(ByteOrder.LITTLE_ENDIAN) }
                // header bytes 0x5A, 0xA5 read as a little-endian short
                if (buffer.getShort(0).toInt() == -23206) {
                    var checksum = 0xffff
                    for (i in 2 until response.size - 2) {
                        checksum -= response[i].unsignedByte()
                    }
                    if (buffer.getShort(response.size - 2).unsignedShort() == checksum) {
                        return true
                    }
                }
            }
            return false
        }

        fun getPingFrame(): ByteArray {
            // Fixed frame built without the session key, with the same header layout as
            // sendRequest.
            return byteArrayOf(0x5A, 0xA5.toByte(), 1, 0x3E, 20, 1, 26, 2, 0x8F.toByte(), 0xFF.toByte())
        }
    }

    /**
     * Example: bytes from index 2 summing to 0x120 give 0xFFFF - 0x120 = 0xFEDF. The mask keeps
     * the result in 16 bits.
     */
    private fun checksum(bytes: ByteArray): Int {
        var checksum = 0xffff
        for (i in 2 until bytes.size - 2) { // first two bytes are 0x5A, 0xA5
            checksum -= bytes[i].unsignedByte()
        }
        return checksum and 0xffff
    }

    override fun onDisconnected() {
        super.onDisconnected()
        // Drops pending timeouts so none fire against a closed link.
        handler4.removeCallbacksAndMessages(null)
        reset4()
    }

    override fun onBleConnected(context: Context, bdAddr: String, bdName: String) {
        super.onBleConnected(context, bdAddr, bdName)
        // Restarts init from a null pending, so processQueue begins at INIT_FIRMWARE_MAINBOARD.
        initializing = true
        initStep = -1
        pending = null
        processQueue()
    }

    /**
     * Clears everything tied to one connection, including the session key and queued requests, and
     * resets the parent's values.
     */
    private fun reset4() {
        accumulator.reset()
        parent.resetValues()
        rxBuffer.clear()
        commandQueue.clear()
        xorKey.fill(0)
        pending = null
        initResume = null
    }

    private fun queueWriteConfig(assistedBraking: Boolean?, brakelight: Boolean?, headlight: Boolean?, liftSensor: Boolean?) {
        // Example: assisted braking and headlight on, others off or null, gives 0x10 + 0x01 =
        // 0x11.
        val config = 0 + (if (assistedBraking == true) 0x10 else 0) + (if (brakelight == true) 0x02 else 0) + (if (headlight == true) 0x01 else 0) + (if (liftSensor == true) 0x08 else 0)
        commandQueue.add(RequestBoard(Command.WRITE_CONFIG, NinebotOneConnection.encodeShortLittleEndian(config.toShort())))
    }

    private fun queueSpeedAlertEnable(speedAlarm1Enabled: Boolean?, speedAlarm2Enabled: Boolean?, speedAlarm3Enabled: Boolean?) {
        // Example: alarms 1 and 3 enabled gives 0x01 + 0x04 = 0x05.
        val config = 0 + (if (speedAlarm1Enabled == true) 0x01 else 0) + (if (speedAlarm2Enabled == true) 0x02 else 0) + (if (speedAlarm3Enabled == true) 0x04 else 0)
        commandQueue.add(RequestBoard(Command.WRITE_SPEED_ALERT_ENABLE, NinebotOneConnection.encodeShortLittleEndian(config.toShort())))
    }

    // XOR every byte after the 3-byte header with the session key
    private fun xorWithKey(data: ByteArray) = data.copyOfRange(0, data.size).also {
        // The key repeats every 16 bytes, so byte 3 and byte 19 both use key index 0.
        val keyLength = xorKey.size
        for (i in 3 until it.size) {
            it[i] = (it[i].toUByte() xor xorKey[(i - 3) % keyLength].toUByte()).toByte()
        }
    }

    /**
     * Both runnables are single instances, so removeCallbacks in sendRequest cancels exactly the
     * timeouts posted earlier.
     */
    private val ackTimeoutRunnable = Runnable { onAckTimeout() }
    private val timeoutRunnable = Runnable { onCommandTimeout() }
}
