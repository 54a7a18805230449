/*
 * Covers two CommonUtils helpers. createLifecycleStateHolder gives a fragment a property delegate
 * whose value is set while the fragment's view exists and is cleared once the fragment is removed.
 * buildOptions flattens byte-string options into an int trie.
 */
package app.util3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {
    /**
     * The label delegates to the holder and is assigned in onCreateView, so it holds a value only
     * once a view is built.
     */
    class HolderFragment : Fragment() {
        val store = CommonUtils.createLifecycleStateHolder(this)
        var label: String by store

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            View(requireContext()).also { label = "bound" }
    }

    /**
     * setup takes the host activity through create, start and resume, so added fragments build
     * their views at once.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun aViewBoundValueIsDroppedWithTheView() {
        val fragment = HolderFragment()
        // commitNow runs the transaction synchronously, creating the view and setting the label
        // before the assertion.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals("bound", fragment.label)

        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // Removing the fragment destroys its view, and the holder's value goes back to null.
        assertNull(fragment.store.value)
    }

    @Test
    fun twoOneByteOptionsMakeOneSelectNodeWithInlineIndexes() {
        val options = CommonUtils.buildOptions(Ue.l("b".toByteArray()), Ue.l("a".toByteArray()))
        // Select node: 2 choices, no own value, bytes 'a' and 'b' in order, then the caller's indexes.
        assertArrayEquals(intArrayOf(2, -1, 'a'.code, 'b'.code, 1, 0), options.trie)
    }
}
