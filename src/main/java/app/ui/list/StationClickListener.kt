package app.ui.list

import model.Radio
import shared.FavoritesManager

/**
 * Station rows whose tap is handled by [onClick] (with the station's id and name); a tapped heart
 * toggles the favourite.
 */
class StationClickListener(private val onClick: (Radio, Long, String) -> Unit) : StationListener {
    override fun onItemSelected(item: Radio) = onClick(item, item.id, item.details.name.orEmpty())

    override fun onItemPlayed(item: Radio) = FavoritesManager.toggleFavorite(item)

    override fun onItemLongPressed() {
        // Station rows of this kind have no long-press menu.
        logging.Logger.debug("long press on a station row")
    }
}
