package app.appevents

import app.beldanex.BaseRadioApplication
import app.billing.BillingManager
import app.dao.DaoSession
import app.repository.TabRepository
import com.facebook.appevents.AppAccessor
import hometabs.HomeTabsRepository
import repository.PlayablesRepository
import storage.FavoritesStore

/** The app's shared objects, reached from screens and list adapters that have no context at hand. */
class AppContainer private constructor() {

    /** The favourites repository: a session on the catalogue database's user selections. */
    fun repository(): DaoSession = FavoritesStore.session().daoSession

    /** The home screen's tabs, built by the application at start. */
    fun tabsRepository(): HomeTabsRepository = checkNotNull(BaseRadioApplication.instance) { "application not started" }.homeTabsRepository

    /** The stations of the home tabs. */
    fun tabRepository(): TabRepository = tabs

    /** The billing connection, for screens that follow purchases. */
    fun billingManager(): BillingManager = AppAccessor.application().getBillingManager()

    private val tabs by lazy { TabRepository(PlayablesRepository) }

    companion object {
        private val container = AppContainer()

        @JvmStatic
        fun get(): AppContainer = container
    }
}
