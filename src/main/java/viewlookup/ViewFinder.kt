package viewlookup

import android.view.View
import android.view.ViewGroup

/**
 * Looks a view up below a binding root: only the root's children (and their subtrees) are searched,
 * never the root itself, so a root that shares the id is not mistaken for the child.
 */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? {
        if (rootView !is ViewGroup) return null
        for (index in 0 until rootView.childCount) {
            val found = rootView.getChildAt(index).findViewById<View>(id)
            if (found != null) return found
        }
        return null
    }
}
