/*
 * Shows a modal scan dialog that finds wheels, charger plugs or radars, lists them, and broadcasts
 * a connect request for the device the user picks. Each show function builds a Controller. Its
 * constructor inflates the layout, picks the list adapter for the scan type, wires the listeners
 * and shows the dialog, and the show listener then starts the scan. Results come in on scan
 * callbacks and are moved to the UI thread before they touch the adapter. A scan ends on a
 * ten-second timeout, a list tap or Cancel, and a tap either asks for a wheel password or connects
 * at once.
 */
package app.dialog

import dialog.adapters.ChargerScanListAdapter
import dialog.adapters.RadarScanAdapter as RadarScanListAdapter
import dialog.adapters.WheelScanListAdapter
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.ble.RadarGattClient
import charger.ChargerController
import com.google.android.material.textfield.TextInputEditText
import app.ride2.ActionIntent
import java.util.UUID
import logging.AppLog
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.Settings

object ScanDialogs {

    /**
     * Selects the list adapter, the way discovery starts and stops, and the broadcast action used
     * in every branch of Controller.
     */
    enum class ScanType {
        WHEEL, CHARGER, RADAR
    }

    /**
     * Building one shows the dialog at once. Callers never keep the instance, and all later work
     * is driven by the dialog, list, button and scan callbacks it registers.
     */
    class Controller(private val activity: Activity, private val type: ScanType) {

        private var dialog: AlertDialog
        private var deviceList: ListView
        private var cancelButton: Button
        private var connectButton: Button
        private var passwordEdit: EditText
        private var passwordLayout: ConstraintLayout

        /**
         * Address and name of the tapped device. onDeviceItemClick sets them and connectSelected
         * reads them, including when Connect is pressed later from the password view.
         */
        private var deviceAddress: String = ""
        private var deviceName: String? = null

        /**
         * Null when the system reports no adapter. Every scan call goes through a safe call, so a
         * wheel or radar scan then finds nothing and ends on the timeout.
         */
        private val bluetoothAdapter: BluetoothAdapter?
        private val handler = Handler(Looper.getMainLooper())
        /**
         * True from startScan until the first stopScan. A later stopScan from the timeout, a tap
         * or Cancel then only clears the handler and does not stop discovery or set the title
         * again.
         */
        private var scanning = false
        /**
         * Ten seconds. The timeout is posted on a main-looper handler, so onScanTimeout runs on
         * the UI thread.
         */
        private val scanTimeoutMs = 10000L

        init {
            val bluetoothManager = activity.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            bluetoothAdapter = bluetoothManager.adapter

            var builder = AlertDialog.Builder(activity)
                .setTitle(R.string.scanning)

            val dialogView = activity.layoutInflater.inflate(R.layout.scan, null)
            builder = builder.setView(dialogView)

            dialog = builder.create()
            dialog.setOnShowListener { dialogInterface -> onDialogShow(dialogInterface) }

            // These layout views are required. If one is missing, the !! throws a
            // NullPointerException before the dialog is shown.
            passwordLayout = dialogView.findViewById(R.id.password)!!
            deviceList = dialogView.findViewById(R.id.list)!!
            deviceList.setOnItemClickListener { parent, view, position, id ->
                onDeviceItemClick(parent, view, position, id)
            }

            // The adapter chosen here is the type that the casts in addWheelDevice,
            // addChargerDevice, addRadarDevice, updateChargerTitle and onDeviceItemClick expect.
            deviceList.adapter = when (type) {
                ScanType.WHEEL -> WheelScanListAdapter(activity)
                ScanType.CHARGER -> ChargerScanListAdapter(activity)
                ScanType.RADAR -> RadarScanListAdapter(activity)
            }

            passwordEdit = dialogView.findViewById<TextInputEditText>(R.id.passwordEdit)!!
            passwordEdit.setOnEditorActionListener { v, actionId, event ->
                onPasswordEditorAction(v, actionId, event)
            }

            cancelButton = dialogView.findViewById(R.id.cancel)!!
            cancelButton.setOnClickListener { onCancelClick(it) }

            connectButton = dialogView.findViewById(R.id.connect)!!
            connectButton.setOnClickListener { onConnectClick(it) }

            // Only a charger scan takes the charger listeners, so a plug reported later never
            // reaches a wheel or radar list.
            if (type == ScanType.CHARGER) {
                ChargerController.setDeviceListener { address, mac, name, rssi ->
                    onChargerFound(address, mac, name, rssi)
                }
                ChargerController.setAlarmListener { onChargerScanUpdate() }
                // On dismiss, both listeners are replaced with no-ops, so later charger events no
                // longer reach this controller's list or title.
                dialog.setOnDismissListener {
                    ChargerController.setDeviceListener { _, _, _, _ -> }
                    ChargerController.setAlarmListener { }
                }
            }

            // The window flag is added before show and cleared after applyFullscreenFlag, so the
            // show happens with the flag set.
            Dialogs.addDialogWindowFlag(dialog)
            dialog.show()
            Dialogs.applyFullscreenFlag(activity, dialog)
            Dialogs.clearDialogWindowFlag(dialog)
        }

        /**
         * These properties are set only after the init block has finished, so they are still null
         * during construction. startScan must therefore run after construction, which it does when
         * the show listener reaches it.
         */
        private val wheelScanCallback = BluetoothAdapter.LeScanCallback { device, rssi, scanRecord ->
            onWheelLeScan(device, rssi, scanRecord)
        }

        private val radarScanCallback = BluetoothAdapter.LeScanCallback { device, rssi, scanRecord ->
            onRadarLeScan(device, rssi, scanRecord)
        }

        /**
         * Sets scanning, starts discovery for the type and posts the timeout. For chargers nothing
         * scans here. This calls ChargerController.disconnect, stopScan later calls
         * ChargerController.connect, and results arrive through the device listener set in init.
         */
        private fun startScan() {
            scanning = true
            when (type) {
                ScanType.WHEEL -> {
                    AppLog.info("Starting BLE wheel scan...")
                    bluetoothAdapter?.startLeScan(wheelScanCallback)
                }
                ScanType.CHARGER -> {
                    AppLog.info("Starting smartplug/charger scan...")
                    ChargerController.disconnect()
                }
                ScanType.RADAR -> {
                    AppLog.info("Starting rearview radar scan...")
                    // The service UUID filter means only devices advertising
                    // RadarGattClient.serviceUuid reach onRadarLeScan.
                    val scanFilters = arrayOf<UUID>(RadarGattClient.serviceUuid)
                    bluetoothAdapter?.startLeScan(scanFilters, radarScanCallback)
                }
            }
            // Scan stops automatically after the timeout
            handler.postDelayed({ onScanTimeout() }, scanTimeoutMs)
            dialog.setTitle(R.string.scanning_devices)
        }

        private fun onScanTimeout() {
            stopScan()
        }

        /**
         * Only the first call after startScan stops discovery and sets the title from the list
         * count. For example, two entries give found_devices and zero give no_devices_found. Every
         * call removes all pending handler work, including the timeout.
         */
        private fun stopScan() {
            if (scanning) {
                scanning = false
                when (type) {
                    ScanType.WHEEL -> {
                        bluetoothAdapter?.stopLeScan(wheelScanCallback)
                        AppLog.info("BLE wheel scan stopped")
                    }
                    ScanType.CHARGER -> {
                        ChargerController.connect()
                        AppLog.info("Smartplug/charger scan stopped")
                    }
                    ScanType.RADAR -> {
                        bluetoothAdapter?.stopLeScan(radarScanCallback)
                        AppLog.info("Rearview radar scan stopped")
                    }
                }
                val count = deviceList.adapter.count
                dialog.setTitle(if (count > 0) R.string.found_devices else R.string.no_devices_found)
            }
            handler.removeCallbacksAndMessages(null)
        }

        /**
         * The scan record is ignored. The adapter is touched only on the UI thread, so the add is
         * posted there.
         */
        private fun onWheelLeScan(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray?) {
            activity.runOnUiThread { addWheelDevice(device, rssi) }
        }

        private fun addWheelDevice(device: BluetoothDevice, rssi: Int) {
            val addr = device.address
            // Stores the advertised name for every scanned address, even when the name is null and
            // the device is not listed.
            Settings.setDeviceString(addr, "bd_name", device.getName())
            // Unnamed devices are listed only when scan_known_devices_only is false. The setting
            // defaults to true, so they are hidden unless it has been turned off.
            if (device.getName() != null || !Settings.getBoolean("scan_known_devices_only", true)) {
                val adapter = deviceList.adapter as WheelScanListAdapter
                val wheelItem = WheelScanListAdapter.WheelScanItem(device, rssi)
                adapter.addDevice(wheelItem)
            }
        }

        /**
         * Both charger callbacks post to the UI thread because they update the adapter or the
         * dialog title.
         */
        private fun onChargerFound(address: String, mac: String, name: String, rssi: Int) {
            activity.runOnUiThread { addChargerDevice(address, mac, name, rssi) }
        }

        private fun onChargerScanUpdate() {
            activity.runOnUiThread { updateChargerTitle() }
        }

        private fun onDialogShow(dialogInterface: DialogInterface) {
            startScan()
        }

        /**
         * Broadcasts the connect request for the scan type with the stored name and address, then
         * dismisses the dialog. Only the wheel branch saves bd_name again and adds the password
         * field's text.
         */
        private fun connectSelected() {
            when (type) {
                ScanType.WHEEL -> {
                    Settings.setDeviceString(deviceAddress, "bd_name", deviceName)
                    val intent = ActionIntent("net.pelbetor.eucworld.requestConnectWheel")
                    intent.putExtra("name", deviceName)
                    intent.putExtra("address", deviceAddress)
                    intent.putExtra("password", passwordEdit.text.toString())
                    activity.sendBroadcast(intent)
                }
                ScanType.CHARGER -> {
                    val intent = ActionIntent("net.pelbetor.eucworld.requestConnectCharger")
                    intent.putExtra("name", deviceName)
                    intent.putExtra("address", deviceAddress)
                    activity.sendBroadcast(intent)
                }
                ScanType.RADAR -> {
                    val intent = ActionIntent("net.pelbetor.eucworld.requestConnectRadar")
                    intent.putExtra("name", deviceName)
                    intent.putExtra("address", deviceAddress)
                    activity.sendBroadcast(intent)
                }
            }
            dialog.dismiss()
        }

        /**
         * Stops the scan first so the list stops changing, then reads the tapped entry. A wheel
         * whose saved wheelType is kingsong, inmotion or unknown switches the dialog to the
         * password view and returns. Unknown is also the default when nothing is saved. Connect or
         * the Done key then calls connectSelected. A wheel never seen before gets unknown and is
         * asked for a PIN, while any other stored type connects at once.
         */
        private fun onDeviceItemClick(parent: AdapterView<*>, clickedView: View?, position: Int, id: Long) {
            stopScan()
            when (type) {
                ScanType.WHEEL -> {
                    val adapter = deviceList.adapter as WheelScanListAdapter
                    val deviceItem = adapter.getDevice(position)
                    deviceAddress = deviceItem.device.address
                    deviceName = (deviceList.adapter as WheelScanListAdapter).getDevice(position).device.name
                    val wheelType = Settings.getDeviceString(deviceAddress, "wheelType", "unknown")
                    when (wheelType) {
                        // These wheels (or not yet identified ones) may require a password/PIN
                        "kingsong", "unknown", "inmotion" -> {
                            AppLog.debug("Asking for password/PIN for $wheelType wheel")
                            // Prefills the password last stored for this address, or an empty
                            // field if none is stored.
                            passwordEdit.setText(Settings.getDeviceString(deviceAddress, "password", ""))
                            dialog.setTitle(R.string.wheel_password)
                            // Hides the list and shows the password field and Connect button, so
                            // the same dialog now serves as the password prompt.
                            deviceList.visibility = View.GONE
                            passwordLayout.visibility = View.VISIBLE
                            connectButton.visibility = View.VISIBLE
                            return
                        }
                        else -> {
                            AppLog.debug("Skipping password/PIN dialog for $wheelType wheel as it doesn't support password/PIN protection")
                        }
                    }
                }
                ScanType.CHARGER -> {
                    val adapter = deviceList.adapter as ChargerScanListAdapter
                    val deviceItem = adapter.getDevice(position)
                    deviceAddress = deviceItem.address
                    deviceName = (deviceList.adapter as ChargerScanListAdapter).getDevice(position).name
                }
                ScanType.RADAR -> {
                    val adapter = deviceList.adapter as RadarScanListAdapter
                    val deviceItem = adapter.getDevice(position)
                    deviceAddress = deviceItem.device.address
                    deviceName = (deviceList.adapter as RadarScanListAdapter).getDevice(position).device.name
                }
            }
            connectSelected()
        }

        /**
         * Stops discovery before dismissing. For chargers, that stop also calls
         * ChargerController.connect.
         */
        private fun onCancelClick(view: View) {
            stopScan()
            dialog.dismiss()
        }

        private fun onConnectClick(view: View) {
            connectSelected()
        }

        private fun addChargerDevice(address: String, mac: String, name: String, rssi: Int) {
            val adapter = deviceList.adapter as ChargerScanListAdapter
            adapter.addDevice(address, mac, name, rssi)
        }

        /**
         * Runs on each alarm-listener update, so the title follows the list count even before the
         * charger scan is stopped.
         */
        private fun updateChargerTitle() {
            val count = (deviceList.adapter as ChargerScanListAdapter).count
            dialog.setTitle(if (count > 0) R.string.found_devices else R.string.no_devices_found)
        }

        /**
         * Only the Done action connects and counts as handled. Any other action returns false and
         * is left to the field's default handling.
         */
        private fun onPasswordEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId != EditorInfo.IME_ACTION_DONE) return false
            connectSelected()
            return true
        }

        private fun onRadarLeScan(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray?) {
            activity.runOnUiThread { addRadarDevice(device, rssi) }
        }

        /**
         * Only named radars are listed, and unlike wheels no setting shows unnamed ones.
         */
        private fun addRadarDevice(device: BluetoothDevice, rssi: Int) {
            if (device.getName() != null) {
                val adapter = deviceList.adapter as RadarScanListAdapter
                adapter.addDevice(RadarScanListAdapter.RadarDevice(device, rssi))
            }
        }
    }

    /**
     * Creates a new controller, which shows its own dialog at once, and always returns true.
     */
    @JvmStatic
    fun showCharger(activity: Activity): Boolean {
        Controller(activity, ScanType.CHARGER)
        return true
    }

    /**
     * Radar variant, which also always returns true.
     */
    @JvmStatic
    fun showRadar(activity: Activity): Boolean {
        Controller(activity, ScanType.RADAR)
        return true
    }

    /**
     * Wheel variant, which also always returns true.
     */
    @JvmStatic
    fun showWheel(activity: Activity): Boolean {
        Controller(activity, ScanType.WHEEL)
        return true
    }
}
