/*
 * Wraps an already inflated results view: bind finds the toolbar and results list inside it and
 * throws a NullPointerException naming the first missing ID.
 */
package com.tordato.beldanex.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.tordato.beldanex.R

/** Views of fragment_results_full: the toolbar and the results list. */
class CrFragmentSearchResultsFullBinding(
    @JvmField val root: LinearLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val resultsFullList: RecyclerView
) {
    companion object {
        @JvmStatic
        fun bind(view: View): CrFragmentSearchResultsFullBinding {
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar))
            val list = view.findViewById<RecyclerView>(R.id.results_full_list)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.results_full_list))
            // The root cast comes after both lookups, so a missing view is reported before a root
            // that is not a LinearLayout.
            return CrFragmentSearchResultsFullBinding(view as LinearLayout, toolbar, list)
        }
    }
}
