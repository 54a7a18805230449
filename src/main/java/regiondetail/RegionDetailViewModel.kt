package regiondetail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Job
import model.Radio
import repository.PlayablesRepository
import uistate.Success
import uistate.UiState

/**
 * A region's stations. The screen starts each load ([loadJob], cancelling the one before) and
 * sets [stationsState] to Loading; [fetchStations] ends it with the stations (an unreachable
 * backend gives none). [stations] is the last list loaded.
 */
class RegionDetailViewModel(application: Application) : AndroidViewModel(application) {
    var loadJob: Job? = null

    val stationsState = MutableLiveData<UiState>()

    val stations: LiveData<List<Radio>> = MediatorLiveData<List<Radio>>().apply {
        addSource(stationsState) { state ->
            @Suppress("UNCHECKED_CAST")
            if (state is Success) value = state.value as List<Radio>
        }
    }

    /** Blocking; runs on the IO dispatcher. */
    fun fetchStations(regionId: Long) {
        stationsState.postValue(Success(PlayablesRepository.stationsByRegion(regionId)))
    }

    class Factory(private val application: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.cast(RegionDetailViewModel(application))!!
    }
}
