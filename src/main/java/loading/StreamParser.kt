package loading

import android.net.Uri
import java.io.InputStream

/** Turns a loaded stream into its parsed object. */
interface StreamParser {
    fun parse(uri: Uri, inputStream: InputStream): Any?
}
