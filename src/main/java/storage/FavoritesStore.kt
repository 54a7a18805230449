package storage

import app.dao.DaoSession
import appbase.BaseApplication
import database.DatabaseHelper
import dbaccess.DatabaseOpener
import org.greenrobot.greendao.database.Database

/**
 * The user's favourites, kept as user-selected rows of the catalogue database. Writes go through
 * [session], whose database the caller wraps in a transaction.
 */
class FavoritesStore {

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

        /** A session on the app's catalogue database; the connection is opened once and reused while open. */
        @JvmStatic
        @Synchronized
        fun session(): Session {
            val current = helper
            val open = if (current?.connection != null) current else {
                DatabaseOpener.open(checkNotNull(BaseApplication.appContext) { "application not attached" }).also { helper = it }
            }
            return Session(open.session)
        }
    }
}
