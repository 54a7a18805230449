package layout

/** How an ad cell sits in a station grid. */
interface AdStyle {
    /** Grid columns the ad spans in a grid of [gridSize] columns. */
    fun spanFor(gridSize: Int): Int
}
