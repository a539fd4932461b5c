/*
 * Collects Bluetooth scan results for rear radars and shows them as list rows with name, signal
 * strength and address. addDevice deduplicates by the underlying BluetoothDevice, then logs,
 * appends and refreshes for each new find. getView binds rows through a view holder cached in the
 * row tag.
 */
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
 * List adapter for Varia rear radar scan results.
 */
class RadarScanAdapter(activity: Activity) : BaseAdapter() {
    private val devices: MutableList<RadarDevice> = ArrayList()
    private val inflater: LayoutInflater = activity.layoutInflater

    fun addDevice(device: RadarDevice) {
        // contains relies on RadarDevice.equals, which ignores rssi. A repeat sighting with a new
        // RSSI is therefore dropped, and the row keeps the first reading.
        if (!devices.contains(device)) {
            AppLog.info("Found Varia rear radar \"${device.device.name}\" (${device.device.address}, RSSI ${device.rssi} dBm)")
            devices.add(device)
            notifyDataSetChanged()
        }
    }

    fun getDevice(position: Int) = devices[position]

    override fun getCount() = devices.size

    override fun getItem(position: Int): Any = devices[position]

    override fun getItemId(position: Int) = position.toLong()

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, group: ViewGroup): View {
        val view: View
        val holder: RadarScanViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.scan_list_item, null)
            holder = RadarScanViewHolder(
                view.findViewById(R.id.name),
                view.findViewById(R.id.rssiIcon),
                view.findViewById(R.id.batteryVoltage),
                view.findViewById(R.id.model),
                view.findViewById(R.id.mac)
            )
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as RadarScanViewHolder
        }

        val name = devices[position].device.name
        // A device with a null or empty name is labelled with the unknown-device string.
        if (name.isNullOrEmpty()) {
            holder.name?.setText(R.string.unknown_device)
        } else {
            holder.name?.text = name
        }
        // RSSI is shown in the battery voltage field of the scan list item.
        holder.rssi?.text = inflater.context.getString(R.string.rssi_dbm, devices[position].rssi)
        // An RSSI of exactly 0 hides both the value and its icon. Any other value, such as -70,
        // shows them.
        holder.rssi?.visibility = if (devices[position].rssi == 0) View.GONE else View.VISIBLE
        holder.rssiIcon?.visibility = if (devices[position].rssi == 0) View.GONE else View.VISIBLE
        holder.mac?.text = devices[position].device.address
        return view
    }

    class RadarDevice(val device: BluetoothDevice, val rssi: Int) {
        /**
         * Equality and hashCode both use only device, which keeps them consistent for list and
         * hash lookups. rssi takes no part in either.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != RadarDevice::class.java) return false
            return device == (other as RadarDevice).device
        }

        override fun hashCode(): Int = device.hashCode()

        override fun toString(): String = "RadarDevice(device=$device, rssi=$rssi)"
    }

    /**
     * The constructor call in getView passes views by position, so field order matters: the
     * batteryVoltage view lands in rssi.
     */
    data class RadarScanViewHolder(
        val name: TextView?,
        val rssiIcon: ImageView?,
        val rssi: TextView?,
        val model: TextView?,
        val mac: TextView?
    )
}
