package adnetwork

import android.view.ViewGroup

/**
 * Layout suppression on a view group (public from API 29, hidden before).
 */
object LayoutSuppression {
    @JvmStatic
    fun suppressLayout(viewGroup: ViewGroup, suppress: Boolean) {
        viewGroup.suppressLayout(suppress)
    }
}
