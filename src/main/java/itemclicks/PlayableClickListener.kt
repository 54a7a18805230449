package itemclicks

import app.media.PlayableItem

/** Clicks on a playable row: the row itself, or its favourite button. */
interface PlayableClickListener {
    fun onPlayableClick(item: PlayableItem)

    fun onFavoriteClick(item: PlayableItem)
}
