package datasource

import android.database.Cursor

/** A table known by name. */
interface NamedTable {
    val name: String
}

/** A table whose rows come back as records: one map of column to value per row. */
interface DatabaseTable : NamedTable {
    fun tableName(): String = name

    fun fromCursor(cursor: Cursor): Any? {
        val record = LinkedHashMap<String, Any?>()
        for (index in 0 until cursor.columnCount) {
            record[cursor.getColumnName(index)] = when (cursor.getType(index)) {
                Cursor.FIELD_TYPE_NULL -> null
                Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(index)
                Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(index)
                Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(index)
                else -> cursor.getString(index)
            }
        }
        return record
    }
}

/** The results of the jobs tasks ran: id, task_name, task_id, time_in_millis, ... */
class JobResultsTable : DatabaseTable {
    override val name = "job_results"
}

/** Rows of a query fed one by one. */
interface RowHandler {
    fun onRow(cursor: Cursor)
}
