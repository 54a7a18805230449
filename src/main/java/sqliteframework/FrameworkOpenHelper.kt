package sqliteframework

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import database.DatabaseCallback
import sqlite.OpenHelper

/** An [OpenHelper] on the platform's own SQLite. */
class FrameworkOpenHelper(
    context: Context,
    name: String?,
    callback: DatabaseCallback,
    useNoBackupDirectory: Boolean,
    allowDataLossOnRecovery: Boolean
) : OpenHelper, SupportSQLiteOpenHelper by FrameworkSQLiteOpenHelperFactory().create(
    SupportSQLiteOpenHelper.Configuration.builder(context)
        .name(name)
        .callback(callback)
        .noBackupDirectory(useNoBackupDirectory)
        .allowDataLossOnRecovery(allowDataLossOnRecovery)
        .build()
)
