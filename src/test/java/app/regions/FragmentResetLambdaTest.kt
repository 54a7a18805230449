/*
 * Checks that each reset kind of FragmentResetLambda clears its own field on a regions list
 * fragment.
 */
package app.regions

import com.tordato.beldanex.screens.regions.RegionsListFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FragmentResetLambdaTest {

    @Test
    fun viewDestroyDropsAdapterAndRearmsObserver() {
        val fragment = RegionsListFragment()
        fragment.adapter = RegionsAdapter()
        // Both fields are set first, so that each reset visibly changes a value.
        fragment.isObservingLiveData = true
        // The fragment registers kind 0 for its adapter and kind 1 for its observer flag.
        FragmentResetLambda(fragment, 0)()
        assertNull(fragment.adapter)
        FragmentResetLambda(fragment, 1)()
        assertFalse(fragment.isObservingLiveData)
    }
}
