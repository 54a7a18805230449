package fragments

import common.ScreenCompanion

/**
 * A screen whose content is observed once it has started (app.ui.state.FragmentStartObserver,
 * index 3); the full search results screen is one.
 */
interface ContentFragment {
    /** Starts observing the content for the current view. */
    fun observeContent()

    companion object {
        @JvmField
        val companion = ScreenCompanion()
    }
}
