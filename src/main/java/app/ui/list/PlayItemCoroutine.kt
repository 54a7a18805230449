package app.ui.list

import app.media.PlayableItem
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** A home tab row's heart was tapped: the tab's view model toggles the station's favourite. */
class PlayItemCoroutine(
    private val viewModel: HomeTabViewModel,
    private val item: PlayableItem?,
    private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.toggleFavorite(item ?: return)
    }
}
