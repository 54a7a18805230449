package media

import media.playlist.PlaylistParsers
import java.io.IOException
import java.net.URL

/**
 * Turns a station URL into something the player can open: a playlist URL becomes the first
 * stream it lists, a direct stream URL stays as it is.
 */
object StreamResolver {
    @JvmStatic
    fun resolve(location: String): String {
        val parser = PlaylistParsers.getParser(0, location) ?: return location
        val content = try {
            // The parser was picked from the first part only; the whole playlist is read here.
            URL(location).openStream().use { it.bufferedReader().readText() }
        } catch (e: IOException) {
            return location
        }
        return parser.parse(content).firstOrNull() ?: location
    }
}
