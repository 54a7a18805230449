/*
 * Checks that ProductQueryBuilder built with kind 5 parses WebVTT bytes into CuesWithTiming items,
 * one per cue, with times in microseconds.
 */
package app.util

import androidx.media3.extractor.text.CuesWithTiming
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductQueryBuilderTest {
    @Test
    fun kindFiveParsesWebVttCues() {
        val vtt = "WEBVTT\n\n00:00:01.000 --> 00:00:02.500\nHello\n\n00:00:03.000 --> 00:00:04.000\nWorld\n"
        val cues = ProductQueryBuilder(5).parse(vtt.toByteArray()).map { it as CuesWithTiming }
        assertEquals(listOf(1_000_000L, 3_000_000L), cues.map { it.startTimeUs })
        assertEquals(listOf("Hello", "World"), cues.map { it.cues.single().text.toString() })
        // Duration is end minus start: 2.5 s minus 1 s gives 1 500 000 microseconds.
        assertEquals(1_500_000L, cues[0].durationUs)
    }
}
