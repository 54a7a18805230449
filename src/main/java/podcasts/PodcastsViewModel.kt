package podcasts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import repository.PlayablesRepository

/** The podcasts of the user's country for the podcasts tab. */
class PodcastsViewModel(private val load: () -> List<Podcast>) : ViewModel() {
    private val content = MutableLiveData<List<Podcast>>()
    val podcasts: LiveData<List<Podcast>> get() = content

    private val loadingState = MutableStateFlow(false)
    /** True while a refresh runs. */
    val loading: StateFlow<Boolean> get() = loadingState

    /** Loads the list again off the main thread; an empty answer keeps what is shown. */
    suspend fun refresh() {
        loadingState.value = true
        try {
            val loaded = withContext(Dispatchers.IO) { load() }
            if (loaded.isNotEmpty() || content.value == null) content.value = loaded
        } finally {
            loadingState.value = false
        }
    }

    companion object {
        @JvmField
        val Factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                PodcastsViewModel { PlayablesRepository.podcasts() } as T
        }
    }
}
