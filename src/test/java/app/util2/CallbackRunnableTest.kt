/*
 * Checks which thread a CallbackRunnable's callback runs on. In mode 0, posted through a
 * main-looper Handler, it runs on that handler's thread. In mode 1, run from a worker thread, the
 * callback still ends up on the main thread. Idling the main looper executes the queued work
 * before the recorded thread is compared.
 */
package app.util2

import android.os.Handler
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CallbackRunnableTest {
    @Test
    fun postedInlineCallbackRunsOnHandlerThread() {
        // As TaggedHolder.postOnHandler does: mode 0 posted to a Handler.
        val ran = mutableListOf<Thread>()
        // The callback records the thread it ran on, so the list holds exactly one thread when it
        // ran once.
        Handler(Looper.getMainLooper()).post(CallbackRunnable({ ran += Thread.currentThread() }, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Looper.getMainLooper().thread), ran)
    }

    @Test
    fun modeOneFromBackgroundHopsToMainThread() {
        val ran = mutableListOf<Thread>()
        val worker = Thread { CallbackRunnable({ ran += Thread.currentThread() }, 1).run() }
        // join ensures the worker's run has returned before the main looper is idled to execute
        // what it queued.
        worker.start(); worker.join()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Looper.getMainLooper().thread), ran)
    }
}
