package listing

import model.Playable

/** The actions a list screen offers on its rows: favourite, play, open, and favourite from a search. */
interface ListProvider {
    /** The heart of a row was tapped. */
    fun navigate(row: Playable)

    /** The row itself was tapped: play it. */
    fun trackEvent(r: Playable)

    fun showItem(position: Int, row: Playable)

    fun onTrackRequested(track: Playable)
}
