/*
 * Inflates the world filter-list layout and gathers its toolbar and radio list into one holder;
 * requireViewById makes a missing ID throw IllegalArgumentException during inflate.
 */
package com.tordato.beldanex.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.R

/** Views of cr_fragment_world_playables_filter_list. */
class CrFragmentWorldPlayablesFilterListBinding(
    @JvmField val root: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val rvRadiosList: RecyclerView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CrFragmentWorldPlayablesFilterListBinding {
            // A root other than a LinearLayout fails this cast with ClassCastException.
            val root = inflater.inflate(R.layout.cr_fragment_world_playables_filter_list, parent, attachToParent) as LinearLayout
            // The toolbar is looked up first, so its ID is the one reported when both are missing.
            return CrFragmentWorldPlayablesFilterListBinding(
                root,
                root.requireViewById(R.id.tb_filter_list),
                root.requireViewById(R.id.rv_filter_list)
            )
        }
    }
}
