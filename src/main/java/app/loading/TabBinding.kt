package app.loading

import app.repository.TabRepository
import app.store.ItemStore
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Loads a tab's stations into its store. The backend is read on the IO dispatcher; when it can't
 * be reached the tab keeps what it showed, or shows an empty list on its first load.
 */
class TabBinding(private val store: ItemStore, private val repository: TabRepository) {
    /** The stations read for [tabType]; null when the backend could not be read. */
    suspend fun load(tabType: String): List<Any>? =
        try {
            withContext(Dispatchers.IO) { repository.stations(tabType) }
        } catch (e: IOException) {
            Logger.error(e, "Could not load home tab $tabType")
            if (store.items.value == null) emptyList() else null
        }
}
