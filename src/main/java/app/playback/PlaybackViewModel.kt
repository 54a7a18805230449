package app.playback

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.dispatch2.MediaParser
import app.media.PlayableItem
import connection.PlayerConnectionCallback
import dbaccess.DatabaseOpener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import media.MediaBrowserConnection
import media.PlaybackController
import model.Radio
import stationstore.StoredStations

/**
 * Plays the rows that list screens hand it, through one connection to the playback service
 * that lives as long as the activity. A play asked for before the connection is up waits for it.
 */
class PlaybackViewModel(application: Application) : AndroidViewModel(application) {
    private val connection = MediaBrowserConnection(application)
    private var pending: Radio? = null

    init {
        connection.registerCallback(PlayerConnectionCallback { _: PlaybackController ->
            pending?.let {
                pending = null
                connection.play(it)
            }
        })
        connection.connect()
    }

    /**
     * Plays the station behind [item], found by its id among the stored stations; one that is not
     * stored is only logged. [method] names where the play was asked from (a tab, the favourites).
     */
    fun play(item: PlayableItem?, method: String?) {
        item ?: return
        viewModelScope.launch {
            val station = withContext(Dispatchers.IO) { stationOf(item.id) }
            if (station == null) {
                Logger.debug("Station ${item.id} is not stored, nothing to play (from ${method ?: "list"})")
                return@launch
            }
            // The mini player shows it until the player describes what plays (as for the main
            // screen's own picks).
            MediaParser.getInstance().selectedItem.value = station
            if (connection.controller != null) connection.play(station) else pending = station
        }
    }

    private fun stationOf(id: Long): Radio? {
        val helper = DatabaseOpener.open(getApplication())
        try {
            return StoredStations.find(helper.session, id)
        } finally {
            helper.close()
        }
    }

    override fun onCleared() {
        connection.disconnect()
    }
}
