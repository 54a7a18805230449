package de.geo.truth.components.room

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.location.Location
import app.zalretix.GtRuntimeProvider

/** The SDK's local store of collected locations, kept until they are sent. */
class GtDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "gt-database", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE location (time INTEGER NOT NULL, latitude REAL NOT NULL, " +
                "longitude REAL NOT NULL, accuracy REAL, provider TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS location")
        onCreate(db)
    }

    fun insert(location: Location) {
        val values = ContentValues().apply {
            put("time", location.time)
            put("latitude", location.latitude)
            put("longitude", location.longitude)
            if (location.hasAccuracy()) put("accuracy", location.accuracy)
            put("provider", location.provider)
        }
        writableDatabase.insert("location", null, values)
    }

    fun count(): Long =
        readableDatabase.rawQuery("SELECT COUNT(*) FROM location", null).use {
            if (it.moveToFirst()) it.getLong(0) else 0L
        }

    fun clear() {
        writableDatabase.delete("location", null, null)
    }

    companion object {
        /** One database per process, made on first use. */
        @JvmStatic
        fun get(context: Context): GtDatabase =
            GtRuntimeProvider.database ?: synchronized(GtRuntimeProvider.lock) {
                GtRuntimeProvider.database
                    ?: GtDatabase(context.applicationContext).also { GtRuntimeProvider.database = it }
            }
    }
}
