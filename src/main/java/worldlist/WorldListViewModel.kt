package worldlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A world list (countries or genres with their station counts), read from the backend off the main
 * thread. A backend that can't be reached leaves an empty list.
 */
abstract class WorldListViewModel : ViewModel() {
    private val items = MutableLiveData<List<WorldListItem>>()
    val playables: LiveData<List<WorldListItem>> get() = items

    /** The rows, fetched with blocking backend calls (run on the IO dispatcher). */
    protected abstract fun fetch(): List<WorldListItem>

    suspend fun loadPlayables() {
        val loaded = withContext(Dispatchers.IO) {
            try {
                fetch()
            } catch (e: IOException) {
                emptyList()
            }
        }
        items.value = loaded
    }
}
