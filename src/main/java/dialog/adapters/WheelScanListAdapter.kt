package dialog.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import logging.AppLog
import net.pelbetor.eucworld.R

/**
 * List adapter for wheel scan results, one row per Bluetooth device in discovery order.
 */
class WheelScanListAdapter(activity: Activity) : BaseAdapter() {
    private val devices: MutableList<WheelScanItem> = ArrayList()
    private val inflater: LayoutInflater = activity.layoutInflater

    /**
     * A device seen again keeps its row; only its signal strength is updated.
     */
    fun addDevice(item: WheelScanItem) {
        val index = devices.indexOf(item)
        if (index < 0) {
            AppLog.info("Found wheel \"${item.device.name}\" (${item.device.address}, RSSI ${item.rssi} dBm)")
            devices.add(item)
        } else {
            devices[index] = item
        }
        notifyDataSetChanged()
    }

    fun getDevice(position: Int) = devices[position]

    override fun getCount() = devices.size

    override fun getItem(position: Int): Any = devices[position]

    override fun getItemId(position: Int) = position.toLong()

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, group: ViewGroup): View {
        val view = convertView ?: inflater.inflate(R.layout.scan_list_item, null)
        val item = devices[position]
        val name = item.device.name
        view.findViewById<TextView>(R.id.name)!!.text = if (name.isNullOrEmpty()) inflater.context.getString(R.string.unknown_device) else name
        // The signal strength is shown in the battery voltage field of the scan list item.
        view.findViewById<TextView>(R.id.batteryVoltage)!!.text = inflater.context.getString(R.string.rssi_dbm, item.rssi)
        view.findViewById<ImageView>(R.id.rssiIcon)!!.visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.mac)!!.text = item.device.address
        return view
    }

    /**
     * Equal when the Bluetooth device is the same, whatever the signal strength.
     */
    class WheelScanItem(val device: BluetoothDevice, val rssi: Int) {
        override fun equals(other: Any?) = other is WheelScanItem && other.device == device

        override fun hashCode() = device.hashCode()
    }
}
