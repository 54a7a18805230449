package providertrim

import android.content.ContentProviderClient
import android.net.Uri

/** Deletes the rows older than the time (time_in_millis); returns the count. */
class TrimAction(private val uri: Uri, private val timeInMillis: Long, private val kind: Int) : (ContentProviderClient?) -> Any? {
    override fun invoke(client: ContentProviderClient?): Any? =
        client?.delete(uri, "time_in_millis < ?", arrayOf(timeInMillis.toString()))

    override fun toString() = "TrimAction($kind)"
}
