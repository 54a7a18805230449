/*
 * Backs the podcast detail screen: on creation it loads the podcast's episodes on the IO
 * dispatcher into episodes, reads the grid/list preference into style, and keeps isFavorite
 * current. The favourite state is read from the database at start and again whenever the
 * user-selection broadcast arrives, through the receiver registered in init and unregistered in
 * onCleared. Factory builds the model from the navigation argument stored under "argPodcast",
 * which may be null.
 */
package podcasts

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.events.BroadcastHelper
import dbaccess.DatabaseOpener
import favorites.FavoriteChecks
import shared.FavoritesManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.beldanex.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listing.ListPresentationType
import model.PodcastEpisode
import prefs.PrefUtils
import repository.PlayablesRepository

/** The episodes of one podcast and how the detail screen lays them out. */
class PodcastDetailViewModel(application: Application, private val podcast: Podcast?) : AndroidViewModel(application) {
    private val episodeList = MutableLiveData<List<PodcastEpisode>>()
    val episodes: LiveData<List<PodcastEpisode>> get() = episodeList

    /**
     * This is read once, at construction; a later change of the preference does not reach this
     * flow.
     */
    private val presentation = MutableStateFlow(
        ListPresentationType.fromGrid(PrefUtils.getBoolean(application, R.string.pref_is_grid_layout, true))
    )
    /** Grid or list, as the shared grid/list preference says. */
    val style: StateFlow<ListPresentationType> get() = presentation

    private val favorite = MutableStateFlow(false)
    /** Whether the podcast is a favourite; follows every change of the user's selections. */
    val isFavorite: StateFlow<Boolean> get() = favorite

    private val selectionsChanged = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = refreshFavorite()
    }

    init {
        viewModelScope.launch {
            // With no podcast id the launch ends here, and episodes never gets a value.
            val id = podcast?.id ?: return@launch
            episodeList.value = withContext(Dispatchers.IO) { PlayablesRepository.episodes(id) }
        }
        BroadcastHelper.registerActions(application, selectionsChanged, FavoritesManager.ACTION_USER_SELECTED_UPDATE)
        refreshFavorite()
    }

    /**
     * Each lookup opens its own database helper on the IO dispatcher and closes it in finally, so
     * the helper is released even when the check throws. The result is written back on
     * viewModelScope's main dispatcher.
     */
    private fun refreshFavorite() {
        viewModelScope.launch {
            favorite.value = withContext(Dispatchers.IO) {
                val helper = DatabaseOpener.open(getApplication())
                try {
                    FavoriteChecks.isFavorite(helper.session, podcast)
                } finally {
                    helper.close()
                }
            }
        }
    }

    /**
     * The receiver is an inner object that holds this view model. Without unregistering, the
     * application context would keep both alive after the screen is gone.
     */
    override fun onCleared() {
        BroadcastHelper.unregisterReceiver(getApplication(), selectionsChanged)
    }

    class Factory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            // The screen's navigation argument, handed over with the fragment's arguments.
            val podcast = extras.createSavedStateHandle().get<Podcast>("argPodcast")
            return PodcastDetailViewModel(application, podcast) as T
        }
    }
}
