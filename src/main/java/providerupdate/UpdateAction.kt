package providerupdate

import android.content.ContentProviderClient
import android.content.ContentValues
import android.net.Uri

/** Updates the row whose id is the one argument; returns the count as a Long, as its caller reads it. */
class UpdateAction(
    private val uri: Uri,
    private val values: ContentValues,
    private val selectionArgs: Array<String>,
    private val kind: Int,
) : (ContentProviderClient?) -> Any? {
    override fun invoke(client: ContentProviderClient?): Any? = client?.update(uri, values, "id = ?", selectionArgs)?.toLong()

    override fun toString() = "UpdateAction($kind)"
}
