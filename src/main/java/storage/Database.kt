package storage

import androidx.room.RoomDatabase

/** The app's Room database; its DAOs prepare their insert, update and shared statements on it. */
abstract class Database : RoomDatabase()
