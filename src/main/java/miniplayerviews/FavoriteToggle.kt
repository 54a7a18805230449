package miniplayerviews

import android.support.v4.media.MediaMetadataCompat
import app.dispatch2.MediaParser
import app.events.BroadcastHelper
import app.media.PlayableItem
import com.tordato.beldanex.common.miniplayer.MiniPlayerFragment
import events.EventSerializer
import favorites.FavoritesHelper
import model.Radio

/** The mini player's favourite button: toggles the station shown and redraws the heart. */
internal object FavoriteToggle {
    /** Only stations can be favourites here; an episode or no item leaves everything as it was. */
    fun toggle(fragment: MiniPlayerFragment, view: MiniPlayerView?) {
        val item = stationShown(fragment) ?: return
        val context = fragment.context ?: return
        if (!FavoritesHelperFactory.invoke().toggleFavorite(item)) return
        if (view != null) MiniPlayerFragment.setFavoriteIcon(view, FavoritesHelper.isFavorite(item.id))
        // The lists mark favourites too.
        BroadcastHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
    }

    /** The station of the playing metadata, else the selected station. */
    private fun stationShown(fragment: MiniPlayerFragment): PlayableItem? {
        val metadata = fragment.getMediaController()?.getMetadata()
        val mediaId = metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        if (mediaId != null) {
            if (!mediaId.startsWith("radio/")) return null
            val id = EventSerializer.playableIdOf(metadata) ?: return null
            return PlayableItem(id, metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE) ?: "", "", null)
        }
        val selected = MediaParser.getInstance().selectedItem.value as? Radio ?: return null
        return EventSerializer.toPlayableItem(selected, null)
    }
}
