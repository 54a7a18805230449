/*
 * Gives ViewModelProvider a new HomeTabViewModel for one home tab, built from the tab type and the
 * collaborators held here.
 */
package app.ui.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.loading.TabBinding
import app.store.ItemStoreBinder
import hometabs.HomeTabsRepository

/** Builds the view model of the home tab [tabType]. */
class TabLoader(
    private val tabType: String,
    private val tabsRepository: HomeTabsRepository,
    private val binder: ItemStoreBinder,
    private val loader: TabBinding,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // HomeTabViewModel or any supertype, ViewModel included, passes; any other class throws
        // IllegalArgumentException, so the cast below holds.
        require(modelClass.isAssignableFrom(HomeTabViewModel::class.java)) { "Unknown view model $modelClass" }
        return HomeTabViewModel(tabType, tabsRepository, binder, loader) as T
    }
}
