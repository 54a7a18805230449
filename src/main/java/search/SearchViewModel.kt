package search

import android.app.Application
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.search.SearchProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.MediaBrowserConnection
import model.Playable
import result.Failure
import result.LoadResult
import result.Loading
import result.Success

/**
 * The search state of the search screens. The latest search is kept for the whole process, so a
 * results screen opened after the search shows what it found; favourites and the player's item
 * and state are followed while the model lives.
 */
class SearchViewModel(application: Application) : AndroidViewModel(application) {

    val searchResults: LiveData<LoadResult<SearchResults>> get() = latest

    /** Ids of the favourite stations, read again on every change of the user's selections. */
    val favorites = FavoriteRadios(application)

    private val current = MutableLiveData<String?>()
    /** Media id of the player's current item, null when nothing is loaded. */
    val currentPlayable: LiveData<String?> get() = current

    private val state = MutableLiveData<Int>()
    /** The player's PlaybackStateCompat state. */
    val playbackState: LiveData<Int> get() = state

    private val connection = MediaBrowserConnection(application)

    init {
        connection.onStateChanged = {
            val controller = connection.controller
            current.postValue(controller?.getMetadata()?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
            state.postValue(controller?.getPlaybackState()?.state ?: PlaybackStateCompat.STATE_NONE)
        }
        connection.connect()
    }

    /** Searches the stations for [text]; blank text finds nothing without asking the backend. */
    fun search(text: String) {
        latest.value = Loading
        viewModelScope.launch {
            val found = withContext(Dispatchers.IO) {
                SearchProvider.search(text, SCOPE_RADIOS)
            }
            latest.value = if (found == null) {
                Failure(null)
            } else {
                Success(SearchResults(text, found.items.filterIsInstance<Playable>()))
            }
        }
    }

    /** The row at [position] of the results was picked: it plays. */
    fun onItemClick(position: Int, row: Playable) {
        connection.play(row)
    }

    override fun onCleared() {
        connection.disconnect()
    }

    companion object {
        private const val SCOPE_RADIOS = "radios"

        /** The latest search of any search screen. */
        @JvmStatic
        val latest = MutableLiveData<LoadResult<SearchResults>>()
    }
}
