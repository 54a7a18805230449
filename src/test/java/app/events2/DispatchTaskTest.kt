/*
 * Covers three separate behaviours. DispatchTask with code 4 runs over an ICY stream whose
 * duration is known. ExperimentTracker registers an experiment with an executor that runs tasks at
 * once. TaskQueue keeps going after a failing task, and DispatchTask with code 6 passes a
 * runnable's failure on to its caller.
 */
package app.events2

import abt.ExperimentRegistry
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.metadata.icy.IcyHeaders
import inapp.ExperimentTracker
import media.StreamPeriod
import messaging.ExperimentData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tasks.TaskQueue

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    @Test
    fun icyStreamTurnsUnseekableButKeepsItsDuration() {
        val reported = ArrayList<Triple<Long, Boolean, Boolean>>()
        var prepares = 0
        val period = StreamPeriod({ d, s, l -> reported.add(Triple(d, s, l)) }) { prepares++ }
        period.icyHeaders = IcyHeaders(128000, "genre", "name", "url", false, 16000)
        val seekable = object : SeekMap {
            override fun isSeekable() = true
            override fun getDurationUs() = 5_000_000L
            override fun getSeekPoints(timeUs: Long) = SeekMap.SeekPoints(androidx.media3.extractor.SeekPoint.START)
        }

        DispatchTask(4, period, seekable).run()
        DispatchTask(4, period, seekable).run()

        // The stored seek info is unseekable, even though the extractor's map says it can seek.
        assertFalse(period.seekInfo!!.isSeekable)
        // Each report carries the extractor's 5,000,000 us duration, seekable as true and live as
        // false, because the duration is known.
        assertEquals(listOf(Triple(5_000_000L, true, false), Triple(5_000_000L, true, false)), reported)
        // The second run does not prepare again.
        assertEquals(1, prepares)
        assertEquals(1, period.dataType)
    }

    @Test
    fun experimentIsRegisteredWithoutItsTriggerEvent() {
        val logged = ArrayList<String>()
        val registry = ExperimentRegistry { logged.add(it.triggerEvent) }
        ExperimentTracker(registry) { it.run() }.updateExperiment(ExperimentData("exp", "v1", "open", 1000L, 50L, 60L))

        // The data carries the trigger event "open", but the registry logs an empty trigger event.
        assertEquals(listOf(""), logged)
        assertEquals("v1", registry.active.single().variantId)
        // Without analytics the experiment is only logged as not set.
        ExperimentTracker(ExperimentRegistry(null)) { it.run() }.updateExperiment(ExperimentData("exp", "v1", "open", 1000L, 50L, 60L))
    }

    @Test
    fun failingTaskDoesNotStallTheQueue() {
        val ran = ArrayList<String>()
        // The runner catches each task's failure, so the first task's exception does not stop the
        // second.
        val queue = TaskQueue { task -> runCatching { task.run() } }
        queue.execute { throw IllegalStateException("boom") }
        queue.execute { ran.add("second") }

        assertEquals(listOf("second"), ran)
        // The runnable's error still reaches the caller of run.
        assertTrue(runCatching { DispatchTask(6, queue, Runnable { error("again") }).run() }.isFailure)
    }
}
