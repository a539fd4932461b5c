/*
 * Lists Gotway firmware entries from list responses and marks each one against the firmware
 * installed on the connected wheel. addResponse appends response data and notifies the list.
 * getView binds name, description and a long-format date, then reads the installed version from
 * BleService. It shows an up or down notice, or hides it when the versions match or cannot be
 * compared. Rows are recycled through holders stored in view tags, so the notice visibility is set
 * again on every bind.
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
import java.text.DateFormat
import java.util.Date
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.api.response.GotwayFirmwareListItem
import net.pelbetor.eucworld.api.response.GotwayFirmwareListResponse
import net.pelbetor.eucworld.services.BleService

class GotwayFirmwareListAdapter(
    private val activity: Activity
): BaseAdapter() {

    private val firmwares = ArrayList<GotwayFirmwareListItem>()
    private val inflater: LayoutInflater

    fun getFirmware(position: Int): GotwayFirmwareListItem {
        return firmwares[position]
    }

    /**
     * A null response or null data is ignored. Otherwise entries are appended after the existing
     * ones and the list is told to redraw.
     */
    fun addResponse(response: GotwayFirmwareListResponse?) {
        if (response != null) {
            val responseData = response.data
            if (responseData != null) {
                firmwares.addAll(responseData)
                notifyDataSetChanged()
            }
        }
    }

    override fun getCount(): Int {
        return firmwares.size
    }

    override fun getItem(position: Int): Any {
        return firmwares[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("InflateParams")
    override fun getView(
        position: Int,
        convertView: View?,
        viewGroup: ViewGroup
    ): View {
        val viewHolder: FirmwareViewHolder
        val view: View
        if (convertView == null) {
            view = inflater.inflate(R.layout.gotway_firmware_list_item, null)
            viewHolder = FirmwareViewHolder(
                nameView = view.findViewById(R.id.name),
                descriptionView = view.findViewById(R.id.description),
                releaseDateView = view.findViewById(R.id.releaseDate),
                noticeView = view.findViewById(R.id.notice),
                noticeIconView = view.findViewById(R.id.noticeIcon),
                noticeTextView = view.findViewById(R.id.noticeText)
            )
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as FirmwareViewHolder
        }

        viewHolder.nameView?.text = firmwares[position].name

        viewHolder.descriptionView?.text = firmwares[position].description

        // releaseDate is in seconds and Date takes milliseconds, so 1,000 seconds becomes
        // 1,000,000 ms. The date is formatted in the device's default locale.
        viewHolder.releaseDateView?.text =
            DateFormat.getDateInstance(DateFormat.LONG).format(
                Date(firmwares[position].releaseDate * 1000L))

        // The version is read on every bind, so rows reflect whatever the wheel reports at draw
        // time. A null result hides the notice.
        val firmwareVersion = BleService.getGotwayWheel().getGotwayFirmwareVersion()

        // The notice is made visible first because a recycled row may still be GONE from an
        // earlier bind. The branches below hide it again where needed.
        viewHolder.noticeView?.visibility = View.VISIBLE
        // Stays false when the installed version could not be determined
        var versionCompared = false

        if (firmwareVersion != null) {
            // The first two characters are dropped and the rest must parse as an integer, so
            // "ab123" gives 123. A non-numeric remainder gives null, which leaves versionCompared
            // false and hides the notice.
            val versionNumberStr = firmwareVersion.drop(2)

            if (versionNumberStr != null) {
                val versionNumber = versionNumberStr.toIntOrNull()

                if (versionNumber != null) {
                    // Case that newer firmware is available
                    if (firmwares[position].version > versionNumber) {
                        viewHolder.noticeIconView?.setImageResource(R.drawable.ic_firmware_up_24px)

                        viewHolder.noticeTextView?.setTextColor(activity.getColor(R.color.green))

                        viewHolder.noticeTextView?.text = activity.getString(R.string.firmware_newer_than_yours)
                    // Case that this firmware version has already been installed
                    } else if (firmwares[position].version == versionNumber) {
                        viewHolder.noticeView?.visibility = View.GONE
                    // Case that older firmware than installed is available (ie newer
                    // firmware than available firmware is installed)
                    } else {
                        viewHolder.noticeIconView?.setImageResource(R.drawable.ic_firmware_down_24px)

                        viewHolder.noticeTextView?.setTextColor(activity.getColor(R.color.orange))

                        viewHolder.noticeTextView?.text = activity.getString(R.string.firmware_older_than_yours)
                    }
                    versionCompared = true
                }
            }
        }

        if (!versionCompared) {
            viewHolder.noticeView?.visibility = View.GONE
        }

        return view
    }

    data class FirmwareViewHolder(
        val nameView: TextView?,
        val descriptionView: TextView?,
        val releaseDateView: TextView?,
        val noticeView: View?,
        val noticeIconView: ImageView?,
        val noticeTextView: TextView?
    )

    init {
        this.inflater = activity.layoutInflater
    }
}
