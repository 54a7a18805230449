package stationevents

import app.ui.list.StationListener
import com.tordato.beldanex.screens.world.WorldPlayablesFragment
import logging.Logger
import model.Radio
import shared.FavoritesManager

/**
 * What a screen's station rows do; kind 9 is the world tab: a row plays its station, the heart adds
 * the station to the favourites or takes it out.
 */
class StationClickHandler(private val target: Any, private val kind: Int) : StationListener {

    override fun onItemPlayed(item: Radio) {
        FavoritesManager.toggleFavorite(item)
    }

    override fun onItemSelected(item: Radio) {
        (target as WorldPlayablesFragment).mediaBrowserConnection.play(item)
    }

    override fun onItemLongPressed() {
        // World rows have no long-press action (there is no order to change); the press is only noted.
        Logger.debug("World station long-pressed")
    }
}
