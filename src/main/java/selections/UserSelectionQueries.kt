package selections

import app.dao.DaoSession
import app.dao.UserSelectedEntity
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao.Properties
import objects.Radio

/** Reads the user's favourites and recents. */
object UserSelectionQueries {

    /**
     * The rows of [type] whose entity type is one of [types]: favourites in their order, recents
     * newest first. Rows whose radio is no longer in the catalogue are left out, and so are
     * entity types other than radios, which have no radio to show.
     */
    @JvmStatic
    fun getSelections(session: DaoSession, type: SelectionType, types: List<EntityType>): ArrayList<UserSelection> {
        val query = session.userSelectedEntityDao.queryBuilder()
            .where(Properties.Selection_type.eq(type.code), Properties.Entity_type.`in`(types.map { it.code }))
        if (type == SelectionType.FAVORITE) query.orderDesc(Properties.Position) else query.orderDesc(Properties.Date)
        val result = ArrayList<UserSelection>()
        for (row in query.list()) {
            val entity = row as UserSelectedEntity
            if (entity.entityType != EntityType.RADIO.code) continue
            val radio = entity.objectId?.let { Radio.findById(session, it) } ?: continue
            result.add(UserSelection(entity, radio))
        }
        return result
    }
}
