/*
 * Binds a list of regions to card rows in a RecyclerView, showing each region's name and a
 * formatted station count. onCreateViewHolder inflates the row layout and checks three child views
 * by ID before building the binding. It fails with the resource name of the first view that is
 * absent. onBindViewHolder then fills the two text views for each position. regions is lateinit,
 * so it must be assigned before the RecyclerView first asks for the item count, or an
 * UninitializedPropertyAccessException is thrown.
 */
package app.regions

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.R
import databinding.ItemRegionBinding
import listeners.RegionClickListener
import model.RegionData
import util.Extensions
import java.lang.ref.WeakReference

class RegionsAdapter : RecyclerView.Adapter<RegionViewHolder>() {
    lateinit var regions: List<RegionData>
    lateinit var listener: RegionClickListener

    override fun getItemCount(): Int {
        return regions.size
    }

    override fun onBindViewHolder(holder: RegionViewHolder, position: Int) {
        val region = regions[position]
        val binding = holder.binding
        (binding.nameText as TextView).text = region.name
        val context = holder.itemView.context
        // The station count is passed as the format argument of the string resource.
        val countText = context.getString(2132017219, region.stationCount.toString())
        (binding.countText as TextView).text = countText
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewHolder {
        val inflater = Extensions.layoutInflater(parent)
        val view = inflater.inflate(R.layout.item_radio_region, parent, false)
        // Checks the required child views one by one, remembering which one is missing
        var missingId = 2131362888
        if (c3.a_2.h(2131362888, view) as ImageView? != null) {
            missingId = 2131362890
            val firstTextView = c3.a_2.h(2131362890, view) as TextView?
            if (firstTextView != null) {
                missingId = 2131362891
                val secondTextView = c3.a_2.h(2131362891, view) as TextView?
                if (secondTextView != null) {
                    // The image view is checked only for presence and is not kept. The cast
                    // assumes the layout root is a CardView, and any other root fails here with
                    // ClassCastException.
                    val binding = ItemRegionBinding(view as CardView, firstTextView, secondTextView)
                    return RegionViewHolder(binding, WeakReference(this))
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
