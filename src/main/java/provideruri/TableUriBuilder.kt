/*
 * Turns a table into a content URI whose single path segment is the table's name, under the fixed
 * authority.
 */
package provideruri

import android.net.Uri
import datasource.NamedTable

/** content://<authority>/<table> */
class TableUriBuilder(private val authority: String) {
    fun uriFor(table: NamedTable): Uri = Uri.Builder().scheme("content").authority(authority).appendPath(table.name).build()
}
