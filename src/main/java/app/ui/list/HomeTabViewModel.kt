package app.ui.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.events.BroadcastHelper
import app.loading.TabBinding
import app.media.PlayableItem
import appbase.BaseApplication
import favorites.StationFavoritesRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.store.ItemStoreBinder
import hometabs.HomeTabsRepository

/** One home tab's stations: loaded from the backend into the tab's store, which its list observes. */
class HomeTabViewModel(
    val tabType: String,
    private val tabsRepository: HomeTabsRepository,
    private val binder: ItemStoreBinder,
    private val loader: TabBinding,
) : ViewModel() {

    /** The stations shown; null until the first load ended. */
    val tabsLiveData: LiveData<List<Any>?> get() = binder.items

    /** Reads the tab again; a tab the home screen no longer has shows nothing. */
    suspend fun load() {
        if (tabsRepository.findTab(tabType) == null) {
            binder.publish(emptyList())
            return
        }
        val stations = loader.load(tabType) ?: return
        binder.publish(stations)
    }

    /** The station stops (or becomes) a favourite; the lists are told once it is stored. */
    suspend fun toggleFavorite(item: PlayableItem) {
        val context = BaseApplication.appContext ?: return
        val changed = withContext(Dispatchers.IO) { StationFavoritesRepository(context).toggleFavorite(item) }
        if (changed) BroadcastHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
    }
}
