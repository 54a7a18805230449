/*
 * Models HLS playlists and parses them from a stream. PlaylistParser reads the text once and
 * treats it as a multivariant playlist if any line starts with #EXT-X-STREAM-INF, giving variants
 * with bandwidths; otherwise it is a media playlist, giving segments with durations in
 * microseconds. The multivariant playlist given to the parser becomes the parent of each media
 * playlist it returns.
 */
package playlist

import android.net.Uri
import loading.StreamParser
import java.io.IOException
import java.io.InputStream

/** An HLS playlist that lists the variant streams of one programme. */
class MultivariantPlaylist(@JvmField val baseUri: String, @JvmField val variants: List<Variant>) {
    class Variant(@JvmField val url: Uri, @JvmField val bandwidth: Int)

    companion object {
        @JvmField
        val EMPTY = MultivariantPlaylist("", emptyList())
    }
}

/** An HLS playlist of media segments. */
class MediaPlaylist(
    @JvmField val baseUri: String,
    @JvmField val parent: MultivariantPlaylist,
    @JvmField val mediaSequence: Long,
    @JvmField val targetDurationSec: Long,
    @JvmField val segments: List<Segment>,
    @JvmField val hasEndTag: Boolean
) {
    class Segment(@JvmField val url: Uri, @JvmField val durationUs: Long)
}

interface PlaylistParserFactory {
    fun createParser(): StreamParser
    fun createParser(playlist: MultivariantPlaylist, mediaPlaylist: MediaPlaylist?): StreamParser
}

/**
 * Parses an HLS playlist. A media playlist that didn't move on from [previous] (same sequence,
 * same segments) is answered with [previous], so callers can tell that nothing changed.
 */
class PlaylistParser(
    private val multivariant: MultivariantPlaylist,
    private val previous: MediaPlaylist?
) : StreamParser {

    @Throws(IOException::class)
    override fun parse(uri: Uri, inputStream: InputStream): Any {
        val lines = inputStream.bufferedReader().readLines().map { it.trim() }.filter { it.isNotEmpty() }
        // Blank lines are dropped first, so the header must be the first non-blank line, or
        // parsing fails with IOException.
        if (lines.firstOrNull() != "#EXTM3U") throw IOException("Input does not start with the #EXTM3U header.")
        val base = uri.toString()
        if (lines.any { it.startsWith("#EXT-X-STREAM-INF") }) {
            val variants = ArrayList<MultivariantPlaylist.Variant>()
            // -1 marks a variant without a BANDWIDTH attribute; -2 marks that the last tag's URI
            // was already taken, so further URI lines are skipped until the next
            // #EXT-X-STREAM-INF.
            var bandwidth = -1
            for (line in lines) {
                when {
                    // For BANDWIDTH=1280000,CODECS=... this gives 1280000; AVERAGE-BANDWIDTH is
                    // not matched, as the name must follow the start or a comma.
                    line.startsWith("#EXT-X-STREAM-INF:") ->
                        bandwidth = Regex("(?:^|,)BANDWIDTH=(\\d+)").find(line.substringAfter(':'))
                            ?.groupValues?.get(1)?.toInt() ?: -1
                    !line.startsWith("#") && bandwidth != -2 -> {
                        variants += MultivariantPlaylist.Variant(resolve(uri, line), bandwidth)
                        bandwidth = -2
                    }
                }
            }
            return MultivariantPlaylist(base, variants)
        }
        var sequence = 0L
        var target = 0L
        var durationUs = 0L
        var ended = false
        val segments = ArrayList<MediaPlaylist.Segment>()
        for (line in lines) {
            when {
                line.startsWith("#EXT-X-MEDIA-SEQUENCE:") -> sequence = line.substringAfter(':').toLong()
                line.startsWith("#EXT-X-TARGETDURATION:") -> target = line.substringAfter(':').toLong()
                // #EXTINF:4.5,title gives 4500000 µs, held until the next URI line takes it and
                // resets it to zero.
                line.startsWith("#EXTINF:") ->
                    durationUs = (line.substringAfter(':').substringBefore(',').toDouble() * 1_000_000).toLong()
                line == "#EXT-X-ENDLIST" -> ended = true
                !line.startsWith("#") -> {
                    segments += MediaPlaylist.Segment(resolve(uri, line), durationUs)
                    durationUs = 0L
                }
            }
        }
        // Only sequence number, end tag and segment URIs are compared, so a changed target or
        // segment duration alone still returns previous.
        val last = previous
        if (last != null && last.mediaSequence == sequence && last.hasEndTag == ended &&
            last.segments.map { it.url } == segments.map { it.url }
        ) return last
        return MediaPlaylist(base, multivariant, sequence, target, segments, ended)
    }

    /**
     * Relative references resolve through java.net.URI against the playlist URI, so seg1.ts
     * replaces its last path segment.
     */
    private fun resolve(base: Uri, reference: String): Uri {
        val ref = Uri.parse(reference)
        if (ref.isAbsolute) return ref
        return Uri.parse(java.net.URI(base.toString()).resolve(reference).toString())
    }
}
