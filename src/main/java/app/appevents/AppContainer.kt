package app.appevents

import app.dao.DaoSession
import storage.FavoritesStore

/** The app's shared objects, reached from screens and list adapters that have no context at hand. */
class AppContainer private constructor() {

    /** The favourites repository: a session on the catalogue database's user selections. */
    fun repository(): DaoSession = FavoritesStore.session().daoSession

    companion object {
        private val container = AppContainer()

        @JvmStatic
        fun get(): AppContainer = container
    }
}
