/*
 * Tests ComponentHolder, which takes on a different job for each constructor. It builds a greenDAO
 * where clause with its bound values. It creates one caption track for each CEA format. It filters
 * HLS playlist variants, returns a bitmap to its sink before rethrowing a stored read error, and
 * overrides an exception's stack trace by reflection. Each test builds its own instance with a
 * small hand-written collaborator, so no state is shared.
 */
package app.bridge

import android.graphics.Bitmap
import android.net.Uri
import androidx.media3.common.Format
import bitmappool.BitmapSink
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao
import database.DatabaseHelper
import extractor.CaptionInput
import loading.SubtitleSession
import org.greenrobot.greendao.DaoException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import output.SeekIndex
import output.TrackOutput
import output.TrackProvider
import playlist.MultivariantPlaylist
import playlist.PlaylistParser
import query.Condition
import streams.ErrorHolder
import java.io.IOException
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class ComponentHolderMediaDataTest {
    @Test
    fun whereClauseJoinsConditionsAndCollectsValues() {
        // A real greenDAO database under a fixed file name provides the DAO whose properties the
        // conditions refer to; it is closed at the end of the test.
        val helper = DatabaseHelper(RuntimeEnvironment.getApplication(), "where-test.db")
        val where = ComponentHolder(helper.session.countryDao)
        where.addFilters(Condition.eq(GDAOCountryDao.Properties.Name, "Spain"), Condition.isNull(GDAOCountryDao.Properties.Code))
        val sql = StringBuilder(); val values = ArrayList<Any?>()
        where.appendWhereClause(sql, "T", values)
        assertEquals("T.\"NAME\"=? AND T.\"CODE\" IS NULL", sql.toString())
        assertEquals(listOf<Any?>("Spain"), values)
        // A property that does not belong to the country DAO is rejected with a DaoException when
        // it is added.
        val foreign = org.greenrobot.greendao.Property(0, String::class.java, "x", false, "X")
        assertThrows(DaoException::class.java) { where.addFilters(Condition.eq(foreign, 1)) }
        helper.close()
    }

    @Test
    fun captionFormatsGetOneTrackEach() {
        val formats = ArrayList<Format>()
        val ids = ArrayList<Int>()
        val provider = object : TrackProvider {
            override fun track(id: Int, type: Int): TrackOutput {
                ids += id
                return object : TrackOutput { override fun format(format: Format) { formats += format } }
            }
            override fun endTracks() = Unit
            override fun onTransferInitialized(seekMap: SeekIndex) = Unit
        }
        val cea = Format.Builder().setSampleMimeType("application/cea-608").setAccessibilityChannel(1).build()
        // CaptionInput(1, 100, 2) gives track ids that start at 100 and step by 2, so two formats
        // get ids 100 and 102, and format ids read "1/100" and "1/102".
        ComponentHolder(listOf(cea, cea)).createTracks(provider, CaptionInput(1, 100, 2))
        assertEquals(listOf(100, 102), ids)
        assertEquals(listOf("1/100", "1/102"), formats.map { it.id })
        // A non-CEA format such as WebVTT is refused with IllegalArgumentException instead of
        // getting a track.
        val other = Format.Builder().setSampleMimeType("text/vtt").build()
        assertThrows(IllegalArgumentException::class.java) {
            ComponentHolder(listOf(other)).createTracks(provider, CaptionInput(1, 1, 1))
        }
    }

    @Test
    fun filteringParserKeepsOnlyRequestedVariants() {
        val plain = object : SubtitleSession {
            override fun parse(uri: Uri, inputStream: InputStream) =
                PlaylistParser(MultivariantPlaylist.EMPTY, null).parse(uri, inputStream)
        }
        val factory = object : playlist.SessionFactory {
            override fun createMediaPeriodQueue() = plain
            override fun createPeriod(playlist: MultivariantPlaylist, previous: playlist.MediaPlaylist) = plain
        }
        // Two variants, at 64000 and 128000 bandwidth, in that order.
        val text = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=64000\nlow.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=128000\nhigh.m3u8\n"
        // The index list [1] keeps only the second variant, so only 128000 survives parsing.
        val parsed = ComponentHolder(0, factory, listOf(1)).createMediaPeriodQueue()
            .parse(Uri.parse("https://cdn.example/radio/master.m3u8"), text.byteInputStream()) as MultivariantPlaylist
        assertEquals(listOf(128000), parsed.variants.map { it.bandwidth })
    }

    @Test
    fun decodeErrorReturnsTheBitmapBeforeRethrowing() {
        val failing = ErrorHolder(object : InputStream() { override fun read(): Int = throw IOException("cut") })
        // A first failed read stores the IOException in the holder, which deliverBitmap later
        // rethrows.
        runCatching { failing.read() }
        val returned = ArrayList<Bitmap>()
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val error = assertThrows(IOException::class.java) {
            // Even though an exception follows, the bitmap must reach the sink once before the
            // stored error is thrown again.
            ComponentHolder(0, null, failing).deliverBitmap(object : BitmapSink { override fun put(bitmap: Bitmap) { returned += bitmap } }, bitmap)
        }
        assertEquals("cut", error.message)
        assertSame(bitmap, returned.single())
    }

    @Test
    fun missingThrowableFieldLeavesTheErrorAsItIs() {
        val error = RuntimeException("x")
        // The field name does not exist, so the override does nothing and the message is left as
        // "x".
        ComponentHolder("noSuchField").overrideStackTrace(error, "replaced")
        assertEquals("x", error.message)
    }
}
