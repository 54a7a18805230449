package app.ui.adapter

import X3.c_2
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ui.rows.StationElement

/**
 * A station list: the subclass builds the cells from the submitted stations ([buildRows]), makes
 * and binds the station holders; blank filler cells ([c_2]) are made here. The cells across follow
 * the orientation ([landscapeWidth], [portraitWidth]).
 */
abstract class ItemListAdapter : RecyclerView.Adapter<ViewHolder>() {

    /** The built cells: [StationElement]s and filler cells. */
    val items: MutableList<Any> = ArrayList()
    private var stations: List<Any> = emptyList()
    private var recyclerView: RecyclerView? = null

    abstract fun landscapeWidth(resources: Resources): Int

    abstract fun portraitWidth(resources: Resources): Int

    abstract fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder

    /** The view type of every station cell. */
    abstract fun itemViewType(): Int

    abstract fun buildRows(context: Context, items: MutableList<Any>): MutableList<Any>

    abstract fun bindItem(holder: ViewHolder, position: Int)

    /** Refreshes a bound cell from [payloads]; false asks for a full bind. */
    abstract fun bindPartial(holder: ViewHolder, position: Int, payloads: MutableList<Any>): Boolean

    /** Forgets what was worked out for the previous cells (the cells are rebuilt). */
    abstract fun resetState()

    /** The station at [position]; null for a filler cell or a position out of range. */
    fun getItem(position: Int): Any? = (items.getOrNull(position) as? StationElement)?.station

    /** Cells across for the current orientation. */
    fun spanCount(resources: Resources): Int =
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) landscapeWidth(resources)
        else portraitWidth(resources)

    /** Shows [stations], laid out anew. */
    fun submitStations(context: Context, stations: List<Any>) {
        this.stations = ArrayList(stations)
        updateLayout(context)
    }

    /** Lays the shown stations out again, after the presentation (compact or rows) changed. */
    fun updateLayout(context: Context) {
        resetState()
        items.clear()
        items.addAll(buildRows(context, ArrayList(stations)))
        recyclerView?.let { applySpanCount(it) }
        notifyDataSetChanged()
    }

    /** [updateLayout] with the context of the list showing the cells; nothing while none does. */
    fun relayout() {
        recyclerView?.let { updateLayout(it.context) }
    }

    /** Drops the stations and the cells, when the screen showing them goes away. */
    fun release() {
        stations = emptyList()
        items.clear()
        resetState()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (val cell = items[position]) {
        is c_2 -> cell.layout
        else -> itemViewType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val filler = items.firstOrNull { it is c_2 && it.layout == viewType } as c_2?
        return if (filler != null) FillerHolder(filler.createView(parent)) else createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is FillerHolder) return
        applySpacing(holder.itemView, (items[position] as StationElement).spacing)
        bindItem(holder, position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is FillerHolder) return
        if (!bindPartial(holder, position, payloads)) {
            onBindViewHolder(holder, position)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        applySpanCount(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    // Only a grid showing this adapter alone is sized here; a merged list sizes its own grid.
    private fun applySpanCount(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
        if (recyclerView.adapter === this) {
            layoutManager.spanCount = spanCount(recyclerView.resources).coerceAtLeast(1)
        }
    }

    // Half the gap on each side of every cell makes neighbours [spacing] px apart.
    private fun applySpacing(view: View, spacing: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val half = spacing / 2
        if (params.leftMargin != half || params.topMargin != half) {
            params.setMargins(half, half, half, half)
            view.layoutParams = params
        }
    }

    private class FillerHolder(view: View) : ViewHolder(view)
}
