package dbaccess

import android.content.Context
import database.DatabaseHelper

/** Opens the catalogue database file of the app and remembers the helper last opened. */
object DatabaseOpener {

    const val DATABASE_NAME = "beldanex.db"

    /** The open helper, for code that has no application at hand (repositories); null once closed. */
    @Volatile
    @JvmStatic
    var current: DatabaseHelper? = null
        internal set

    /**
     * A helper opened around one read stands in front of the one open before it, and gives the
     * place back when it closes (DatabaseHelper.close), so the application's long-lived helper is
     * not lost to a short read.
     */
    @JvmStatic
    fun open(context: Context): DatabaseHelper =
        DatabaseHelper(context.applicationContext, DATABASE_NAME).also {
            it.openedOver = current
            current = it
        }
}
