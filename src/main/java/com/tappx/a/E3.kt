package com.tappx.a

import androidx.lifecycle.ViewModelProvider
import app.ui.list.StationListener
import com.tordato.beldanex.screens.world.filterlist.WorldPlayablesFilterListFragment
import functions.BiMapper
import functions.Mapper
import logging.Logger
import main.MainActivityViewModel
import model.Radio
import shared.FavoritesManager

/**
 * Kind 9: turns a two-value combiner into one taking the array of zipped values.
 * Kind 11: the station rows of the world filter list ([target] the screen): a tapped row is
 * handed to the main screen to play, a tapped heart toggles the favourite.
 */
class E3(private val target: Any, private val kind: Int) : Mapper<Array<Any?>, Any?>, StationListener {

    override fun onItemSelected(item: Radio) {
        val fragment = target as WorldPlayablesFilterListFragment
        ViewModelProvider(fragment.requireActivity())[MainActivityViewModel::class.java].selectItem(item, "WORLD:FILTER_LIST")
    }

    override fun onItemPlayed(item: Radio) {
        val fragment = target as WorldPlayablesFilterListFragment
        FavoritesManager.toggleFavorite(item)
        fragment.radiosAdapter?.refreshAll()
    }

    override fun onItemLongPressed() {
        // Rows of this list have no long-press menu; the press is only noted.
        Logger.debug("long press on a world list row (kind %d)", kind)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Array<Any?>): Any? {
        if (t.size != 2) {
            throw IllegalArgumentException("Array of size 2 expected but got ${t.size}")
        }
        return (target as BiMapper<Any?, Any?, Any?>).apply(t[0], t[1])
    }
}
