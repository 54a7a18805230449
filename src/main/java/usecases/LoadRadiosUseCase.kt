package usecases

import app.billing.DelegatingHandler
import database.DatabaseHelper
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import objects.Radio

/**
 * Loads the radios offered when nothing else is chosen: the first ones of the catalogue, read on
 * the handler's executor.
 */
class LoadRadiosUseCase(private val database: DatabaseHelper, private val handler: DelegatingHandler) {

    suspend fun execute(): List<Radio> = withContext(handler.executor.asCoroutineDispatcher()) {
        Radio.findDefaults(database, LIMIT)
    }

    private companion object {
        const val LIMIT = 20
    }
}
