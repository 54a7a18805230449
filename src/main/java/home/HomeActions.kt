package home

import screens.ScreenContext

/** What the home tab does for a picked row: count the recents screen, or open the item. */
interface HomeActions {
    fun showRecents(coordinatesWrapper: ScreenContext)

    fun openItem(coordinatesWrapper: ScreenContext)
}
