package services

import app.events.BroadcastHelper
import appbase.BaseApplication

/** Where app parts find shared services that need no screen of their own. */
class ServiceLocator private constructor() {
    private val favoritesNotifier = FavoritesNotifier()

    fun getFavoritesNotifier(): FavoritesNotifier = favoritesNotifier

    companion object {
        private val instance = ServiceLocator()

        @JvmStatic
        fun getInstance(): ServiceLocator = instance
    }
}

/** Tells every screen that shows favourites that they changed, so it reads them again. */
class FavoritesNotifier {
    /** Without an attached application there is no screen to tell, so nothing is sent. */
    fun notifyChanged() {
        val context = BaseApplication.appContext ?: return
        BroadcastHelper.sendEvent(context, ACTION_USER_SELECTED_UPDATE)
    }

    private companion object {
        const val ACTION_USER_SELECTED_UPDATE = "com.garlano.mytuner.events.USER_SELECTED_UPDATE"
    }
}
