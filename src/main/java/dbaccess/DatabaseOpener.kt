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

    @JvmStatic
    fun open(context: Context): DatabaseHelper =
        DatabaseHelper(context.applicationContext, DATABASE_NAME).also { current = it }
}
