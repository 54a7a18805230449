package datasource

import android.content.ContentProviderClient
import android.database.Cursor
import android.net.Uri
import kotlin.jvm.internal.Ref

/** Deletes the rows matching selection; kind 0 deletes by id, 1 by another column. Returns the count. */
class DeleteAction(private val uri: Uri, private val selection: String, private val kind: Int) : (ContentProviderClient?) -> Any? {
    override fun invoke(client: ContentProviderClient?): Any? = client?.delete(uri, selection, null)

    override fun toString() = "DeleteAction($kind, $selection)"
}

/** Reads the row with the id into holder.element. */
class FetchAction(
    private val uri: Uri,
    private val id: Long,
    private val holder: Ref.ObjectRef<Any?>,
    private val table: DatabaseTable,
) : (ContentProviderClient?) -> Any? {
    override fun invoke(client: ContentProviderClient?): Any? {
        client?.query(uri, null, "id = ?", arrayOf(id.toString()), null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                holder.element = table.fromCursor(cursor)
            }
        }
        return holder.element
    }
}

/** Adds every matching row of the table, as a record, to data. */
class QueryRecordsAction(
    private val uri: Uri,
    private val selection: String?,
    private val selectionArgs: Array<String>,
    private val source: DatabaseDataSource,
    private val table: DatabaseTable,
    private val data: ArrayList<Any?>,
) : (ContentProviderClient?) -> Any? {
    override fun invoke(client: ContentProviderClient?): Any? {
        client?.query(uri, null, selection, selectionArgs, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                data.add(table.fromCursor(cursor))
            }
        }
        return data
    }

    override fun toString() = "QueryRecordsAction(${table.tableName()} via ${source.javaClass.simpleName})"
}

/** Collects the first column of each row: task names (kind 3) or task ids (kind 2). */
class TaskRowCollector(
    private val table: JobResultsTable,
    private val data: ArrayList<Any?>,
    private val kind: Int,
) : (ContentProviderClient?) -> Any?, RowHandler {
    override fun onRow(cursor: Cursor) {
        data.add(if (kind == 2) cursor.getLong(0) else cursor.getString(0))
    }

    /** What was collected so far from the table. */
    override fun invoke(client: ContentProviderClient?): Any? = data

    override fun toString() = "TaskRowCollector(${table.tableName()}, $kind)"
}
