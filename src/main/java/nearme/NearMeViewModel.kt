package nearme

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.LocationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Station
import repository.PlayablesRepository
import shared.FavoritesManager

/**
 * The Near Me tab's stations: those nearest the stored location, read again when the permission,
 * the location or the network changes.
 */
class NearMeViewModel : ViewModel() {

    private val stationsData = MutableLiveData<List<Station>?>(emptyList())

    /** Nearest first; null while loading; empty without permission or stored location. */
    val stations: LiveData<List<Station>?> get() = stationsData

    private var permitted = false
    private var loadJob: Job? = null

    fun setLocationPermission(granted: Boolean) {
        permitted = granted
        reload()
    }

    /** Reads the stations around the stored location again; a running read is dropped. */
    fun reload() {
        loadJob?.cancel()
        val location = if (permitted) LocationUtils.location else null
        if (location == null) {
            stationsData.value = emptyList()
            return
        }
        stationsData.value = null
        loadJob = viewModelScope.launch {
            stationsData.value = withContext(Dispatchers.IO) {
                PlayablesRepository.stationsNear(location.latitude, location.longitude)
            }
        }
    }

    fun toggleFavorite(station: Station) = FavoritesManager.toggleFavorite(station)
}
