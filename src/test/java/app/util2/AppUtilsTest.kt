/*
 * Exercises AppUtils, whose constructor number selects which mapping or factory an instance
 * performs, and its companion helpers. Each test builds a fresh instance with the kind it needs.
 * Kind 5 maps schedules, kind 6 maps triggers, and kind 0 serves traceroute maps, token clearing,
 * database helpers, HLS parsing and time parsing. The companion functions cover Wi-Fi information
 * elements, event-name checks and MD5 hashing.
 */
package app.util2

import android.net.Uri
import android.net.wifi.ScanResult
import androidx.sqlite.db.SupportSQLiteDatabase
import com.facebook.FacebookException
import database.DatabaseCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playlist.MediaPlaylist
import playlist.MultivariantPlaylist
import sqlite.HelperConfiguration

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    @Test
    fun scheduleAndTriggerMapping() {
        // The "repeating" string maps to ScheduleType.REPEATING, and a new schedule starts with an
        // execution count of zero.
        val schedule = AppUtils(5).mapInput(ScheduleData("repeating", 10L, 60L, 3, 5L, true, false)) as Schedule
        assertEquals(ScheduleType.REPEATING, schedule.type)
        assertEquals(0, schedule.currentExecutionCount)
        // Kind 6 maps trigger types to receiver types; a trigger with no receiver, such as
        // DEVICE_BOOT, maps to null.
        assertEquals(ReceiverType.SCREEN_STATE, AppUtils(6).mapInput(TriggerType.SCREEN_OFF))
        assertNull(AppUtils(6).mapInput(TriggerType.DEVICE_BOOT))
    }

    @Test
    fun tracerouteMapLeavesOutMissingValues() {
        // Null fields are dropped from the map rather than stored with null values, so three of
        // the five inputs remain.
        val map = AppUtils(0).mapInput(TracerouteResult(7L, "hops", null, "example.org", null)) as Map<*, *>
        assertEquals(mapOf("TIME" to 7L, "TRACEROUTE" to "hops", "TR_ENDPOINT" to "example.org"), map)
    }

    @Test
    fun informationElementsAreCappedInCountAndBytes() {
        // Five elements of four bytes each, with ids 0 to 4.
        val elements = MutableList(5) { ScanResult.InformationElement(it, 0, byteArrayOf(1, 2, 3, 4)) }
        // Only the first three elements survive the WifiScanConfig limits, in their input order.
        val list = AppUtils.extractInformationElements(elements, WifiScanConfig(3, 2))
        assertEquals(listOf(0, 1, 2), list.map { it.id })
        assertEquals("AQI=", list[0].bytes)
    }

    @Test
    fun eventNamesAreChecked() {
        // Forty characters pass, and so do spaces, underscores and hyphens after the first
        // character; forty-one characters or a leading space throw FacebookException.
        AppUtils.validateEventName("a".repeat(40))
        AppUtils.validateEventName("fb_mobile purchase-1")
        assertThrows(FacebookException::class.java) { AppUtils.validateEventName("a".repeat(41)) }
        assertThrows(FacebookException::class.java) { AppUtils.validateEventName(" leading space") }
        // md5Hash returns its digest as 32 lower-case hex characters.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", AppUtils.md5Hash(""))
    }

    @Test
    fun clearedAccessTokenIsMaskedInSdkLogs() {
        // Clearing a token registers it in MaskedLogStrings, so SDK log output shows the
        // replacement text in its place.
        AppUtils(0).clearAccessToken("EAAB-token")
        assertEquals("ACCESS_TOKEN_REMOVED", com.facebook.internal.MaskedLogStrings.replacements["EAAB-token"])
    }

    @Test
    fun openHelperRunsTheCallbackOnFirstOpen() {
        val created = mutableListOf<String>()
        // Version 1 callback whose onCreate records the table it creates; onUpgrade does nothing,
        // since no upgrade happens here.
        val callback = object : DatabaseCallback(1) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE results (id INTEGER PRIMARY KEY)")
                created += "results"
            }
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        val helper = AppUtils(0).createHandler(
            HelperConfiguration(RuntimeEnvironment.getApplication(), "sdk_test.db", callback)
        )
        // The database is opened and created on first access to writableDatabase, so onCreate has
        // already run when the insert executes.
        helper.writableDatabase.execSQL("INSERT INTO results (id) VALUES (?)", arrayOf<Any>(1))
        assertEquals(listOf("results"), created)
        helper.close()
    }

    @Test
    fun hlsMediaPlaylistIsParsedAndUnchangedOneReused() {
        val text = "#EXTM3U\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:4\n#EXTINF:5.5,\nseg4.ts\n"
        val uri = Uri.parse("https://cdn.example/live/index.m3u8")
        // With an empty multivariant playlist and no previous playlist, the text parses as a media
        // playlist; segment URIs resolve against the directory of the playlist URI.
        val first = AppUtils(0).createParser(MultivariantPlaylist.EMPTY, null).parse(uri, text.byteInputStream()) as MediaPlaylist
        assertEquals("https://cdn.example/live/seg4.ts", first.segments.single().url.toString())
        // EXTINF 5.5 seconds becomes 5 500 000 microseconds.
        assertEquals(5_500_000L, first.segments.single().durationUs)
        assertFalse(first.hasEndTag)
        // When the previous playlist is passed in and the text is unchanged, the parser returns
        // that same object.
        assertSame(first, AppUtils(0).createParser(MultivariantPlaylist.EMPTY, first).parse(uri, text.byteInputStream()))
    }

    @Test
    fun timingLineIsReadAsXsDateTime() {
        // The line is read as an xs:dateTime; the +02:00 offset is subtracted, so the millis give
        // the UTC instant two hours before the written clock time, with the .250 fraction kept.
        val millis = AppUtils(0).parse(Uri.EMPTY, "2024-05-01T10:00:00.250+02:00\n".byteInputStream())
        assertEquals(1714550400250L, millis)
    }
}
