package app.ui.rows

import model.Playable

/** One station cell of a built list, with the gap (px) kept to its neighbours. */
class StationElement(val station: Playable, val spacing: Int)
