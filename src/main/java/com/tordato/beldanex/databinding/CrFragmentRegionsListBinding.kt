/*
 * Inflates the regions-list layout and checks each required view with findViewById, throwing a
 * NullPointerException that names the missing ID.
 */
package com.tordato.beldanex.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.R
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader

/** Views of cr_fragment_regions_list: the header and the regions list. */
class CrFragmentRegionsListBinding(
    @JvmField val root: LinearLayout,
    @JvmField val header: MainActivityDynamicHeader,
    @JvmField val recycler: RecyclerView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CrFragmentRegionsListBinding {
            // Inflated detached, so the result is always the layout's own root; it is added below
            // only when attachToParent is true, and not at all when parent is null.
            val root = inflater.inflate(R.layout.cr_fragment_regions_list, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            // When both views are missing, the error names the header's ID, because it is checked
            // first.
            val header = root.findViewById<MainActivityDynamicHeader>(R.id.tmw_activity_header)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tmw_activity_header))
            val recycler = root.findViewById<RecyclerView>(R.id.rv_regions)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.rv_regions))
            return CrFragmentRegionsListBinding(root, header, recycler)
        }
    }
}
