/*
 * Inflates the region-detail layout and gathers its toolbar and radio list into one holder,
 * looking each up with requireViewById so a missing ID throws during inflate.
 */
package com.tordato.beldanex.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.R

/** Views of cr_fragment_region_detail. */
class CrFragmentRegionDetailBinding(
    @JvmField val root: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val rvRadiosList: RecyclerView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CrFragmentRegionDetailBinding {
            // A layout whose root is not a LinearLayout throws ClassCastException here.
            val root = inflater.inflate(R.layout.cr_fragment_region_detail, parent, attachToParent) as LinearLayout
            return CrFragmentRegionDetailBinding(
                root,
                root.requireViewById(R.id.tb_region_detail),
                root.requireViewById(R.id.rv_region_detail)
            )
        }
    }
}
