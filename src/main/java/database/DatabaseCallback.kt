package database

import androidx.sqlite.db.SupportSQLiteOpenHelper

/** Creates and upgrades an SQLite database of the given schema version. */
abstract class DatabaseCallback(version: Int) : SupportSQLiteOpenHelper.Callback(version)
