/*
 * Builds a cue list from three CueEntry values and checks what a player would ask of it: the cues
 * active at a time, and the sorted event times. Cues given line -3.4028235E38f, which is negative
 * Float.MAX_VALUE, are treated as unpositioned and get stacked line numbers.
 */
package app.media.dispatch

import C0.b_2
import captions.CueEntry
import org.junit.Assert.assertEquals
import org.junit.Test

/** Kind 4: the WebVTT cue list, built from the decoder's cue entries and asked by the player. */
class ActionHandlerCueListTest {
    /**
     * Only text and line vary between entries; every other argument to b_2 is the same for all
     * three.
     */
    private fun cue(text: String, line: Float) = b_2(
        text, null, null, null, line, 0, 0, 0.5f, 1, Int.MIN_VALUE, -3.4028235E38f, 1f,
        -3.4028235E38f, false, -16777216, Int.MIN_VALUE, 0f,
    )

    private val subtitle = ActionHandler(
        arrayListOf(
            CueEntry(cue("top", 0.1f), 0L, 2_000_000L),
            CueEntry(cue("later", -3.4028235E38f), 1_000_000L, 3_000_000L),
            CueEntry(cue("earlier", -3.4028235E38f), 500_000L, 3_000_000L),
        )
    )

    @Test
    fun activeCuesKeepTheirLineAndUnpositionedOnesStackUpByStartTime() {
        // At 1.5 s all three cues are active. top keeps its line of 0.1. The unpositioned cues
        // follow in start order: earlier, starting at 0.5 s, gets line -1, and later, starting at
        // 1.0 s, gets line -2 with lineType 1.
        val cues = subtitle.getCues(1_500_000L)
        assertEquals(listOf("top", "earlier", "later"), cues.map { it.text.toString() })
        assertEquals(listOf(0.1f, -1f, -2f), cues.map { it.line })
        assertEquals(1, cues[2].lineType)
        // an end time is exclusive
        assertEquals(listOf("earlier", "later"), subtitle.getCues(2_000_000L).map { it.text.toString() })
    }

    @Test
    fun nextEventTimeIsTheFirstAfterTheGivenTimeOrMinusOnePastTheEnd() {
        // The start and end times give six event times, duplicates kept. In microseconds they are
        // 0, 0.5 M, 1 M, 2 M, 3 M and 3 M.
        assertEquals(6, subtitle.getEventTimeCount())
        assertEquals(0, subtitle.getNextEventTimeIndex(-1L))
        // The next event after 1 s is at index 3, which is top's end at 2 s. Nothing follows 3 s,
        // so the answer there is -1.
        assertEquals(3, subtitle.getNextEventTimeIndex(1_000_000L))
        assertEquals(2_000_000L, subtitle.getEventTime(3))
        assertEquals(-1, subtitle.getNextEventTimeIndex(3_000_000L))
    }

    @Test(expected = IllegalArgumentException::class)
    fun eventTimeIndexPastTheEndIsRefused() {
        subtitle.getEventTime(6)
    }
}
