package media.playlist

import app.dispatch2.MediaParser
import app.holder.TaggedHolder
import app.track.TrackAttributes
import asx.AsxPlaylistParser
import com.garlano.player.exception.JPlaylistParserException
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.InputStream
import java.util.Locale
import pls.PlaylistParser
import rss.RssPlaylistParser
import urllist.UrlListParser

object PlaylistUtils {
    /** The member [name] of [json]; null when it is missing or JSON null. */
    @JvmStatic
    fun getMember(json: JsonObject, name: String): JsonElement? = json.get(name)?.takeUnless { it.isJsonNull }

    /**
     * Reads the playlist [stream] (its format told by [path]'s extension) and adds each stream it
     * lists to [tracks] as a playable track, numbered from 1. An unknown format throws
     * JPlaylistParserException; the parsers' own errors (IOException, SAXException) pass through.
     */
    @JvmStatic
    fun parsePlaylistInto(path: String, stream: InputStream, tracks: TaggedHolder) {
        val parser = parserFor(path) ?: throw JPlaylistParserException("Unknown playlist format: $path")
        for ((index, uri) in parser.parse(stream).withIndex()) {
            val attributes = TrackAttributes()
            attributes["uri"] = uri
            attributes["track"] = (index + 1).toString()
            attributes["playable"] = "1"
            tracks.addItem(attributes)
        }
    }

    private fun parserFor(path: String): MediaParser? =
        when (path.substringBefore('?').substringAfterLast('.', "").lowercase(Locale.ROOT)) {
            "pls" -> PlaylistParser()
            "m3u", "m3u8", "txt" -> UrlListParser()
            "asx", "wax", "wvx" -> AsxPlaylistParser()
            "rss", "xml" -> RssPlaylistParser()
            else -> null
        }
}
