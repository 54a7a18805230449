package favorites

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app.dao.UserSelectedEntity
import app.media.PlayableItem
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao.Properties
import dbaccess.DatabaseOpener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import logging.Logger
import selections.EntityType
import selections.SelectionType

/** Station favourites in the user-selection table. */
class StationFavoritesRepository(context: Context) {
    private val appContext: Context = context.applicationContext ?: context

    /**
     * Removes the station from the favourites when it is one, adds it last otherwise. True when
     * the table changed; a failed write is logged and reported as false.
     */
    fun toggleFavorite(item: PlayableItem): Boolean {
        val helper = DatabaseOpener.open(appContext)
        return try {
            val dao = helper.session.userSelectedEntityDao
            val favorite = dao.queryBuilder().where(
                Properties.Object_id.eq(item.id),
                Properties.Entity_type.eq(EntityType.RADIO.code),
                Properties.Selection_type.eq(SelectionType.FAVORITE.code)
            )
            if (favorite.count() > 0) {
                favorite.buildDelete().executeDeleteWithoutDetachingEntities()
            } else {
                val count = dao.queryBuilder()
                    .where(Properties.Selection_type.eq(SelectionType.FAVORITE.code)).count()
                dao.insert(UserSelectedEntity().also {
                    it.objectId = item.id
                    it.entityType = EntityType.RADIO.code
                    it.selectionType = SelectionType.FAVORITE.code
                    it.position = count.toInt()
                    it.date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())
                })
            }
            true
        } catch (e: RuntimeException) {
            Logger.error(e, "Could not toggle favourite ${item.id}")
            false
        } finally {
            helper.close()
        }
    }
}

/** Activity-wide access to the station favourites for list screens. */
class StationFavoritesViewModel(application: Application) : AndroidViewModel(application) {
    val repository = StationFavoritesRepository(application)
}
