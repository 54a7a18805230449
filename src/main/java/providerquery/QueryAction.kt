/*
 * Queries uri through the client and counts each row of the cursor. Each row is also passed to
 * rowHandler when that handler is a RowHandler.
 */
package providerquery

import android.content.ContentProviderClient
import android.net.Uri
import datasource.RowHandler

/** Runs a query and feeds each row to the row handler; returns the row count. */
class QueryAction(
    private val uri: Uri,
    private val projection: Array<out String?>,
    private val selection: String?,
    private val selectionArgs: Array<out String?>,
    private val rowHandler: (ContentProviderClient?) -> Any?,
    private val kind: Int,
) : (ContentProviderClient?) -> Any? {
    override fun invoke(client: ContentProviderClient?): Any? {
        var rows = 0
        // use closes the cursor after the loop; a null client or a null cursor returns 0 rows.
        client?.query(uri, projection.toList().toTypedArray(), selection, selectionArgs.toList().toTypedArray(), null)?.use { cursor ->
            while (cursor.moveToNext()) {
                (rowHandler as? RowHandler)?.onRow(cursor)
                rows++
            }
        }
        return rows
    }

    override fun toString() = "QueryAction($kind, $uri)"
}
