package com.tordato.beldanex.screens.world.bycountry

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.ApiProvider
import worldlist.WorldListItem
import worldlist.WorldListViewModel

/** The world's countries, each with the number of stations it has; countries without stations are left out. */
class WorldPlayablesByCountryViewModel(private val api: ApiProvider) : WorldListViewModel() {

    override fun fetch(): List<WorldListItem> =
        api.countries().mapNotNull { country ->
            val code = country.code ?: return@mapNotNull null
            // One station per page is enough: the page tells the total.
            val count = api.stations(code, null, null, 0, 1).total
            if (count > 0) WorldListItem(country.id, country.name ?: code, count) else null
        }

    object Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.cast(WorldPlayablesByCountryViewModel(ApiProvider.instance))!!
    }
}
