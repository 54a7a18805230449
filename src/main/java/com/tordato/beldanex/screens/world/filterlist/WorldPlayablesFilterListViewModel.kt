package com.tordato.beldanex.screens.world.filterlist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.Radio
import repository.PlayablesRepository

/**
 * The stations of one world list: a genre's (worldwide), a country's, or a genre's within a
 * country. The backend knows countries by code, so a country id is looked up first; an unknown
 * country or an unreachable backend leaves the list empty.
 */
class WorldPlayablesFilterListViewModel(application: Application) : AndroidViewModel(application) {
    private val items = MutableLiveData<List<Radio>>()
    val playables: LiveData<List<Radio>> get() = items

    suspend fun loadPlayables(genreId: Long?, countryId: Long?) {
        items.value = withContext(Dispatchers.IO) { fetch(genreId, countryId) }
    }

    private fun fetch(genreId: Long?, countryId: Long?): List<Radio> {
        val repository = PlayablesRepository
        val country = if (countryId == null) null else {
            val countries = try {
                repository.api.countries()
            } catch (e: IOException) {
                emptyList()
            }
            countries.firstOrNull { it.id == countryId }?.code ?: return emptyList()
        }
        return when {
            genreId != null -> repository.stationsByGenre(genreId, country)
            country != null -> repository.stationsByCountry(country)
            else -> emptyList()
        }
    }

    class Factory(private val application: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.cast(WorldPlayablesFilterListViewModel(application))!!
    }
}
