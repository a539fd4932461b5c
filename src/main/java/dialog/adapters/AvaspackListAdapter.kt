/*
 * Feeds a ListView with avaspack entries collected from one or more list responses, and each row
 * shows name, description and author. addResponse appends a response's data to the backing list
 * and notifies the view, which then calls getCount and getView. getView reuses recycled rows
 * through a holder stored in the row's tag. Positions double as item ids and index straight into
 * the list, so callers use getAvaspack with the position the list reports.
 */
package dialog.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import net.pelbetor.eucworld.R
import net.pelbetor.eucworld.api.response.AvaspackListItem
import net.pelbetor.eucworld.api.response.AvaspackListResponse

class AvaspackListAdapter(
    activity: Activity
): BaseAdapter() {

    private val avaspacks = ArrayList<AvaspackListItem>()
    private val inflater: LayoutInflater

    fun getAvaspack(position: Int): AvaspackListItem {
        return avaspacks[position]
    }

    /**
     * A null response or null data is ignored and nothing is notified. Otherwise items are
     * appended after the existing ones, so repeated calls accumulate entries, duplicates included.
     */
    fun addResponse(response: AvaspackListResponse?) {
        if (response != null) {
            val responseData = response.data
            if (responseData != null) {
                avaspacks.addAll(responseData)
                notifyDataSetChanged()
            }
        }
    }

    override fun getCount(): Int {
        return avaspacks.size
    }

    override fun getItem(position: Int): Any {
        return avaspacks[position]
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
        val viewHolder: AvaspackViewHolder
        val view: View
        // A row built here stores its holder in the tag, which is what makes the cast in the
        // recycled branch valid.
        if (convertView == null) {
            view = inflater.inflate(R.layout.avaspack_list_item, null)
            viewHolder = AvaspackViewHolder(
                nameView = view.findViewById(R.id.name),
                descriptionView = view.findViewById(R.id.description),
                authorView = view.findViewById(R.id.author)
            )
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as AvaspackViewHolder
        }

        viewHolder.nameView?.text = avaspacks[position].name

        viewHolder.descriptionView?.text = avaspacks[position].description

        viewHolder.authorView?.text = avaspacks[position].author

        return view
    }

    data class AvaspackViewHolder(
        val nameView: TextView?,
        val descriptionView: TextView?,
        val authorView: TextView?
    )

    init {
        this.inflater = activity.layoutInflater
    }
}
