package manifest

import android.net.Uri
import loading.SubtitleSession
import playlist.MultivariantPlaylist
import java.io.InputStream

/**
 * Parses with [parser], then keeps only the variants that [streamKeys] name (by index) when the
 * result is a multivariant playlist. No keys keep everything.
 */
class SubtitleSessionImpl(
    private val parser: SubtitleSession,
    private val keepUnknown: Boolean,
    private val streamKeys: List<*>,
    private val kind: Int,
) : SubtitleSession {
    override fun parse(uri: Uri, inputStream: InputStream): Any? {
        val result = parser.parse(uri, inputStream)
        if (streamKeys.isEmpty() || result !is MultivariantPlaylist) return result
        val wanted = streamKeys.mapNotNull { (it as? Number)?.toInt() }.toSet()
        return MultivariantPlaylist(result.baseUri, result.variants.filterIndexed { i, _ -> i in wanted })
    }
}
