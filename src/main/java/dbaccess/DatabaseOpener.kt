package dbaccess

import android.content.Context
import database.DatabaseHelper

/** Opens the catalogue database file of the app. */
object DatabaseOpener {

    const val DATABASE_NAME = "beldanex.db"

    @JvmStatic
    fun open(context: Context): DatabaseHelper = DatabaseHelper(context.applicationContext, DATABASE_NAME)
}
