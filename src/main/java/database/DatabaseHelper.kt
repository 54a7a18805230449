package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.dao.DaoMaster
import app.dao.DaoSession

/**
 * The app's catalogue database: one SQLite connection, opened on first use, and the greenDAO
 * session on it. close() drops the connection, so the application opens a new helper next time.
 */
class DatabaseHelper(context: Context, name: String) {

    private val openHelper = DaoMaster.OpenHelper(context, name)

    var connection: Lazy<SQLiteDatabase>? = lazy { openHelper.writableDatabase }
        private set

    val session: DaoSession by lazy {
        val db = connection ?: throw IllegalStateException("database closed")
        DaoMaster(db.value).newSession()
    }

    /** The helper that was the opener's current one when this one opened. */
    internal var openedOver: DatabaseHelper? = null

    fun close() {
        connection = null
        if (dbaccess.DatabaseOpener.current === this) {
            // The place goes back to the nearest helper opened before this one and still open.
            var back = openedOver
            while (back != null && back.connection == null) back = back.openedOver
            dbaccess.DatabaseOpener.current = back
        }
        openHelper.close()
    }
}
