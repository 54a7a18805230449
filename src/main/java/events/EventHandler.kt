package events

import android.net.Uri
import datasource.SourceInputStream

/** Reads the object a loaded stream holds. */
interface EventHandler {
    fun readFromStream(uri: Uri?, stream: SourceInputStream): Any?
}
