/*
 * Reads the user's favourite or recent radio selections from the database: each call opens a
 * helper, queries the radio rows of one selection type in descending order, maps each row's
 * objectId to a Radio through StoredStations, and closes the helper.
 */
package content

import android.content.Context
import app.dao.DaoSession
import app.dao.UserSelectedEntity
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao.Properties
import dbaccess.DatabaseOpener
import model.Radio
import selections.EntityType
import selections.SelectionType
import stationstore.StoredStations

/** The user's own content: favourite stations in their order, and recent ones newest first. */
class ContentRepository(context: Context) {
    /**
     * The application context outlives screens, so holding it keeps no Activity alive; the
     * fallback covers a null applicationContext.
     */
    private val appContext: Context = context.applicationContext ?: context

    fun favoriteRadios(): List<Radio> = read(SelectionType.FAVORITE)

    fun recentRadios(): List<Radio> = read(SelectionType.RECENT)

    private fun read(type: SelectionType): List<Radio> {
        val helper = DatabaseOpener.open(appContext)
        // The finally block closes the helper even when the query throws.
        try {
            return stations(helper.session, type)
        } finally {
            helper.close()
        }
    }

    // A selection whose station left the catalogue is skipped.
    private fun stations(session: DaoSession, type: SelectionType): List<Radio> {
        val query = session.userSelectedEntityDao.queryBuilder()
            .where(Properties.Entity_type.eq(EntityType.RADIO.code), Properties.Selection_type.eq(type.code))
        // Favourites sort by Position and recents by Date, both highest first.
        if (type == SelectionType.FAVORITE) query.orderDesc(Properties.Position) else query.orderDesc(Properties.Date)
        return query.list().mapNotNull { row -> (row as UserSelectedEntity).objectId?.let { StoredStations.find(session, it) } }
    }
}
