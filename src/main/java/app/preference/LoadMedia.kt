/*
 * Picks a media item and plays it. It tries the last played radio id saved in preferences, else
 * the first item in the active provider's category, else the first default item, and finally what
 * the fragment's loadRadio returns.
 */
package app.preference

import media.PlaybackController
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.preferences.PreferencesFragment
import com.facebook.appevents.AppAccessor
import com.facebook.appevents.AppHelpers
import objects.Radio as MediaItem
import media.playlist.PlaylistParsers

suspend fun loadMedia(fragment: PreferencesFragment, playbackHolder: PlaybackController) {
    val key = R.string.pref_key_last_radio_id
    // -1 means that no last radio id has been saved.
    val lastRadioId: Long = PlaylistParsers.getPrefLong(AppAccessor.application(), key, -1L)
    val database = AppAccessor.application().database
    var mediaItem = if(lastRadioId != -1L){
        MediaItem.findById(database, lastRadioId)
    } else {
        val activeProviderId = AppHelpers.activeProvider().getActiveProviderId()
        val categories = MediaItem.findByCategory(database, activeProviderId, 1)
        val items = if(categories.isEmpty()){
            MediaItem.findDefaults(database, 1)
        } else {
            categories
        }
        items.firstOrNull()
    }
    // A saved id with no matching row skips the category and default lookups and comes straight
    // here.
    if(mediaItem == null){
        mediaItem = fragment.loadRadio()
    }
    playbackHolder.player.play(null, mediaItem!!.mediaID)
}
