package browse

import android.content.Context
import app.location.LocationUtils
import content.ContentRepository
import lists.UserListEntry
import model.Radio
import repository.PlayablesRepository
import stations.StationStore
import storage.FavoritesStore
import userselected.SelectedPodcast
import userselected.SelectedRadio

/**
 * What the media browser (car hosts, watches) lists: the user's own lists and the catalogue's
 * stations, read from the same stores the app's screens show. Calls block; run them off the main thread.
 */
class MediaRepository(context: Context) {
    private val appContext: Context = context.applicationContext ?: context

    val userLists = UserLists()

    val stations: StationStore get() = StationStore

    /** Nearest first, around the saved location; none while no location was saved. */
    fun nearbyStations(): List<Radio> {
        val location = LocationUtils.location ?: return emptyList()
        return PlayablesRepository.stationsNear(location.latitude, location.longitude)
    }

    inner class UserLists {
        /** The favourite stations and podcasts in the user's order. */
        fun favorites(): List<UserListEntry> =
            FavoritesStore().favorites().map { favorite ->
                UserListEntry(
                    when (val item = favorite.selectable) {
                        is SelectedRadio -> item.radio
                        is SelectedPodcast -> item.podcast
                    }
                )
            }

        /** The stations played lately, newest first (the rows playback history writes). */
        fun recents(): List<UserListEntry> =
            ContentRepository(appContext).recentRadios().map(::UserListEntry)
    }
}
