package storage

import app.dao.DaoSession
import app.dao.UserSelectedEntity
import appbase.BaseApplication
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao.Properties
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import database.DatabaseHelper
import dbaccess.DatabaseOpener
import org.greenrobot.greendao.database.Database
import selections.EntityType
import selections.SelectionType
import stationstore.StoredStations
import userselected.Favorite
import userselected.SelectedPodcast
import userselected.SelectedRadio
import userselected.Selectable

/**
 * The user's favourites, kept as user-selected rows of the catalogue database. Writes go through
 * [session], whose database the caller wraps in a transaction.
 */
class FavoritesStore {

    /**
     * The favourites in their order (highest position first), each with the station or podcast it
     * points at; a favourite whose station or podcast is no longer stored is left out.
     */
    fun favorites(): List<Favorite> {
        val session = session().daoSession
        val rows = session.userSelectedEntityDao.queryBuilder()
            .where(Properties.Selection_type.eq(SelectionType.FAVORITE.code))
            .orderDesc(Properties.Position)
            .list()
        return rows.mapNotNull { row ->
            val entity = row as UserSelectedEntity
            val type = EntityType.entries.firstOrNull { it.code == entity.entityType }
            val id = entity.id
            val item = type?.let { selectableOf(session, it, entity.objectId) }
            if (item == null || id == null) null else Favorite(item, id, entity.position ?: 0, type)
        }
    }

    private fun selectableOf(session: DaoSession, type: EntityType, objectId: Long?): Selectable? {
        objectId ?: return null
        return when (type) {
            EntityType.RADIO -> StoredStations.find(session, objectId)?.let(::SelectedRadio)
            EntityType.PODCAST -> (session.podcastDao.load(objectId) as app.dao.Podcast?)?.let { stored ->
                SelectedPodcast(Podcast().also {
                    it.id = objectId
                    it.title = stored.name
                    it.artist = stored.artist
                    it.description = stored.description
                    it.imageURL = stored.image_url
                })
            }
        }
    }

    /** A database session for favourites writes, and its database with the raw handle. */
    class Session(@JvmField val daoSession: DaoSession) {
        @JvmField
        val database = TransactionDatabase(daoSession.database)
    }

    /** The session's database: [db] is the raw SQLiteDatabase that begins and commits transactions. */
    class TransactionDatabase(private val database: Database) {
        val db: Any get() = database.rawDatabase

        fun endTransaction() = database.endTransaction()
    }

    companion object {
        @Volatile
        private var helper: DatabaseHelper? = null

        /** The application [helper] was opened for. */
        private var openedFor: Any? = null

        /**
         * A session on the app's catalogue database; the connection is opened once and reused
         * while open, and opened afresh for an application attached since (a new process start).
         */
        @JvmStatic
        @Synchronized
        fun session(): Session {
            val current = helper
            val app = checkNotNull(BaseApplication.appContext) { "application not attached" }
            val open = if (current?.connection != null && openedFor === app) current else {
                DatabaseOpener.open(app).also { helper = it; openedFor = app }
            }
            return Session(open.session)
        }
    }
}
