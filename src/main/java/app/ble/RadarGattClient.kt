/*
 * Keeps a Bluetooth LE link to one radar device, reads its device-information strings, enables
 * battery and radar notifications, and turns radar notifications into threat lists for a listener.
 * The constructor starts the connection. A chain of callbacks then runs in a fixed order, because
 * Android's GATT client accepts one outstanding read or write at a time: discovery, five reads one
 * after another, the battery descriptor write, then the radar descriptor write. Radar packets are
 * handled on the main looper, which owns the receive buffer, packet type, state and a two-second
 * watchdog. A connection error closes the client and reconnects with a new one.
 */
package app.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.util.UUID

@SuppressLint("MissingPermission")
class RadarGattClient(
    val context: Context,
    val listener: RadarListener,
    private val address: String,
) {
    companion object {
        // Radar service
        val serviceUuid: UUID = UUID.fromString("6A4E3200-667B-11E3-949A-0800200C9A66")
        private val radarCharacteristicUuid: UUID = UUID.fromString("6A4E3203-667B-11E3-949A-0800200C9A66")
        /**
         * Both descriptor constants hold the same UUID; writing the enable value to it turns
         * notifications on at the peripheral.
         */
        private val radarDescriptorUuid: UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB")

        // Battery service
        private val batteryServiceUuid: UUID = UUID.fromString("0000180F-0000-1000-8000-00805F9B34FB")
        private val batteryCharacteristicUuid: UUID = UUID.fromString("00002A19-0000-1000-8000-00805F9B34FB")
        private val batteryDescriptorUuid: UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB")

        // Device Information service
        private val deviceInfoServiceUuid: UUID = UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB")
        private val modelNumberUuid: UUID = UUID.fromString("00002A24-0000-1000-8000-00805F9B34FB")
        private val serialNumberUuid: UUID = UUID.fromString("00002A25-0000-1000-8000-00805F9B34FB")
        private val firmwareRevisionUuid: UUID = UUID.fromString("00002A26-0000-1000-8000-00805F9B34FB")
        private val hardwareRevisionUuid: UUID = UUID.fromString("00002A27-0000-1000-8000-00805F9B34FB")
        private val manufacturerNameUuid: UUID = UUID.fromString("00002A29-0000-1000-8000-00805F9B34FB")
    }

    /**
     * Declaration order matters: the radar handler tests state < CONNECTED by ordinal, so
     * DISCONNECTED and CONNECTION_LOST must stay before CONNECTED.
     */
    enum class ConnectionState { DISCONNECTED, CONNECTION_LOST, CONNECTED }

    interface RadarListener {
        /**
         * threats is null when a radar notification carried only its header byte; retry is the
         * current retryCount.
         */
        fun onDataReceived(retry: Int, threats: List<Threat>?)
        fun onBatteryLevel(batteryLevel: Int)
        fun onConnected()
        fun onDisconnected()
        fun onConnectionLost()
        fun onReconnecting()
    }

    /**
     * Each field is one unsigned byte, so each ranges 0..255.
     */
    data class Threat(val speed: Int, val distance: Int, val id: Int)

    var batteryLevel: Int? = null
        private set
    /**
     * Incremented each time radar data arrives while not CONNECTED, including the first
     * connection, so the first data sets it to 1; nothing in this class resets it.
     */
    var retryCount: Int = 0
        private set
    var state: ConnectionState = ConnectionState.DISCONNECTED
        private set

    // device info
    var modelNumber: String? = null
        private set
    var serialNumber: String? = null
        private set
    var firmwareVersion: String? = null
        private set
    var hardwareVersion: String? = null
        private set
    var manufacturerName: String? = null
        private set

    private val bluetoothAdapter: BluetoothAdapter
    private val device: BluetoothDevice
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Token for the watchdog post, so it can be cancelled without dropping radar runnables queued
     * with plain post.
     */
    private val watchdogToken = Any()
    private var lastDataTime: Long = 0

    // data handling
    private var packetType: Int = -1
    /**
     * Payload bytes gathered across notifications of one packet type until a completing packet
     * arrives; touched only on the main looper.
     */
    private val receiveBuffer = ArrayList<Byte>()

    private val gattCallback = object : BluetoothGattCallback() {
        // A non-success status is treated as a lost link, whatever the new state.
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            when {
                status == BluetoothGatt.GATT_SUCCESS -> {
                    when (newState) {
                        BluetoothProfile.STATE_CONNECTED -> {
                            // Discovery starts the setup chain that continues in
                            // onServicesDiscovered.
                            gatt?.discoverServices()
                        }
                        BluetoothProfile.STATE_DISCONNECTED -> {
                            // Clears the pending watchdog and any radar runnables still queued, so
                            // none fire after the disconnect is reported.
                            handler.removeCallbacksAndMessages(null)
                            state = ConnectionState.DISCONNECTED
                            listener.onDisconnected()
                            gatt?.close()
                        }
                    }
                }
                else -> {
                    handler.removeCallbacksAndMessages(null)
                    // onConnectionLost fires only when leaving CONNECTED; if the watchdog already
                    // reported the loss, the state is CONNECTION_LOST and it is not repeated.
                    if (state == ConnectionState.CONNECTED) listener.onConnectionLost()
                    state = ConnectionState.CONNECTION_LOST
                    gatt?.close()
                    // autoConnect true lets the stack connect whenever the device returns. The
                    // state stays CONNECTION_LOST until radar data arrives, which then reports
                    // onReconnecting.
                    this@RadarGattClient.gatt = device.connectGatt(
                        context,
                        true,
                        this,
                        BluetoothDevice.TRANSPORT_LE
                    )
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            super.onServicesDiscovered(gatt, status)
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // If the device-information service or model characteristic is absent,
                // readCharacteristic returns false, no read callback follows, and the battery and
                // radar notifications are never enabled.
                readCharacteristic(modelNumberUuid)
            }
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
            super.onCharacteristicRead(gatt, characteristic, status)
            // Each read result starts the next read, in the order model, serial, firmware,
            // hardware, manufacturer, keeping one GATT operation in flight.
            when (characteristic?.uuid) {
                modelNumberUuid -> {
                    modelNumber = characteristic.getStringValue(0)
                    readCharacteristic(serialNumberUuid)
                }
                serialNumberUuid -> {
                    serialNumber = characteristic.getStringValue(0)
                    readCharacteristic(firmwareRevisionUuid)
                }
                firmwareRevisionUuid -> {
                    firmwareVersion = characteristic.getStringValue(0)
                    readCharacteristic(hardwareRevisionUuid)
                }
                hardwareRevisionUuid -> {
                    hardwareVersion = characteristic.getStringValue(0)
                    readCharacteristic(manufacturerNameUuid)
                }
                manufacturerNameUuid -> {
                    manufacturerName = characteristic.getStringValue(0)
                    // setCharacteristicNotification only enables delivery on the phone; the
                    // descriptor write makes the peripheral send notifications.
                    gatt?.let { g ->
                        g.getService(batteryServiceUuid)?.let { s ->
                            s.getCharacteristic(batteryCharacteristicUuid)?.let { c ->
                                g.setCharacteristicNotification(c, true)
                                c.getDescriptor(batteryDescriptorUuid)?.let { d ->
                                    d.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                    g.writeDescriptor(d)
                                }
                            }
                        }
                    }
                }
            }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
            super.onDescriptorWrite(gatt, descriptor, status)
            // Radar notifications are enabled only after the battery descriptor write completes,
            // since a second write issued earlier would not start.
            when (descriptor?.characteristic?.uuid) {
                batteryCharacteristicUuid -> {
                    gatt?.let { g ->
                        g.getService(serviceUuid)?.let { s ->
                            s.getCharacteristic(radarCharacteristicUuid)?.let { c ->
                                g.setCharacteristicNotification(c, true)
                                c.getDescriptor(radarDescriptorUuid)?.let { d ->
                                    d.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                    g.writeDescriptor(d)
                                }
                            }
                        }
                    }
                }
            }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            super.onCharacteristicChanged(gatt, characteristic)
            when (characteristic.uuid) {
                // Reads an unsigned byte at offset 0 (0..255), stores it and passes it to the
                // listener.
                batteryCharacteristicUuid -> batteryLevel = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0)!!.apply {
                    listener.onBatteryLevel(this)
                }
                // Empty notifications are ignored. The work runs directly if this callback is
                // already on the main looper and is posted there otherwise, so buffer, state and
                // watchdog are changed only from that thread.
                radarCharacteristicUuid -> characteristic.value.apply { if (isNotEmpty()) Runnable {
                    // Cancels the previous watchdog; every non-empty radar packet restarts the
                    // two-second window.
                    handler.removeCallbacksAndMessages(watchdogToken)
                    // The first data after the initial connect reports onConnected; data after a
                    // loss reports onReconnecting. Both count a retry.
                    if (state < ConnectionState.CONNECTED) {
                        retryCount++
                        if (state == ConnectionState.DISCONNECTED) {
                            state = ConnectionState.CONNECTED
                            listener.onConnected()
                        }
                        else {
                            state = ConnectionState.CONNECTED
                            listener.onReconnecting()
                        }
                    }
                    // High nibble is the packet type, low nibble the info; for a header byte 0x32,
                    // packetType is 0x30 and packetInfo is 0x02.
                    val packetType = this[0].toInt() and 0xF0
                    val packetInfo = this[0].toInt() and 0x0F
                    if (size > 1) {
                        lastDataTime = SystemClock.elapsedRealtime()
                        // Switching packet type discards any partial data from the previous type.
                        if (packetType != this@RadarGattClient.packetType) receiveBuffer.clear()
                        // Drops the header byte and keeps only the payload.
                        receiveBuffer.addAll(asList().subList(1, size))
                        // A packet with info 0x02 completes the threat list: 3 unsigned bytes per threat
                        if (packetInfo == 0x02) {
                            // Threats are read as id, distance, speed triples. Integer division
                            // ignores 1 or 2 trailing bytes: a 7-byte buffer gives 2 threats, and
                            // the extra byte is cleared with the rest.
                            val threats = List(receiveBuffer.size / 3) {
                                Threat(
                                    speed = receiveBuffer[it * 3 + 2].toInt() and 0xFF,
                                    distance = receiveBuffer[it * 3 + 1].toInt() and 0xFF,
                                    id = receiveBuffer[it * 3].toInt() and 0xFF
                                )
                            }
                            listener.onDataReceived(retryCount, threats)
                            receiveBuffer.clear()
                        }
                    } else {
                        // A header-only packet leaves the buffer as it is and reports no threats.
                        listener.onDataReceived(retryCount, null)
                    }
                    // Recorded for header-only packets too, so a later payload of another type
                    // still clears the buffer.
                    this@RadarGattClient.packetType = packetType
                    // If no further non-empty radar packet arrives within 2000 ms, the link is
                    // marked lost. uptimeMillis is used because postAtTime measures against that
                    // clock.
                    handler.postAtTime({
                        state = ConnectionState.CONNECTION_LOST
                        listener.onConnectionLost()
                    }, watchdogToken, SystemClock.uptimeMillis() + 2000)
                }.let { if (Looper.myLooper() == handler.looper) it.run() else handler.post(it) } }
            }
        }
    }

    /**
     * Replaced on each reconnect; readCharacteristic and disconnect always act on the current
     * client.
     */
    private var gatt: BluetoothGatt

    init {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter
        device = bluetoothAdapter.getRemoteDevice(address)
        // The connection starts as soon as the object is built. The address must be a valid
        // Bluetooth address, or getRemoteDevice throws.
        gatt = device.connectGatt(
            context,
            true,
            gattCallback,
            BluetoothDevice.TRANSPORT_LE
        )
    }

    /**
     * Returns false if the service or characteristic is missing, or if the read could not be
     * started.
     */
    private fun readCharacteristic(uuid: UUID): Boolean {
        return gatt.getService(deviceInfoServiceUuid)?.getCharacteristic(uuid)?.let { gatt.readCharacteristic(it) } ?: false
    }

    fun disconnect() {
        // Cancels the watchdog and queued radar work before closing.
        handler.removeCallbacksAndMessages(null)
        gatt.disconnect()
        gatt.close()
        // The listener is told here, and only if the state was CONNECTED, because close right
        // after disconnect unregisters the callback that would otherwise report it.
        if (state == ConnectionState.CONNECTED) listener.onDisconnected()
        state = ConnectionState.DISCONNECTED
    }
}
