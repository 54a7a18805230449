package app.util2

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** One stored setting: its key and its value as text. */
data class KeyValueEntry(@JvmField val key: String, @JvmField val value: String)

/** The key/value table: key in "id", the value as text in "value". */
class KeyValueTable {
    val name: String = "key_value_data"

    val createSql: String = "CREATE TABLE IF NOT EXISTS $name (id TEXT PRIMARY KEY NOT NULL, value TEXT NOT NULL)"

    fun toContentValues(entry: KeyValueEntry): ContentValues {
        val values = ContentValues()
        values.put("id", entry.key)
        values.put("value", entry.value)
        return values
    }

    fun fromCursor(cursor: Cursor): KeyValueEntry =
        KeyValueEntry(cursor.getString(cursor.getColumnIndexOrThrow("id")), cursor.getString(cursor.getColumnIndexOrThrow("value")))
}

/** The SDK's own database. Values always go in as selection arguments, never into the SQL text. */
class SdkDatabase(context: Context, private val keyValueTable: KeyValueTable = KeyValueTable(), name: String? = "sdk_data.db") :
    SQLiteOpenHelper(context, name, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(keyValueTable.createSql)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Version 1 is the only schema so far; a newer one starts from an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + keyValueTable.name)
        onCreate(db)
    }

    /** Writes a row; a row with the same key is replaced. */
    fun insert(table: KeyValueTable, values: ContentValues): Long =
        writableDatabase.insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_REPLACE)

    /** Deletes the rows whose [column] holds one of [args]; gives how many went. */
    fun delete(table: KeyValueTable, column: String, args: List<String>): Int {
        if (args.isEmpty()) return 0
        val placeholders = args.joinToString(",") { "?" }
        return writableDatabase.delete(table.name, "$column IN ($placeholders)", args.toTypedArray())
    }

    /** The rows where each of [columns] equals the argument at the same place. */
    fun query(table: KeyValueTable, columns: List<String>, args: List<String>): List<KeyValueEntry> {
        val selection = columns.joinToString(" AND ") { "$it = ?" }
        readableDatabase.query(table.name, null, selection, args.toTypedArray(), null, null, null).use { cursor ->
            val rows = ArrayList<KeyValueEntry>(cursor.count)
            while (cursor.moveToNext()) {
                rows.add(table.fromCursor(cursor))
            }
            return rows
        }
    }
}
