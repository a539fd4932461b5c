/*
 * Lists smartplugs and chargers as a scan reports them, and each row shows name, signal strength,
 * address and MAC. Each addDevice call logs the find, appends a ChargerDevice and notifies the
 * list. The list then renders rows through getView, keeping holders in the tags of recycled views.
 * getDevice and getItem index the same list by the position the list reports.
 */
package dialog.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import logging.AppLog
import net.pelbetor.eucworld.R

class ChargerScanListAdapter(
    activity: Activity
): BaseAdapter() {

    private val devices = ArrayList<ChargerDevice>()
    private val inflater: LayoutInflater

    /**
     * Nothing is checked for duplicates, so a device reported twice shows up as two rows.
     */
    fun addDevice(address: String, mac: String, name: String, rssi: Int) {
        AppLog.log("Found smartplug/charger $name ($address, RSSI $rssi dBm)")
        devices.add(ChargerDevice(name, rssi, address, mac))
        notifyDataSetChanged()
    }

    fun getDevice(position: Int): ChargerDevice {
        return devices[position]
    }

    override fun getCount(): Int {
        return devices.size
    }

    override fun getItem(position: Int): Any {
        return devices[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("InflateParams")
    override fun getView(
        position: Int,
        convertView: View?,
        viewGroup: ViewGroup?
    ): View {
        val viewHolder: ChargerViewHolder
        val view: View
        if (convertView == null) {
            view = inflater.inflate(R.layout.charger_scan_list_item, null)
            viewHolder = ChargerViewHolder(
                nameView = view.findViewById(R.id.name),
                rssiIconView = view.findViewById(R.id.rssiIcon),
                rssiView = view.findViewById(R.id.batteryVoltage),
                addressView = view.findViewById(R.id.address),
                macView = view.findViewById(R.id.mac)
            )
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as ChargerViewHolder
        }

        viewHolder.nameView?.text = devices[position].name

        // The RSSI is passed as the format argument of the rssi_dbm string, so a reading of -67 is
        // inserted as -67.
        viewHolder.rssiView?.text = inflater.context.getString(R.string.rssi_dbm, devices[position].rssi)

        // A zero RSSI hides both the value and its icon, though the text is still set above. Any
        // nonzero value makes both visible again on a recycled row that was hidden.
        viewHolder.rssiView?.visibility = if (devices[position].rssi != 0) View.VISIBLE else View.GONE

        viewHolder.rssiIconView?.visibility = if (devices[position].rssi != 0) View.VISIBLE else View.GONE

        viewHolder.addressView?.text = devices[position].address

        viewHolder.macView?.text = devices[position].mac

        return view
    }

    data class ChargerViewHolder(
        val nameView: TextView?,
        val rssiIconView: ImageView?,
        val rssiView: TextView?,
        val addressView: TextView?,
        val macView: TextView?
    )

    /**
     * Row data is kept exactly as addDevice received it. rssi is in dBm, and getView treats 0 as
     * having no reading.
     */
    data class ChargerDevice(
        val name: String,
        val rssi: Int,
        val address: String,
        val mac: String
    )

    init {
        this.inflater = activity.layoutInflater
    }
}
