/*
 * Function object whose index picks the reset step: 0 clears the fragment's adapter, and any other
 * index sets isObservingLiveData to false.
 */
package app.regions

import com.tordato.beldanex.screens.regions.RegionsListFragment

class FragmentResetLambda(
    private val fragment: RegionsListFragment,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        when (index) {
            0 -> { fragment.adapter = null }
            else -> { fragment.isObservingLiveData = false }
        }
    }
}
