package suggestions

import app.billing.DelegatingHandler
import content.ContentRepository
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import model.Radio

/** Stations to suggest, read on the [handler]'s thread (where the user's content is read). */
abstract class SuggestionsProvider(
    protected val repository: ContentRepository,
    private val handler: DelegatingHandler
) {
    protected abstract fun read(): List<Radio>

    suspend fun suggestions(): List<Radio> = withContext(handler.executor.asCoroutineDispatcher()) { read() }
}

/** The user's favourites, in their order. */
class FavoriteSuggestionsProvider(repository: ContentRepository, handler: DelegatingHandler) :
    SuggestionsProvider(repository, handler) {
    override fun read(): List<Radio> = repository.favoriteRadios()
}

/** What the user played lately, newest first. */
class RecentSuggestionsProvider(repository: ContentRepository, handler: DelegatingHandler) :
    SuggestionsProvider(repository, handler) {
    override fun read(): List<Radio> = repository.recentRadios()
}
