/*
 * Builds the NavDirections that lead from the regions list to a region's detail screen, carrying
 * the region's id and name.
 */
package com.tordato.beldanex.screens.regions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.tordato.beldanex.R

/** Navigation from the regions picker. */
object RegionsPickerFragmentDirections {
    private data class ActionRegionListFragmentToRegionDetailFragment(val argRegionId: Long, val argRegionName: String) : NavDirections {
        override val actionId: Int get() = R.id.action_regionListFragment_to_regionDetailFragment
        override val arguments: Bundle
            get() = Bundle().apply {
                putLong("argRegionId", argRegionId)
                putString("argRegionName", argRegionName)
            }
    }

    /** To the stations of a region. */
    @JvmStatic
    fun actionRegionListFragmentToRegionDetailFragment(argRegionId: Long, argRegionName: String): NavDirections =
        ActionRegionListFragmentToRegionDetailFragment(argRegionId, argRegionName)
}
