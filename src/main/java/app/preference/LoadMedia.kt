package app.preference

import media.PlaybackController
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.preferences.PreferencesFragment
import com.facebook.appevents.i_2
import com.facebook.appevents.n_2
import objects.Radio as MediaItem
import media.playlist.PlaylistParsers

suspend fun loadMedia(fragment: PreferencesFragment, playbackHolder: PlaybackController) {
    val key = R.string.pref_key_last_radio_id
    // A value of -1 means no last radio id has been stored.
    val lastRadioId: Long = PlaylistParsers.getPrefLong(i_2.g(), key, -1L)
    val database = i_2.g().database
    // Fallback order: the stored id, then the first item for the active provider, then the first
    // default item, then loadRadio.
    var mediaItem = if(lastRadioId != -1L){
        MediaItem.findById(database, lastRadioId)
    } else {
        val activeProviderId = n_2.f().getActiveProviderId()
        val categories = MediaItem.findByCategory(database, activeProviderId, 1)
        val items = if(categories.isEmpty()){
            MediaItem.findDefaults(database, 1)
        } else {
            categories
        }
        items.firstOrNull()
    }
    // Also reached when the stored id matches no item.
    if(mediaItem == null){
        mediaItem = fragment.loadRadio()
    }
    playbackHolder.player.play(null, mediaItem!!.mediaID)
}
