/*
 * Inflates the station-count list layout and gathers its header, title, search button and list
 * into one holder, looking each up with requireViewById so a layout without one of the IDs fails
 * at once.
 */
package com.tordato.beldanex.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.R
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader

/** Views of cr_fragment_list_with_stations_count. */
class CrFragmentListWithStationsCountBinding(
    @JvmField val root: LinearLayout,
    @JvmField val toolbar: MainActivityDynamicHeader,
    @JvmField val tvTitle: TextView,
    @JvmField val btnSearch: ImageButton,
    @JvmField val recycler: RecyclerView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CrFragmentListWithStationsCountBinding {
            // The layout's root must be a LinearLayout, or this cast throws.
            val root = inflater.inflate(R.layout.cr_fragment_list_with_stations_count, parent, attachToParent) as LinearLayout
            // requireViewById throws IllegalArgumentException for a missing ID, and a view of
            // another class than its parameter fails with ClassCastException.
            return CrFragmentListWithStationsCountBinding(
                root,
                root.requireViewById(R.id.tmw_activity_header),
                root.requireViewById(R.id.tv_world_list_title),
                root.requireViewById(R.id.btn_world_list_search),
                root.requireViewById(R.id.rv_world_list)
            )
        }
    }
}
