/*
 * Runs DispatchTask with code 3 twice over a StreamPeriod that has ICY headers and an extractor
 * seek map claiming to be seekable with an unknown duration. The period should end up with an
 * unseekable seek map and marked live. It should report on every run but prepare only once.
 */
package app.dispatch2

import androidx.media3.common.C
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.metadata.icy.IcyHeaders
import media.StreamPeriod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DispatchTaskSeekMapTest {

    @Test
    fun icyStreamOfUnknownLengthIsLiveAndPreparesOnce() {
        val reports = mutableListOf<Boolean>()
        var prepared = 0
        // The first lambda records the live flag from each report, and the second counts prepares.
        val period = StreamPeriod({ _, _, isLive -> reports.add(isLive) }) { prepared++ }
        period.icyHeaders = IcyHeaders(128000, "pop", "Radio", "http://radio.test", true, 16000)
        val seekable = object : SeekMap {
            override fun isSeekable() = true
            override fun getDurationUs() = C.TIME_UNSET
            override fun getSeekPoints(timeUs: Long) = SeekMap.SeekPoints(androidx.media3.extractor.SeekPoint.START)
        }

        DispatchTask(3, period, seekable).run()
        DispatchTask(3, period, seekable).run()

        // ICY streams are never seekable, whatever the extractor says.
        assertFalse(period.seekMap.isSeekable())
        assertTrue(period.isLive)
        assertEquals(7, period.dataType)
        // Both runs report, and each report says live.
        assertEquals(listOf(true, true), reports)
        // The second run does not prepare again.
        assertEquals(1, prepared)
    }
}
