package ui

import android.view.ViewGroup
import androidx.collection.SimpleArrayMap
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.recyclerview.widget.RecyclerView

/** Scrolls [list] to [position] once it is laid out. */
class ScrollTask(private val list: RecyclerView, private val position: Int) {
    fun scrollNow() = list.scrollToPosition(position)
}

/** Offers [container] itself for focus when no child took it. */
class FocusTask(@JvmField val container: ViewGroup)

/** Shows the current state of a preference screen's rows again. */
class PreferenceTask(private val fragment: PreferenceFragmentCompat) {
    fun refresh() {
        fragment.listView?.adapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * Forgets the ids a preference group kept for re-added preferences; the cache is the
         * group's own field, which the library gives no accessor for.
         */
        @JvmStatic
        fun clearIdCache(group: PreferenceGroup) {
            val field = PreferenceGroup::class.java.getDeclaredField("mIdRecycleCache")
            field.isAccessible = true
            (field.get(group) as SimpleArrayMap<*, *>).clear()
        }
    }
}
