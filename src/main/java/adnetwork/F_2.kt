package adnetwork

import android.view.ViewGroup

/**
 * Layout suppression on a view group (public from API 29, hidden before).
 */
object F_2 {
    @JvmStatic
    fun b(viewGroup: ViewGroup, suppress: Boolean) {
        viewGroup.suppressLayout(suppress)
    }
}
