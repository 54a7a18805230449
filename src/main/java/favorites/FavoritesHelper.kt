package favorites

import appbase.BaseApplication
import dbaccess.DatabaseOpener
import selections.EntityType

/** Whether a station is a favourite, for views that hold only its id. */
object FavoritesHelper {
    /** False while the app has no context yet (nothing can be read). */
    @JvmStatic
    fun isFavorite(stationId: Long): Boolean {
        val context = BaseApplication.appContext ?: return false
        val helper = DatabaseOpener.open(context)
        return try {
            FavoriteChecks.isFavorite(helper.session, stationId, EntityType.RADIO)
        } finally {
            helper.close()
        }
    }
}
