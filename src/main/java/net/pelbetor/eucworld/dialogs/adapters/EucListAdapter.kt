/*
 * Loads a JSON array of wheel descriptions from a raw resource once, at construction, and serves
 * it to an Android list widget. Each entry becomes an Euc record through kotlinx.serialization.
 * getView inflates a row layout the first time, keeps its child views in a ViewHolder stored in
 * the view's tag, and reuses that holder when a row is recycled. The filter ignores its constraint
 * and returns the full list, and its publishResults does nothing.
 */
package net.pelbetor.eucworld.dialogs.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import net.pelbetor.eucworld.R

class EucListAdapter(activity: Activity, eucListResId: Int):BaseAdapter(), Filterable {
    @Serializable
    data class Euc(
        val eucId: Long,
        val make: String? = null,
        val name: String,
        val batteryFullVoltage: Float,
        val batteryLowVoltage: Float? = null,
        val batteryEmptyVoltage: Float? = null,
        val batteryDischargeMap: Array<DoubleArray>? = null,
        val noLoadSpeed: Float? = null,
        val safetyMarginRatio: Float = 0.9F,
        val customizedBy: String? = null,
        val speedCorrection: Float = 1F,
        val distanceCorrection: Float = 1F,
        val matchByFirmware: Array<String>? = null,
        val matchByName: Array<String>? = null,
    ) {
        override fun toString(): String {
            return name
        }
    }
    private val inflater: LayoutInflater = activity.layoutInflater
    private val items: ArrayList<Euc>
    init {
        val text = activity.resources.openRawResource(eucListResId).bufferedReader().use { it.readText() }
        // The default Json configuration rejects unknown keys, so an extra field in any entry
        // makes the constructor throw.
        items = Json.decodeFromString<ArrayList<Euc>>(text)
    }
    /** Return object reference */
    fun getEuc(position: Int): Euc {
        return items[position]
    }

    /** Find an index of the object with the specified name. It's not the fastest way! */
    fun findIndexByName(name: String): Int {
        // Returns the first match when names repeat, and -1 when none matches.
        return items.indexOfFirst { it.name == name }
    }

    override fun getCount(): Int {
        return items.size
    }
    override fun getFilter(): Filter {
        return object: Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                results.values = items
                return  results
            }
            override fun publishResults(constraint: CharSequence?, filterResults: FilterResults) {
            }
        }
    }
    override fun getItem(position: Int): Any {
        return items[position]
    }
    override fun getItemId(position: Int): Long {
        // Positions serve as ids; this holds because items never changes after init.
        return position.toLong()
    }
    data class ViewHolder(
        val name: TextView?,
        val batteryIcon: ImageView?,
        val batteryVoltage: TextView?,
        val customizedBy: TextView?
    )
    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: ViewHolder
        val view: View
        // Inflate view
        if (convertView == null) {
            view = inflater.inflate(R.layout.euc_list_item, null)
            viewHolder = ViewHolder(
                view.findViewById(R.id.name),
                view.findViewById(R.id.warningIcon),
                view.findViewById(R.id.batteryVoltage),
                view.findViewById(R.id.customizedBy)
            )
            view.tag = viewHolder
        }
        else {
            view = convertView
            // This cast holds only for views this adapter built, since only those carry a
            // ViewHolder tag.
            viewHolder = convertView.tag as ViewHolder
        }
        /**
         * Fields are null when the layout lacks an id, and the safe calls then skip them.
         */
        viewHolder.name?.text = items[position].name
        /**
         * A full voltage of 84.0 shows as "84.0 V".
         */
        viewHolder.batteryVoltage?.text =
            "${items[position].batteryFullVoltage} V"
        viewHolder.customizedBy?.text =
            items[position].customizedBy?.let { inflater.context.resources.getString(R.string.customized_by, it) }
        return view
    }


}
