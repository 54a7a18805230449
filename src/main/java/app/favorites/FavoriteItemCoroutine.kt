package app.favorites

import androidx.fragment.app.Fragment
import app.events.BroadcastHelper
import app.media.PlayableItem
import favorites.StationFavoritesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * A favourites row's heart was tapped: the station stops (or becomes) a favourite, written on the
 * IO dispatcher; the lists are told once it is stored. [listener] is the row listener that asked.
 */
class FavoriteItemCoroutine(
    private val fragment: Fragment,
    private val item: PlayableItem?,
    private val listener: Any?,
    private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val station = item ?: return
        val context = fragment.context?.applicationContext ?: return
        val changed = withContext(Dispatchers.IO) { StationFavoritesRepository(context).toggleFavorite(station) }
        if (changed) BroadcastHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
    }
}
