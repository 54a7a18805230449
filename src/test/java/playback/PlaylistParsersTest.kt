/*
 * Robolectric tests for PlaylistParsers.getParser, which fetches a URL and picks a parser from
 * what the body contains, plus its string preference helpers. A local HTTP server serves the fixed
 * pages in PAGES and returns 404 for any other path. A /hopN path starts a redirect chain that
 * reaches /radio.pls after N+1 redirects.
 */
package playback

import asx.AsxPlaylistParser
import com.sun.net.httpserver.HttpServer
import media.playlist.PlaylistParsers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pls.PlaylistParser
import reference.ReferencePlaylistParser
import urllist.UrlListParser
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class PlaylistParsersTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val path = ex.requestURI.path
            // Only paths made of /hop followed by digits are redirects; matchEntire rejects
            // anything with more around it.
            val hop = Regex("/hop(\\d+)").matchEntire(path)?.groupValues?.get(1)?.toInt()
            if (hop != null) {
                // /hop0 points at /radio.pls, so /hop4 gets there after five 302 responses and
                // /hop5 after six.
                ex.responseHeaders.add("Location", if (hop > 0) "/hop${hop - 1}" else "/radio.pls")
                // -1 means the response has no body.
                ex.sendResponseHeaders(302, -1)
            } else {
                val body = PAGES[path] ?: ""
                // A path not in PAGES gets 404 with an empty body.
                ex.sendResponseHeaders(if (PAGES.containsKey(path)) 200 else 404, body.length.toLong())
                ex.responseBody.use { it.write(body.toByteArray()) }
            }
            // Closing ends the exchange in both the redirect and the page branch.
            ex.close()
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After
    fun stop() = server.stop(0)

    @Test
    fun picksParserByContent() {
        val pls = PlaylistParsers.getParser(0, "$base/radio.pls")
        assertTrue(pls is PlaylistParser)
        // Entries come back in File1, File2 order, even though the page lists File2 first.
        assertEquals(listOf("http://s1.example/live", "http://s2.example/live"), pls!!.parse(PAGES.getValue("/radio.pls")))
        assertTrue(PlaylistParsers.getParser(0, "$base/radio.m3u") is UrlListParser)
        assertTrue(PlaylistParsers.getParser(0, "$base/radio.asx") is AsxPlaylistParser)
        assertTrue(PlaylistParsers.getParser(0, "$base/radio.ref") is ReferencePlaylistParser)
        // A page in no known format gets no parser, and neither does a 404.
        assertNull(PlaylistParsers.getParser(0, "$base/notes.txt"))
        assertNull(PlaylistParsers.getParser(0, "$base/missing"))
    }

    @Test
    fun followsFiveRedirectsButNotSix() {
        assertTrue(PlaylistParsers.getParser(0, "$base/hop4") is PlaylistParser)
        // Six redirects are one more than are followed, so no parser is returned.
        assertNull(PlaylistParsers.getParser(0, "$base/hop5"))
    }

    @Test
    fun prefsAreKeyedByStringResource() {
        val context = RuntimeEnvironment.getApplication()
        PlaylistParsers.setPrefString(context, android.R.string.ok, "rock")
        PlaylistParsers.setPrefString(context, android.R.string.ok, null)
        // Setting null does not clear the stored "rock", so the default "pop" is not used.
        assertEquals("rock", PlaylistParsers.getPrefString(context, android.R.string.ok, "pop"))
    }

    private companion object {
        val PAGES = mapOf(
            "/radio.pls" to "[playlist]\nNumberOfEntries=2\nFile2=http://s2.example/live\nFile1=http://s1.example/live\n",
            "/radio.m3u" to "#EXTM3U\n#EXTINF:-1,Station\nhttp://stream.example:8000/live\n",
            "/radio.asx" to "<asx version=\"3.0\"><entry><ref href=\"mms://stream.example/live\"/></entry></asx>",
            "/radio.ref" to "[Reference]\nRef1=http://stream.example/live\n",
            "/notes.txt" to "no stream here",
        )
    }
}
