package app.config2

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Timeline
import imageio.CoreSource
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import playback.MediaSourceState
import playback.TimeRange
import sdk.DatabaseTable
import java.io.ByteArrayInputStream

@RunWith(RobolectricTestRunner::class)
class DispatcherRulesTest {

    @Test
    fun storageProviderUrisMapBackToTheirTables() {
        val storage = Dispatcher(RuntimeEnvironment.getApplication())
        val table = object : DatabaseTable { override val name = "key_value_data" }
        val uri = storage.getContentUri(table)

        assertEquals(".com.connectivityassistant.sdk.storage.providercom.tordato.beldanex", uri.authority)
        assertEquals("key_value_data", storage.getTableName(uri))
        assertNull(storage.getTableName(uri.buildUpon().path("other_table").build()))
    }

    @Test
    fun headerReaderReadsBigEndianAndStopsAtTheEnd() {
        val reader = Dispatcher(ByteArrayInputStream(byteArrayOf(0x12, 0x34, 1, 2, 3, 4, 5)), 0)

        assertEquals(0x1234, reader.readUInt16())
        assertEquals(2L, reader.skip(2))
        val buffer = ByteArray(8)
        // A short read returns what was there; a read with nothing left is the end of the header.
        assertEquals(3, reader.readFully(8, buffer))
        assertArrayEquals(byteArrayOf(3, 4, 5), buffer.copyOf(3))
        assertEquals(0L, reader.skip(10))
        assertThrows(CoreSource.EndOfFileException::class.java) { reader.readFully(1, buffer) }
        assertThrows(CoreSource.EndOfFileException::class.java) { reader.readUnsignedByte() }
    }

    @Test
    fun anUnsetEndMakesTheTimelineLiveAndNotSeekable() {
        var timeline: Timeline? = null
        val source = MediaSourceState(MediaItem.fromUri("rtsp://127.0.0.1/live")) { timeline = it }
        val timing = Dispatcher(source, 0)

        timing.updateTimeline(TimeRange(0, C.TIME_UNSET))
        val window = timeline!!.getWindow(0, Timeline.Window())
        assertTrue(window.isDynamic || window.isLive)
        assertFalse(window.isSeekable)

        timing.updateTimeline(TimeRange(1_000, 61_000))
        val recorded = timeline!!.getWindow(0, Timeline.Window())
        assertTrue(recorded.isSeekable)
        assertEquals(60_000_000L, recorded.durationUs)
    }
}
