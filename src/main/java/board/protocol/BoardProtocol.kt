/*
 * Runs a one-command-at-a-time request/reply exchange with a board over BLE. It builds checksummed
 * frames, matches each reply to the command last sent and decodes the reply into fields of the
 * parent NinebotOneConnection. After connecting, sendNextCommand walks a fixed init chain:
 * firmware, settings, then per-battery data for each battery that reported a firmware version. It
 * then loops polling rounds of general, range and tilt reads plus one extra read chosen by
 * readPhase. Setting changes go into commandQueue as a write followed by a read-back and are sent
 * ahead of the chain. Progress comes from onDataReceived on an accepted reply, or from handler
 * timers: a reply timeout for reads and a short delay after writes.
 */
package board.protocol

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.euc.BleConnection
import app.euc.NinebotOneConnection
import app.euc.NinebotOneConnection.ResponseCallback
import app.euc.WheelProtocol
import app.euc.decodeByte
import app.euc.decodeInt
import app.euc.decodeShort
import app.euc.readString
import app.euc.toHexString
import app.euc.unsignedByte
import app.euc.unsignedShort
import app.net.EucWorldApi
import app.ride2.Accumulator
import timber.log.Timber
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.LinkedList
import java.util.Queue
import kotlin.math.roundToInt

/**
 * Every decoded value is written into parent, and parent's battery firmware versions decide which
 * battery commands the chain sends.
 */
class BoardProtocol(private val parent: NinebotOneConnection) : BleConnection() {
    private var txLogEnabled: Boolean = false
    private var rxLogEnabled: Boolean = false

    /**
     * One command header: addr, cmd and arg become frame bytes 3 to 5 and must come back in the
     * reply's bytes 3 to 5 for it to be accepted. For reads (cmd 0x01) data is a single byte that
     * matches the payload length the reply decoder reads, e.g. 30 for 15 cells of 2 bytes. Writes
     * (cmd 0x03) carry null here and take their data from PendingCommand.
     */
    data class Request(val addr: Byte, val cmd: Byte, val arg: Byte, val data: ByteArray? = null)

    /**
     * A command waiting in commandQueue with the bytes to send as its payload; data defaults to
     * the enum's own request byte, so a read-back needs only its type.
     */
    class PendingCommand(
        val command: CommandType,
        val data: ByteArray? = command.frame.data,
        responseCallback: ResponseCallback? = null
    ) {
        val callback: ResponseCallback? = responseCallback
    }

    /**
     * The command last sent, holding the whole built frame as data; replies are matched against
     * its header, the chain picks the next step from it and retries resend its type. Null before
     * the first frame and after a disconnect, which makes the chain start at
     * INIT_FIRMWARE_MAINBOARD.
     */
    private var current: PendingCommand? = null
    /**
     * The init command sent last before queued commands went out; the init chain resumes after it.
     */
    private var initResume: CommandType? = null
    /**
     * A read with no matching reply within this many milliseconds is retried during init and
     * skipped afterwards.
     */
    private val commandTimeoutMs: Int = 250
    /**
     * Wait in milliseconds after a frame with cmd 0x03 before pollTask moves the chain on.
     */
    private val pollDelayMs: Int = 50

    /**
     * All commands used, named for when they are sent: INIT_* once in the init chain, READ_* in
     * polling or as read-backs, WRITE_* only from commandQueue. Pairs such as
     * INIT_CONFIG/READ_CONFIG share a header so the decoder treats them alike, while the distinct
     * constants let sendNextCommand tell the init chain from the polling round.
     */
    enum class CommandType(val frame: Request) {
        INIT_FIRMWARE_MAINBOARD(Request(0x11.toByte(), 0x01.toByte(), 0x1A.toByte(), byteArrayOf(2))),
        INIT_FIRMWARE_OTHER(Request(0x11.toByte(), 0x01.toByte(), 0x66.toByte(), byteArrayOf(6))),
        INIT_PASSWORD(Request(0x11.toByte(), 0x01.toByte(), 0x17.toByte(), byteArrayOf(6))),
        INIT_SERIAL(Request(0x11.toByte(), 0x01.toByte(), 0x10.toByte(), byteArrayOf(14))),
        INIT_CONFIG(Request(0x11.toByte(), 0x01.toByte(), 0xD2.toByte(), byteArrayOf(4))),
        INIT_LEDS_MODE(Request(0x11.toByte(), 0x01.toByte(), 0xC6.toByte(), byteArrayOf(2))),
        INIT_SPEED_TILTBACK(Request(0x11.toByte(), 0x01.toByte(), 0x72.toByte(), byteArrayOf(6))),
        INIT_TRANSPORTATION_MODE(Request(0x11.toByte(), 0x01.toByte(), 0x9D.toByte(), byteArrayOf(2))),
        INIT_ACTIVATION_DATE(Request(0x11.toByte(), 0x01.toByte(), 0x69.toByte(), byteArrayOf(2))),
        /**
         * Battery commands use addr 0x13 for battery 1 and 0x14 for battery 2 with the same arg
         * values, so each pair decodes with identical offsets.
         */
        INIT_BATTERY_1(Request(0x13.toByte(), 0x01.toByte(), 0x10.toByte(), byteArrayOf(26))),
        INIT_BATTERY_1_HEALTH(Request(0x13.toByte(), 0x01.toByte(), 0x3B.toByte(), byteArrayOf(2))),
        INIT_BATTERY_1_MFG_DATE(Request(0x13.toByte(), 0x01.toByte(), 0x20.toByte(), byteArrayOf(2))),
        INIT_BATTERY_2(Request(0x14.toByte(), 0x01.toByte(), 0x10.toByte(), byteArrayOf(26))),
        INIT_BATTERY_2_HEALTH(Request(0x14.toByte(), 0x01.toByte(), 0x3B.toByte(), byteArrayOf(2))),
        INIT_BATTERY_2_MFG_DATE(Request(0x14.toByte(), 0x01.toByte(), 0x20.toByte(), byteArrayOf(2))),
        READ_GENERAL(Request(0x11.toByte(), 0x01.toByte(), 0xB0.toByte(), byteArrayOf(32))),
        READ_SPEED_RANGE(Request(0x11.toByte(), 0x01.toByte(), 0x25.toByte(), byteArrayOf(12))),
        READ_TILT_ROLL(Request(0x11.toByte(), 0x01.toByte(), 0x61.toByte(), byteArrayOf(4))),
        READ_INVERTER(Request(0x11.toByte(), 0x01.toByte(), 0x3E.toByte(), byteArrayOf(2))),
        READ_MAINBOARD(Request(0x11.toByte(), 0x01.toByte(), 0x43.toByte(), byteArrayOf(10))),
        READ_CONFIG(Request(0x11.toByte(), 0x01.toByte(), 0xD2.toByte(), byteArrayOf(4))),
        READ_BATTERY_1(Request(0x13.toByte(), 0x01.toByte(), 0x30.toByte(), byteArrayOf(14))),
        READ_BATTERY_2(Request(0x14.toByte(), 0x01.toByte(), 0x30.toByte(), byteArrayOf(14))),
        READ_BATTERY_1_CELLS(Request(0x13.toByte(), 0x01.toByte(), 0x40.toByte(), byteArrayOf(30))),
        READ_BATTERY_2_CELLS(Request(0x14.toByte(), 0x01.toByte(), 0x40.toByte(), byteArrayOf(30))),
        READ_LEDS_MODE(Request(0x11.toByte(), 0x01.toByte(), 0xC6.toByte(), byteArrayOf(2))),
        READ_SPEED_TILTBACK(Request(0x11.toByte(), 0x01.toByte(), 0x72.toByte(), byteArrayOf(6))),
        READ_TRANSPORTATION_MODE(Request(0x11.toByte(), 0x01.toByte(), 0x9D.toByte(), byteArrayOf(2))),
        /**
         * Write headers carry no data of their own; the queue functions supply the encoded value
         * through PendingCommand.data.
         */
        WRITE_CONFIG(Request(0x11.toByte(), 0x03.toByte(), 0xD3.toByte(), null as ByteArray?)),
        WRITE_LEDS_MODE(Request(0x11.toByte(), 0x03.toByte(), 0xC6.toByte(), null as ByteArray?)),
        WRITE_LOCK(Request(0x11.toByte(), 0x03.toByte(), 0x70.toByte(), null as ByteArray?)),
        /**
         * Shares arg 0xD2 with the config reads, whose first short is decoded as the pedal
         * sensitivity.
         */
        WRITE_PEDAL_SENSITIVITY(Request(0x11.toByte(), 0x03.toByte(), 0xD2.toByte(), null as ByteArray?)),
        WRITE_SPEED_TILTBACK(Request(0x11.toByte(), 0x03.toByte(), 0x74.toByte(), null as ByteArray?)),
        /**
         * Shares arg 0x72 with the speed-tiltback reads, whose first short is decoded as the
         * sports mode flag.
         */
        WRITE_SPORTS_MODE(Request(0x11.toByte(), 0x03.toByte(), 0x72.toByte(), null as ByteArray?)),
        WRITE_TRANSPORTATION_MODE(Request(0x11.toByte(), 0x03.toByte(), 0x9D.toByte(), null as ByteArray?));

    }

    /**
     * Fed every decoded speed; its result becomes parent.speedAverage, and it is reset on
     * disconnect.
     */
    private val averager = Accumulator()
    /**
     * Main-looper handler that runs both timers, so timeout and poll callbacks run on the main
     * thread.
     */
    private val handler3 = Handler(Looper.getMainLooper())
    /**
     * Reply bytes gathered across notifications until they form one valid frame. It is cleared
     * when a new command goes out, on timeout and on retry, so partial or unmatched bytes are
     * dropped only then.
     */
    private val rxBuffer = ArrayList<Byte>()
    /**
     * True from connect until the init chain hands over to READ_GENERAL; it selects retry over
     * skip on timeout and lets queued commands record initResume.
     */
    private var initializing = true
    /**
     * Picks the extra read that follows READ_TILT_ROLL, 0..6 in later rounds; -1 marks the first
     * round after connect, in which the extra reads are chained one after another.
     */
    private var readPhase = -1
    /**
     * Cell entries per battery: sizes the balancing and voltage lists and bounds the mask and
     * voltage loops; 15 cells of 2 bytes give the 30-byte cells payload.
     */
    private val slotCount = 15

    /**
     * Factor applied to the battery capacity readings, the same for both batteries.
     */
    private val voltageScale = 0.054385964f
    /**
     * FIFO of user-requested commands, checked before the chain on every step; each queue function
     * adds a write and then a read so the parent's value is refreshed from the board.
     */
    private val commandQueue: Queue<PendingCommand> = LinkedList()

    /**
     * Kept as fields so removeCallbacks can cancel each task by identity before a new frame is
     * sent.
     */
    private val timeoutTask = Runnable { onCommandTimeout() }
    private val pollTask = Runnable { onPollTimeout() }

    /**
     * Clears everything tied to the link: parent's values, pending bytes, queued commands and the
     * chain position. initializing and readPhase are reset on the next connect instead.
     */
    private fun resetState() {
        averager.reset()
        parent.resetValues()
        rxBuffer.clear()
        commandQueue.clear()
        current = null
        initResume = null
    }

    /**
     * Runs when a read got no matching reply in time. During init the same command is resent, so
     * the init chain does not skip a step; afterwards sendNextCommand(true) moves on, and the true
     * flag suppresses the update notification if this ends a round.
     */
    private fun onCommandTimeout() {
        if (isConnected()) {
            Timber.e("Command timed out (${current?.command})")
            rxBuffer.clear()
            current?.callback
            if (initializing) retryCommand() else sendNextCommand(true)
        }
    }

    /**
     * Runs pollDelayMs after a write, taking the place of the reply a write never gets, and moves
     * the chain on.
     */
    private fun onPollTimeout() {
        if (isConnected()) {
            current?.callback
            sendNextCommand()
        }
    }

    /**
     * Sends a queued command with its own data, the encoded value for writes; a null pending sends
     * nothing.
     */
    private fun sendPending(pending: PendingCommand?, timeoutMs: Long = commandTimeoutMs.toLong()) =
        pending?.let { sendFrame(it.command, it.data, timeoutMs) }

    /**
     * Sends a chain command with the enum's default data.
     */
    private fun sendCommandType(type: CommandType, timeoutMs: Long = commandTimeoutMs.toLong()) =
        sendFrame(type, type.frame.data, timeoutMs)

    /**
     * Builds the frame as 55 AA, length, addr, cmd, arg, data and checksum, records it as current,
     * sends it and arms the timer that will move the chain on. Example for
     * INIT_FIRMWARE_MAINBOARD: data [02] gives length 3 and a 9-byte frame; bytes 03+11+01+1A+02
     * sum to 0x31, so the checksum is 0xFFCE, stored as CE FF.
     */
    private fun sendFrame(type: CommandType, data: ByteArray?, timeoutMs: Long) {
        // Only one reply timeout or write wait is armed at a time; a new frame cancels both.
        handler3.removeCallbacks(timeoutTask)
        handler3.removeCallbacks(pollTask)

        // Eight framing bytes: two header bytes, length, addr, cmd, arg and two checksum bytes.
        val frameSize = (data?.size ?: 0) + 8
        val frame = ByteArray(frameSize)

        frame[0] = 0x55.toByte()
        frame[1] = 0xAA.toByte()
        // Length counts the data plus two; isValidResponse expects the whole frame to be this
        // value plus six.
        frame[2] = ((data?.size ?: 0) + 2).toByte()
        frame[3] = type.frame.addr
        frame[4] = type.frame.cmd
        frame[5] = type.frame.arg

        if (data != null) {
            data.copyInto(frame, 6)
        }

        // Checksum: 0xFFFF minus the sum of all bytes from the length byte up to the checksum
        var checksum = 0xFFFF
        for (i in 2 until frame.size - 2) {
            checksum -= unsignedByte(frame[i])
        }

        // Stored little-endian, low byte first; toShort keeps only the low 16 bits.
        val crcBuffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(checksum.toShort())
        frame[frame.size - 2] = crcBuffer.get(0)
        frame[frame.size - 1] = crcBuffer.get(1)

        // current is replaced before transmit so that a reply arriving at once is matched against
        // this command.
        current = PendingCommand(type, frame)
        transmit(frame)

        // Write commands get no reply; the next command follows after a short delay
        val task = if (type.frame.cmd == 0x03.toByte()) pollTask else timeoutTask
        // Reads wait timeoutMs, 250 ms by default, for a reply before timeoutTask fires.
        val delay = if (type.frame.cmd == 0x03.toByte()) pollDelayMs.toLong() else timeoutTask.let { timeoutMs }
        handler3.postDelayed(task, delay)
    }

    /**
     * Ends a polling round: notifies the update listener unless the round ended through a timeout,
     * moves readPhase on and starts the next round with READ_GENERAL. Example: -1 becomes 0 after
     * the first round, and 6 wraps to 0.
     */
    private fun advanceReadPhase(withCallback: Boolean) {
        if (!withCallback) {
            getUpdateListener()?.onUpdate()
        }
        readPhase = (readPhase + 1) % 7
        sendCommandType(CommandType.READ_GENERAL)
    }

    /**
     * Picks and sends the next command; called after each accepted reply, after the write delay,
     * on timeout and on connect. withCallback is only passed on to advanceReadPhase.
     */
    private fun sendNextCommand(withCallback: Boolean = false) {
        // Bytes left from the previous exchange must not prefix the next reply.
        rxBuffer.clear()
        if (!isConnected()) return

        // Queued commands go ahead of the polling chain. After one, current holds a command the
        // chain may not list, and the final else branch resumes polling at READ_GENERAL; during
        // init the chain resumes after initResume instead.
        val nextCommand = when {
            commandQueue.isNotEmpty() -> {
                // Recorded once per queue run, so a second queued command leaves the init step in
                // place. Example: a write and a read are queued while INIT_SERIAL is answered;
                // initResume becomes INIT_SERIAL, both queued commands run, then the chain
                // continues at INIT_CONFIG.
                if (initializing && initResume == null) initResume = current?.command
                commandQueue.poll()
            }
            else -> {
                val next = when (initResume ?: current?.command) {
                    // Null only before the first frame of a connection, so the chain starts from
                    // the mainboard firmware read.
                    null -> CommandType.INIT_FIRMWARE_MAINBOARD
                    CommandType.INIT_FIRMWARE_MAINBOARD -> CommandType.INIT_FIRMWARE_OTHER
                    CommandType.INIT_FIRMWARE_OTHER -> CommandType.INIT_PASSWORD
                    CommandType.INIT_PASSWORD -> CommandType.INIT_SERIAL
                    CommandType.INIT_SERIAL -> CommandType.INIT_CONFIG
                    CommandType.INIT_CONFIG -> CommandType.INIT_LEDS_MODE
                    CommandType.INIT_LEDS_MODE -> CommandType.INIT_SPEED_TILTBACK
                    CommandType.INIT_SPEED_TILTBACK -> CommandType.INIT_TRANSPORTATION_MODE
                    CommandType.INIT_TRANSPORTATION_MODE -> CommandType.INIT_ACTIVATION_DATE
                    // Battery init steps run only for batteries whose firmware version came back
                    // non-null from INIT_FIRMWARE_OTHER; the step that ends init also fires the
                    // connected listener before the first READ_GENERAL.
                    CommandType.INIT_ACTIVATION_DATE -> when {
                        parent.battery1FirmwareVersion != null -> CommandType.INIT_BATTERY_1
                        parent.battery2FirmwareVersion != null -> CommandType.INIT_BATTERY_2
                        else -> {
                            initializing = false
                            getConnectedListener()?.onConnected()
                            CommandType.READ_GENERAL
                        }
                    }
                    CommandType.INIT_BATTERY_1 -> CommandType.INIT_BATTERY_1_HEALTH
                    CommandType.INIT_BATTERY_1_HEALTH -> CommandType.INIT_BATTERY_1_MFG_DATE
                    CommandType.INIT_BATTERY_1_MFG_DATE -> when {
                        parent.battery2FirmwareVersion != null -> CommandType.INIT_BATTERY_2
                        else -> {
                            initializing = false
                            getConnectedListener()?.onConnected()
                            CommandType.READ_GENERAL
                        }
                    }
                    CommandType.INIT_BATTERY_2 -> CommandType.INIT_BATTERY_2_HEALTH
                    CommandType.INIT_BATTERY_2_HEALTH -> CommandType.INIT_BATTERY_2_MFG_DATE
                    CommandType.INIT_BATTERY_2_MFG_DATE -> {
                        initializing = false
                        getConnectedListener()?.onConnected()
                        CommandType.READ_GENERAL
                    }
                    // Each polling round starts with the general, range and tilt reads, then one
                    // extra read picked by readPhase.
                    CommandType.READ_GENERAL -> CommandType.READ_SPEED_RANGE
                    CommandType.READ_SPEED_RANGE -> CommandType.READ_TILT_ROLL
                    // Phase to extra read: 0 inverter, 1 mainboard, 2 config, 3 to 6 battery
                    // status and cells. A battery phase whose battery reported no firmware version
                    // ends the round at once with no extra read; e.g. with only battery 1, phase 4
                    // goes straight to the next round.
                    CommandType.READ_TILT_ROLL -> when (readPhase) {
                        -1, 0 -> CommandType.READ_INVERTER
                        1 -> CommandType.READ_MAINBOARD
                        2 -> CommandType.READ_CONFIG
                        3 -> if (parent.battery1FirmwareVersion != null) CommandType.READ_BATTERY_1 else {
                            advanceReadPhase(withCallback)
                            return
                        }
                        4 -> if (parent.battery2FirmwareVersion != null) CommandType.READ_BATTERY_2 else {
                            advanceReadPhase(withCallback)
                            return
                        }
                        5 -> if (parent.battery1FirmwareVersion != null) CommandType.READ_BATTERY_1_CELLS else {
                            advanceReadPhase(withCallback)
                            return
                        }
                        6 -> if (parent.battery2FirmwareVersion != null) CommandType.READ_BATTERY_2_CELLS else {
                            advanceReadPhase(withCallback)
                            return
                        }
                        else -> {
                            advanceReadPhase(withCallback)
                            return
                        }
                    }
                    // From here on, each extra read ends the round unless readPhase is -1. In that
                    // first round after connect it chains on to the next read and stops early
                    // where a required firmware version is null.
                    CommandType.READ_INVERTER -> when (readPhase) {
                        -1 -> CommandType.READ_MAINBOARD
                        else -> {
                            advanceReadPhase(withCallback)
                            return
                        }
                    }
                    CommandType.READ_MAINBOARD -> when (readPhase) {
                        -1 -> if (parent.battery1FirmwareVersion != null) CommandType.READ_CONFIG else {
                            advanceReadPhase(withCallback)
                            return
                        }
                        else -> {
                            advanceReadPhase(withCallback)
                            return
                        }
                    }
                    CommandType.READ_CONFIG -> when (readPhase) {
                        -1 -> if (parent.battery1FirmwareVersion != null) CommandType.READ_BATTERY_1 else {
                            advanceReadPhase(withCallback)
                            return
                        }
                        else -> {
                            advanceReadPhase(withCallback)
                            return
                        }
                    }
                    CommandType.READ_BATTERY_1 -> when (readPhase) {
                        -1 -> if (parent.battery1FirmwareVersion != null) CommandType.READ_BATTERY_1_CELLS else {
                            advanceReadPhase(withCallback)
                            return
                        }
                        else -> {
                            advanceReadPhase(withCallback)
                            return
                        }
                    }
                    CommandType.READ_BATTERY_1_CELLS -> when (readPhase) {
                        -1 -> if (parent.battery2FirmwareVersion != null) CommandType.READ_BATTERY_2 else {
                            advanceReadPhase(withCallback)
                            return
                        }
                        else -> {
                            advanceReadPhase(withCallback)
                            return
                        }
                    }
                    CommandType.READ_BATTERY_2 -> when (readPhase) {
                        -1 -> if (parent.battery2FirmwareVersion != null) CommandType.READ_BATTERY_2_CELLS else {
                            advanceReadPhase(withCallback)
                            return
                        }
                        else -> {
                            advanceReadPhase(withCallback)
                            return
                        }
                    }
                    // Last read of the first round and the phase-6 extra read of later rounds;
                    // either way the round ends here.
                    CommandType.READ_BATTERY_2_CELLS -> {
                        advanceReadPhase(withCallback)
                        return
                    }
                    else -> CommandType.READ_GENERAL
                }
                // Cleared once the chain has used it, so the next queue run during init records a
                // fresh resume point.
                initResume = null
                sendCommandType(next)
                return
            }
        }
        sendPending(nextCommand)
    }

    /**
     * Resends the type of current with the enum's default data; called only during init, from
     * onCommandTimeout.
     */
    private fun retryCommand() {
        rxBuffer.clear()
        if (isConnected()) {
            current?.command?.let {
                Timber.i("Retrying command $it")
                sendCommandType(it)
            }
        }
    }

    /**
     * Logs the frame as hex when tx logging is on or the support log level is at least 45, then
     * hands it to the BLE base class.
     */
    private fun transmit(frame: ByteArray) {
        if (txLogEnabled || EucWorldApi.hasMinSupportLogLevel(45))
            Timber.d("TX > %s", toHexString(frame))
        super.write(frame, 0, 0, null)
    }

    /**
     * Packs both flags into one config value: bit 0x2 from the first and bit 0x8 from the second,
     * so true/true gives 10 and false/true gives 8; null counts as false. The config decoder reads
     * the same bits from its second short.
     */
    private fun queueWriteFlags(firstFlag: Boolean?, secondFlag: Boolean?) {
        val flagValue = (if (firstFlag == true) 2 else 0) + (if (secondFlag == true) 8 else 0)
        commandQueue.add(PendingCommand(CommandType.WRITE_CONFIG, NinebotOneConnection.encodeShortLittleEndian(flagValue.toShort())))
    }

    /**
     * Keeps the lift-sensor flag from the last decoded config so only the first flag changes, then
     * queues a config read-back with the callback. Returns false and queues nothing while
     * disconnected.
     */
    fun queueBrakelight(firstFlag: Boolean, callback: ResponseCallback?): Boolean {
        return if (isConnected()) {
            queueWriteFlags(firstFlag, parent.liftSensor)
            commandQueue.add(PendingCommand(CommandType.READ_CONFIG, responseCallback = callback))
            true
        } else false
    }

    /**
     * Mirror of queueBrakelight that keeps the last decoded brakelight flag.
     */
    fun queueLiftSensor(secondFlag: Boolean, callback: ResponseCallback?): Boolean {
        return if (isConnected()) {
            queueWriteFlags(parent.brakelight, secondFlag)
            commandQueue.add(PendingCommand(CommandType.READ_CONFIG, responseCallback = callback))
            true
        } else false
    }

    /**
     * Speed goes out in thousandths, e.g. 20.5 becomes 20500, the same scale the speed-tiltback
     * decoder applies with 0.001.
     */
    fun queueSpeedTiltback(speed: Float, callback: ResponseCallback?): Boolean {
        return if (isConnected()) {
            commandQueue.add(PendingCommand(CommandType.WRITE_SPEED_TILTBACK, NinebotOneConnection.encodeShortLittleEndian((speed * 1000).roundToInt().toShort())))
            commandQueue.add(PendingCommand(CommandType.READ_SPEED_TILTBACK, responseCallback = callback))
            true
        } else false
    }

    /**
     * Writes 1 to enable and 0 to disable, matching the read-back test for 1.
     */
    fun queueTransportationMode(enabled: Boolean, callback: ResponseCallback?): Boolean {
        return if (isConnected()) {
            commandQueue.add(PendingCommand(CommandType.WRITE_TRANSPORTATION_MODE, NinebotOneConnection.encodeShortLittleEndian((if (enabled) 1 else 0).toShort())))
            commandQueue.add(PendingCommand(CommandType.READ_TRANSPORTATION_MODE, responseCallback = callback))
            true
        } else false
    }

    /**
     * Inverted: enabled writes 0 and disabled writes 1, because the speed-tiltback decoder treats
     * a first short of 0 as sports mode; that read serves as the read-back.
     */
    fun queueSportsMode(enabled: Boolean, callback: ResponseCallback?): Boolean {
        return if (isConnected()) {
            commandQueue.add(PendingCommand(CommandType.WRITE_SPORTS_MODE, NinebotOneConnection.encodeShortLittleEndian((if (!enabled) 1 else 0).toShort())))
            commandQueue.add(PendingCommand(CommandType.READ_SPEED_TILTBACK, responseCallback = callback))
            true
        } else false
    }

    /**
     * Mode is clamped to 0..7 before encoding, so 9 is sent as 7.
     */
    fun queueLedsMode(mode: Int, callback: ResponseCallback?): Boolean {
        return if (isConnected()) {
            commandQueue.add(PendingCommand(CommandType.WRITE_LEDS_MODE, NinebotOneConnection.encodeShortLittleEndian(mode.coerceIn(0, 7).toShort())))
            commandQueue.add(PendingCommand(CommandType.READ_LEDS_MODE, responseCallback = callback))
            true
        } else false
    }

    /**
     * Read back through READ_GENERAL, where bit 0x2 of the short at offset 4 becomes parent.lock.
     */
    fun queueLock(locked: Boolean, callback: ResponseCallback?): Boolean {
        return if (isConnected()) {
            commandQueue.add(PendingCommand(CommandType.WRITE_LOCK, NinebotOneConnection.encodeShortLittleEndian((if (locked) 1 else 0).toShort())))
            commandQueue.add(PendingCommand(CommandType.READ_GENERAL, responseCallback = callback))
            true
        } else false
    }

    /**
     * Sensitivity is clamped to 0..9 and written as 9 minus it, e.g. 3 is written as 6; the config
     * decoder applies the same mapping, so reading 6 yields 3 again.
     */
    fun queuePedalSensitivity(sensitivity: Int, callback: ResponseCallback?): Boolean {
        return if (isConnected()) {
            val pedalValue = Math.abs(9 - sensitivity.coerceIn(0, 9)).toShort()
            commandQueue.add(PendingCommand(CommandType.WRITE_PEDAL_SENSITIVITY, NinebotOneConnection.encodeShortLittleEndian(pedalValue)))
            commandQueue.add(PendingCommand(CommandType.READ_CONFIG, responseCallback = callback))
            true
        } else false
    }

    /**
     * Starts a fresh init chain: with current null, sendNextCommand sends INIT_FIRMWARE_MAINBOARD,
     * and readPhase -1 makes the first polling round chain the extra reads.
     */
    override fun onBleConnected(context: Context, bdAddr: String, bdName: String) {
        super.onBleConnected(context, bdAddr, bdName)
        initializing = true
        readPhase = -1
        current = null
        sendNextCommand()
    }

    /**
     * Cancels both timers and any other posted work before clearing state, so neither timer acts
     * on the cleared state.
     */
    override fun onDisconnected() {
        super.onDisconnected()
        handler3.removeCallbacksAndMessages(null)
        resetState()
    }

    /**
     * Appends incoming bytes and acts only once rxBuffer holds exactly one valid frame whose addr,
     * cmd and arg equal those of current. A match cancels the reply timeout, decodes the payload
     * into parent by command type and sends the next command. Partial or unmatched data stays
     * buffered until more bytes arrive or a timeout clears it.
     */
    override fun onDataReceived(context: Context, data: ByteArray) {
        if (!isConnected()) return

        rxBuffer.addAll(data.toList())
        if (!isValidResponse(rxBuffer)) return

        // A reply while no command is outstanding is ignored.
        val currentCmd = current?.command ?: return
        if (currentCmd.frame.addr != rxBuffer[3] || currentCmd.frame.cmd != rxBuffer[4] || currentCmd.frame.arg != rxBuffer[5]) return

        handler3.removeCallbacks(timeoutTask)
        try {
            // Payload is frame bytes 6 up to the two checksum bytes; a 40-byte READ_GENERAL reply
            // gives 32 bytes.
            val payload = ByteArray(rxBuffer.size - 8)
            rxBuffer.toByteArray().copyInto(payload, 0, 6, rxBuffer.size - 2)
            if (rxLogEnabled || EucWorldApi.hasMinSupportLogLevel(45))
                Timber.d("RX < %s", toHexString(rxBuffer.toByteArray()))

            // Multi-byte payload fields are little-endian and read at absolute offsets.
            val buffer = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)

            when (currentCmd) {
                CommandType.INIT_FIRMWARE_MAINBOARD -> {
                    parent.firmwareVersion = WheelProtocol.instance.readFirmwareVersion(buffer, 0)
                }
                // Three two-byte versions at offsets 0, 2 and 4. A non-null battery version
                // allocates that battery's cell lists here and enables its init and poll commands
                // later.
                CommandType.INIT_FIRMWARE_OTHER -> {
                    parent.battery1FirmwareVersion = WheelProtocol.instance.readFirmwareVersion(buffer, 0)
                    parent.battery2FirmwareVersion = WheelProtocol.instance.readFirmwareVersion(buffer, 2)
                    parent.bleVersion = WheelProtocol.instance.readFirmwareVersion(buffer, 4)
                    parent.battery1FirmwareVersion?.let {
                        parent.battery1CellBalancing = MutableList(slotCount) { false }
                        parent.battery1CellVoltages = MutableList(slotCount) { 0f }
                    }
                    parent.battery2FirmwareVersion?.let {
                        parent.battery2CellBalancing = MutableList(slotCount) { false }
                        parent.battery2CellVoltages = MutableList(slotCount) { 0f }
                    }
                }
                CommandType.INIT_PASSWORD -> {
                    parent.password = readString(buffer, 0)
                }
                CommandType.INIT_SERIAL -> {
                    parent.serialNumber = readString(buffer, 0)
                    parent.modelName = parent.serialNumber?.let { WheelProtocol.instance.modelFromCode(it) }
                }
                CommandType.INIT_CONFIG, CommandType.READ_CONFIG -> {
                    // Stored as 9 minus the value, matching queuePedalSensitivity.
                    parent.pedalSensitivity = Math.abs(9 - buffer.getShort(0))
                    parent.brakelight = (buffer.getShort(2).toInt() and 2).toShort() > 0
                    parent.liftSensor = (buffer.getShort(2).toInt() and 8).toShort() > 0
                }
                CommandType.INIT_LEDS_MODE, CommandType.READ_LEDS_MODE -> {
                    parent.ledsMode = buffer.getShort(0).toInt()
                }
                CommandType.INIT_SPEED_TILTBACK, CommandType.READ_SPEED_TILTBACK -> {
                    parent.sportsMode = buffer.getShort(0) == 0.toShort()
                    // Offset 4 holds the tiltback speed on the same thousandths scale that
                    // queueSpeedTiltback writes.
                    parent.speedTiltback = decodeShort(buffer.getShort(4)) * 0.001f
                }
                CommandType.INIT_TRANSPORTATION_MODE, CommandType.READ_TRANSPORTATION_MODE -> {
                    parent.transportationMode = buffer.getShort(0) == 1.toShort()
                }
                CommandType.INIT_ACTIVATION_DATE -> {
                    parent.dateReading = NinebotOneConnection.readDate(buffer, 0)
                }
                CommandType.INIT_BATTERY_1 -> {
                    parent.battery1SerialNumber = readString(buffer, 0, 14)
                    // Capacities at offsets 16 and 18 are scaled by voltageScale; the serial
                    // number takes the first 14 bytes.
                    parent.battery1Capacity = decodeShort(buffer.getShort(16)) * voltageScale
                    parent.battery1FullCapacity = decodeShort(buffer.getShort(18)) * voltageScale
                    parent.battery1ChargeCycles = unsignedShort(buffer.getShort(22))
                    parent.battery1ChargeCount = unsignedShort(buffer.getShort(24))
                }
                CommandType.INIT_BATTERY_1_HEALTH -> {
                    parent.battery1Health = unsignedShort(buffer.getShort(0))
                }
                CommandType.INIT_BATTERY_1_MFG_DATE -> {
                    parent.battery1ManufactureDate = NinebotOneConnection.readDate(buffer, 0)
                }
                CommandType.INIT_BATTERY_2 -> {
                    parent.battery2SerialNumber = readString(buffer, 0, 14)
                    parent.battery2Capacity = decodeShort(buffer.getShort(16)) * voltageScale
                    parent.battery2FullCapacity = decodeShort(buffer.getShort(18)) * voltageScale
                    parent.battery2ChargeCycles = unsignedShort(buffer.getShort(22))
                    parent.battery2ChargeCount = unsignedShort(buffer.getShort(24))
                }
                CommandType.INIT_BATTERY_2_HEALTH -> {
                    parent.battery2Health = unsignedShort(buffer.getShort(0))
                }
                CommandType.INIT_BATTERY_2_MFG_DATE -> {
                    parent.battery2ManufactureDate = NinebotOneConnection.readDate(buffer, 0)
                }
                // Speed and odometer are in thousandths, and trip, voltage and current in
                // hundredths; current is read as a signed short directly, while the others go
                // through decodeShort or decodeInt.
                CommandType.READ_GENERAL -> {
                    parent.lock = (buffer.getShort(4).toInt() and 2).toShort() > 0
                    parent.batteryLevel = unsignedShort(buffer.getShort(8))
                    parent.speedValue = decodeShort(buffer.getShort(10)) * 0.001f
                    parent.odometer = decodeInt(buffer.getInt(14)) * 0.001f
                    parent.tripDistance = decodeShort(buffer.getShort(18)) * 0.01f
                    parent.voltageValue = decodeShort(buffer.getShort(24)) * 0.01f
                    parent.currentValue = buffer.getShort(26) * 0.01f
                    parent.speedAverage = averager.update(parent.speedValue)
                }
                CommandType.READ_SPEED_RANGE -> {
                    parent.remainingRange = decodeShort(buffer.getShort(0)) * 0.01f
                    parent.maxSpeed = decodeShort(buffer.getShort(4)) * 0.001f
                }
                CommandType.READ_TILT_ROLL -> {
                    // Signed hundredths, e.g. -150 reads as -1.5.
                    parent.pitch = buffer.getShort(0) * 0.01f
                    parent.roll = buffer.getShort(2) * 0.01f
                }
                CommandType.READ_INVERTER -> {
                    // Signed tenths, e.g. 352 reads as 35.2.
                    parent.inverterTemperature = buffer.getShort(0) * 0.1f
                }
                CommandType.READ_MAINBOARD -> {
                    parent.temperatureValue = buffer.getShort(0) * 0.1f
                }
                CommandType.READ_BATTERY_1 -> {
                    val status = unsignedShort(buffer.getShort(0))
                    parent.battery1Charging = (status and 0x40) > 0
                    parent.battery1Overvoltage = (status and 0x200) > 0
                    parent.battery1Overheating = (status and 0x400) > 0
                    parent.battery1RemainingCapacity = decodeShort(buffer.getShort(2)) * voltageScale
                    parent.battery1Level = unsignedShort(buffer.getShort(4))
                    parent.battery1Current = buffer.getShort(6) * 0.01f
                    parent.battery1Voltage = decodeShort(buffer.getShort(8)) * 0.01f
                    // The byte at offset 11 is shifted down by 20, so a decoded 45 becomes 25.
                    parent.battery1Temperature = decodeByte(buffer.get(11)) - 20
                    // Bit i of the mask sets balancing for cell i, e.g. mask 0x5 marks cells 0 and
                    // 2; the list was sized to slotCount at INIT_FIRMWARE_OTHER.
                    val mask = buffer.getShort(12).toInt()
                    for (i in 0 until slotCount) {
                        (parent.battery1CellBalancing as ArrayList<Boolean>)[i] = (1 shl i and mask) > 0
                    }
                }
                CommandType.READ_BATTERY_1_CELLS -> {
                    // Fifteen signed shorts in thousandths overwrite the voltage list in place.
                    for (i in 0 until slotCount) {
                        (parent.battery1CellVoltages as ArrayList<Float>)[i] = buffer.getShort(i * 2) * 0.001f
                    }
                    // Spread is the gap between the highest and lowest cell, e.g. 4.10 and 4.05
                    // give about 0.05; an empty list leaves the previous spread.
                    parent.battery1CellVoltages?.let { cells ->
                        val min = cells.minOrNull() ?: return@let
                        val max = cells.maxOrNull() ?: return@let
                        parent.battery1CellSpread = max - min
                    }
                }
                // Same layout and scaling as battery 1, read from addr 0x14.
                CommandType.READ_BATTERY_2 -> {
                    val status = unsignedShort(buffer.getShort(0))
                    parent.battery2Charging = (status and 0x40) > 0
                    parent.battery2Overvoltage = (status and 0x200) > 0
                    parent.battery2Overheating = (status and 0x400) > 0
                    parent.battery2RemainingCapacity = decodeShort(buffer.getShort(2)) * voltageScale
                    parent.battery2Level = unsignedShort(buffer.getShort(4))
                    parent.battery2Current = buffer.getShort(6) * 0.01f
                    parent.battery2Voltage = decodeShort(buffer.getShort(8)) * 0.01f
                    parent.battery2Temperature = decodeByte(buffer.get(11)) - 20
                    val mask = buffer.getShort(12).toInt()
                    for (i in 0 until slotCount) {
                        (parent.battery2CellBalancing as ArrayList<Boolean>)[i] = (1 shl i and mask) > 0
                    }
                }
                // Same decoding as the battery 1 cells, into the battery 2 lists.
                CommandType.READ_BATTERY_2_CELLS -> {
                    for (i in 0 until slotCount) {
                        (parent.battery2CellVoltages as ArrayList<Float>)[i] = buffer.getShort(i * 2) * 0.001f
                    }
                    parent.battery2CellVoltages?.let { cells ->
                        val min = cells.minOrNull() ?: return@let
                        val max = cells.maxOrNull() ?: return@let
                        parent.battery2CellSpread = max - min
                    }
                }
                else -> {}
            }
        } catch (e: Exception) {
            // A payload too short for the offsets read throws out of the decoder; it is logged and
            // the chain still continues below.
            Timber.e(e)
        }
        // Sending the next command here, not from a timer, lets polling run as fast as the board
        // answers.
        sendNextCommand()
    }

    companion object {
        /**
         * Accepts only one complete frame: more than 7 bytes, total size equal to the length byte
         * plus six, header 55 AA (0xAA55 read little-endian) and a matching checksum. Extra bytes
         * after a frame fail the size test, so the buffer then waits for a timeout or the next
         * command to clear it.
         */
        fun isValidResponse(response: List<Byte>): Boolean {
            if (response.size > 7 && response.size == unsignedByte(response[2]) + 6) {
                val buffer = ByteBuffer.wrap(response.toByteArray()).order(ByteOrder.LITTLE_ENDIAN)
                if (buffer.getShort(0) == 0xAA55.toShort()) {
                    var checksum = 0xFFFF
                    for (i in 2 until response.size - 2) {
                        checksum -= unsignedByte(response[i])
                    }
                    return unsignedShort(buffer.getShort(response.size - 2)) == checksum
                }
            }
            return false
        }

        /**
         * The same 9 bytes sendFrame builds for INIT_FIRMWARE_MAINBOARD, checksum included.
         */
        fun getHandshakeFrame(): ByteArray = byteArrayOf(0x55, 0xAA.toByte(), 0x03, 0x11, 0x01, 0x1A, 0x02, 0xCE.toByte(), 0xFF.toByte())
    }
}
