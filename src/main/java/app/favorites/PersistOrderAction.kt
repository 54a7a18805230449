package app.favorites

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

import userselected.Favorite
import kotlinx.coroutines.Dispatchers

/**
 * Saves the order shown on the reorder screen: the favourites in [deleteIds] go, the others take
 * their new places. The write runs off the main thread; the outcome is posted to the view model's
 * selection, where the screen closes or shows the error.
 */
class PersistOrderAction(
    private val viewModel: FavoritesViewModel,
    private val deleteIds: List<*>,
    private val favorites: List<Favorite>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = try {
            withContext(Dispatchers.IO) { FavoritesViewModel.persistOrder(viewModel, deleteIds, favorites) }
            SaveSucceeded
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed transaction was rolled back: the stored order is the old one.
            SaveFailed(e)
        }
        viewModel.selectionData.postValue(result)
    }
}
