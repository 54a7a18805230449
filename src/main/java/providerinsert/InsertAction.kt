/*
 * Inserts the values at uri through the client and returns the new row's uri; a null client yields
 * null instead.
 */
package providerinsert

import android.content.ContentProviderClient
import android.content.ContentValues
import android.net.Uri

/** Inserts one row; returns its uri. */
class InsertAction(private val kind: Int, private val uri: Uri, private val values: ContentValues) : (ContentProviderClient?) -> Any? {
    override fun invoke(client: ContentProviderClient?): Any? = client?.insert(uri, values)

    override fun toString() = "InsertAction($kind)"
}
