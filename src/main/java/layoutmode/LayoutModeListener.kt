package layoutmode

/** Told when the user switches a list between grid (true) and list. */
interface LayoutModeListener {
    fun onLayoutModeChanged(isGrid: Boolean)
}
