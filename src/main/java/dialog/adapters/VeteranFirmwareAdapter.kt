/*
 * Lists Veteran firmware releases and tags each row as newer than, older than or the same as a
 * value read from the connected Veteran wheel. addFirmwares appends the response to an in-memory
 * list and notifies the ListView. getView inflates or recycles a row, binds version, description
 * and release date, then runs the comparison. The comparison value comes from
 * getVeteranWheel().getDeviceName() on each bind.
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
import app.ride2.AppUtils
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.api.response.VeteranFirmwareListItem
import net.pelbetor.eucworld.api.response.VeteranFirmwareListResponse
import net.pelbetor.eucworld.services.BleService
import java.text.DateFormat
import java.util.Date

class VeteranFirmwareAdapter(private val activity: Activity) : BaseAdapter() {
    /**
     * Only grows, through addFirmwares. There is no clear or dedup, so repeated calls append
     * duplicates.
     */
    private val firmwares: MutableList<VeteranFirmwareListItem> = ArrayList()
    private val inflater: LayoutInflater = activity.layoutInflater

    fun getFirmware(position: Int): VeteranFirmwareListItem = firmwares[position]

    fun addFirmwares(response: VeteranFirmwareListResponse?) {
        // Returns without notifying when the response or its data is null.
        val data = response?.data ?: return
        firmwares.addAll(data)
        notifyDataSetChanged()
    }

    override fun getCount() = firmwares.size

    override fun getItem(position: Int): VeteranFirmwareListItem = firmwares[position]

    /**
     * Positions double as ids, so an id means nothing once the list order changes.
     */
    override fun getItemId(position: Int) = position.toLong()

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val view: View
        val holder: VeteranViewHolder
        // First use inflates the Veteran row layout and stores the six child views in the tag.
        // Later binds cast the tag back instead of repeating findViewById.
        if (convertView == null) {
            view = inflater.inflate(R.layout.veteran_firmware_list_item, null)
            holder = VeteranViewHolder(
                view.findViewById(R.id.version),
                view.findViewById(R.id.description),
                view.findViewById(R.id.releaseDate),
                view.findViewById(R.id.notice),
                view.findViewById(R.id.noticeIcon),
                view.findViewById(R.id.noticeText)
            )
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as VeteranViewHolder
        }

        holder.version?.text = firmwares[position].version
        holder.description?.text = firmwares[position].description
        holder.releaseDate?.text = DateFormat.getDateInstance(DateFormat.LONG)
            .format(Date(firmwares[position].releaseDate * 1000L))

        // Made visible before comparing, since a recycled row might still be GONE from an earlier
        // else branch.
        holder.notice?.visibility = View.VISIBLE
        var version = BleService.getVeteranWheel().getDeviceName()
        // When the wheel value is null, no comparison runs and the icon and text are left as they
        // were.
        if (version != null) {
            // The first matching check wins, in the order newer, older, same, using green, orange
            // and primary text colors. If none matches, the notice is hidden.
            when {
                AppUtils.isVersionNewer(firmwares[position].version, version) -> {
                    holder.noticeIcon?.setImageResource(R.drawable.ic_firmware_up_24px)
                    holder.noticeText?.setTextColor(activity.getColor(R.color.green))
                    holder.noticeText?.setText(activity.getString(R.string.firmware_newer_than_yours))
                }
                AppUtils.isVersionOlder(firmwares[position].version, version) -> {
                    holder.noticeIcon?.setImageResource(R.drawable.ic_firmware_down_24px)
                    holder.noticeText?.setTextColor(activity.getColor(R.color.orange))
                    holder.noticeText?.setText(activity.getString(R.string.firmware_older_than_yours))
                }
                AppUtils.isVersionSame(firmwares[position].version, version) -> {
                    holder.noticeIcon?.setImageResource(R.drawable.ic_firmware_current_24px)
                    holder.noticeText?.setTextColor(activity.getColor(R.color.primary_text))
                    holder.noticeText?.setText(activity.getString(R.string.firmware_same_as_yours))
                }
                else -> {
                    holder.notice?.visibility = View.GONE
                }
            }
        }
        return view
    }

    data class VeteranViewHolder(
        val version: TextView?,
        val description: TextView?,
        val releaseDate: TextView?,
        val notice: View?,
        val noticeIcon: ImageView?,
        val noticeText: TextView?
    )
}
