package favorites

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app.media.PlayableItem
import dbaccess.DatabaseOpener
import logging.Logger
import selections.EntityType
import shared.FavoritesManager

/** Station favourites in the user-selection table. */
class StationFavoritesRepository(context: Context) {
    private val appContext: Context = context.applicationContext ?: context

    /**
     * Removes the station from the favourites when it is one, adds it last otherwise. True when
     * the table changed; a failed write is logged and reported as false.
     */
    fun toggleFavorite(item: PlayableItem): Boolean {
        val helper = DatabaseOpener.open(appContext)
        return try {
            FavoritesManager.toggleIn(helper.session.userSelectedEntityDao, item.id, EntityType.RADIO)
            true
        } catch (e: RuntimeException) {
            Logger.error(e, "Could not toggle favourite ${item.id}")
            false
        } finally {
            helper.close()
        }
    }
}

/** Activity-wide access to the station favourites for list screens. */
class StationFavoritesViewModel(application: Application) : AndroidViewModel(application) {
    val repository = StationFavoritesRepository(application)
}
