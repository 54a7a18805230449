package layout

/** How often an ad format is placed: after every [interval] list items or screen changes. */
interface PlacementStyle {
    val interval: Int
}
