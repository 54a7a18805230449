/*
 * Starts loading regions as soon as the view model is created and exposes the outcome as read-only
 * LiveData. Loading is set synchronously on the calling thread, then the repository result is
 * posted from an IO coroutine.
 */
package app.regions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import repository.RegionsRepository
import uistate.Loading

class RegionsViewModel(val repository: RegionsRepository) : ViewModel() {
    var loadJob: Job? = null
    val regionsData = MutableLiveData<Any>()
    val regions: LiveData<Any> get() = regionsData

    init {
        loadRegions()
    }

    private fun loadRegions() {
        loadJob?.cancel()
        regionsData.value = Loading
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            // postValue is needed because this runs off the main thread, where setting value
            // directly throws IllegalStateException.
            regionsData.postValue(repository.loadRegions())
        }
    }

    override fun onCleared() {
        loadJob?.cancel()
        loadJob = null
    }
}
