/*
 * Deletes through the client with no selection, so every row at uri is removed; a null client
 * yields null.
 */
package providerdelete

import android.content.ContentProviderClient
import android.net.Uri

/** Deletes every row; returns the count. */
class DeleteAllAction(private val uri: Uri, private val kind: Int) : (ContentProviderClient?) -> Any? {
    override fun invoke(client: ContentProviderClient?): Any? = client?.delete(uri, null, null)

    override fun toString() = "DeleteAllAction($kind)"
}
