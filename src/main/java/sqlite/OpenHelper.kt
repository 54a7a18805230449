package sqlite

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import database.DatabaseCallback

/** An open helper for one database file (or an in-memory one when the name is null). */
interface OpenHelper : SupportSQLiteOpenHelper

/** What a factory needs to build an [OpenHelper]. */
class HelperConfiguration(
    @JvmField val context: Context,
    @JvmField val name: String?,
    @JvmField val callback: DatabaseCallback,
    @JvmField val useNoBackupDirectory: Boolean = false,
    @JvmField val allowDataLossOnRecovery: Boolean = false
)

interface OpenHelperFactory {
    fun createHandler(configuration: HelperConfiguration): OpenHelper
}
