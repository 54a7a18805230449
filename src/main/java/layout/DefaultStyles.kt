package layout

/** The ad styles of phone layouts: ads fill a whole row. */
object DefaultStyles {
    @JvmField
    val ad: AdStyle = object : AdStyle {
        override fun spanFor(gridSize: Int): Int = gridSize
    }

    @JvmField
    val interstitial: PlacementStyle = object : PlacementStyle {
        override val interval: Int = 3
    }

    @JvmField
    val banner: PlacementStyle = object : PlacementStyle {
        override val interval: Int = 10
    }
}
