package selections

import app.dao.UserSelectedEntity
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao.Properties

/** Writes the recents the recents screen, suggestions and media browser read: one row per item, dated by its last play. */
object RecentSelections {

    /** [objectId] goes to the top of the recents: its older recent row is replaced by one dated [date]. */
    @JvmStatic
    fun record(dao: GDAOUserSelectedEntityDao, objectId: Long, entityType: EntityType, date: String) {
        dao.queryBuilder().where(
            Properties.Object_id.eq(objectId),
            Properties.Entity_type.eq(entityType.code),
            Properties.Selection_type.eq(SelectionType.RECENT.code),
        ).buildDelete().executeDeleteWithoutDetachingEntities()
        dao.insert(UserSelectedEntity().also {
            it.objectId = objectId
            it.entityType = entityType.code
            it.selectionType = SelectionType.RECENT.code
            it.position = 0
            it.date = date
        })
    }
}
