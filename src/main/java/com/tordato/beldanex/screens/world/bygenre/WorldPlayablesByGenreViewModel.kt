package com.tordato.beldanex.screens.world.bygenre

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.ApiProvider
import worldlist.WorldListItem
import worldlist.WorldListViewModel

/** Genres, each with the number of stations filed under it worldwide; empty genres are left out. */
class WorldPlayablesByGenreViewModel(private val api: ApiProvider) : WorldListViewModel() {

    override fun fetch(): List<WorldListItem> =
        api.genres().mapNotNull { genre ->
            // One station per page is enough: the page tells the total.
            val count = api.stations(null, genre.id, null, 0, 1).total
            if (count > 0) WorldListItem(genre.id, genre.name ?: genre.id.toString(), count) else null
        }

    object Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.cast(WorldPlayablesByGenreViewModel(ApiProvider.instance))!!
    }
}
