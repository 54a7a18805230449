package app.ui.list

import app.media.MediaItem
import app.media.PlayableItem
import model.Radio

/**
 * A station list's listener that acts on the rows as shown (their PlayableItem): a row picked, its
 * heart tapped, a long press (which leads on to another screen). The list's own station calls are
 * handed over as the tile the row shows.
 */
interface ItemActionListener : StationListener {
    fun onItemSelected(item: PlayableItem?)

    fun onItemPlayed(item: PlayableItem?)

    fun onNavigate()

    override fun onItemSelected(item: Radio) = onItemSelected(shown(item))

    override fun onItemPlayed(item: Radio) = onItemPlayed(shown(item))

    override fun onItemLongPressed() = onNavigate()

    private fun shown(radio: Radio): PlayableItem =
        MediaItem(radio.id, radio.title, radio.details.slogan.orEmpty(), radio.imageURL)
}
