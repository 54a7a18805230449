package shared

import app.dao.UserSelectedEntity
import app.events.BroadcastHelper
import appbase.BaseApplication
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao.Properties
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import dbaccess.DatabaseOpener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import model.Radio
import selections.EntityType
import selections.SelectionType

/**
 * Adds and removes favourites in the user-selection table, off the main thread, then announces the
 * change (USER_SELECTED_UPDATE) so every screen showing favourites reads them again.
 */
object FavoritesManager {
    const val ACTION_USER_SELECTED_UPDATE = "com.garlano.mytuner.events.USER_SELECTED_UPDATE"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun toggleFavorite(podcast: Podcast?) {
        podcast ?: return
        toggle(podcast.id, EntityType.PODCAST)
    }

    fun toggleFavorite(radio: Radio?) {
        radio ?: return
        toggle(radio.id, EntityType.RADIO)
    }

    /** Makes it a favourite unless it is one already (a link asking for it). */
    fun addFavorite(objectId: Long, entityType: EntityType) = toggle(objectId, entityType, addOnly = true)

    private fun toggle(objectId: Long, entityType: EntityType, addOnly: Boolean = false) {
        val context = BaseApplication.appContext ?: return
        scope.launch {
            val helper = DatabaseOpener.open(context)
            try {
                val dao = helper.session.userSelectedEntityDao
                if (!addOnly || favoriteQuery(dao, objectId, entityType).count() == 0L) toggleIn(dao, objectId, entityType)
            } finally {
                helper.close()
            }
            BroadcastHelper.sendEvent(context, ACTION_USER_SELECTED_UPDATE)
        }
    }

    /** Takes the favourite out of the table when it is there, adds it otherwise. */
    fun toggleIn(dao: GDAOUserSelectedEntityDao, objectId: Long, entityType: EntityType) {
        if (favoriteQuery(dao, objectId, entityType).count() > 0) remove(dao, objectId, entityType)
        else add(dao, objectId, entityType)
    }

    /** Adds the favourite last. */
    fun add(dao: GDAOUserSelectedEntityDao, objectId: Long, entityType: EntityType) {
        // New favourites go last: lists show the highest position first (the reorder screen's
        // order), so the new one gets a position under the lowest.
        val lowest = dao.queryBuilder()
            .where(Properties.Selection_type.eq(SelectionType.FAVORITE.code))
            .orderAsc(Properties.Position).limit(1).list()
            .firstOrNull()?.let { (it as UserSelectedEntity).position }
        dao.insert(UserSelectedEntity().also {
            it.objectId = objectId
            it.entityType = entityType.code
            it.selectionType = SelectionType.FAVORITE.code
            it.position = if (lowest == null) 0 else lowest - 1
            it.date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())
        })
    }

    fun remove(dao: GDAOUserSelectedEntityDao, objectId: Long, entityType: EntityType) {
        favoriteQuery(dao, objectId, entityType).buildDelete().executeDeleteWithoutDetachingEntities()
    }

    private fun favoriteQuery(dao: GDAOUserSelectedEntityDao, objectId: Long, entityType: EntityType) =
        dao.queryBuilder().where(
            Properties.Object_id.eq(objectId),
            Properties.Entity_type.eq(entityType.code),
            Properties.Selection_type.eq(SelectionType.FAVORITE.code)
        )
}
