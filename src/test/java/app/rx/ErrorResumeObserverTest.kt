/*
 * Checks that ErrorResumeObserver, on an error, switches to the source its mapper returns. Also
 * checks that a failing mapper sends both errors downstream together. Recorder keeps every value,
 * completion and error in the order they arrive.
 */
package app.rx

import id.l
import id.o_2
import io.reactivex.exceptions.CompositeException
import kd.b_2
import kd.c_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ErrorResumeObserverTest {

    private class Recorder : o_2 {
        val events = ArrayList<Any?>()
        override fun a(d: b_2) = Unit
        override fun b(t: Any?) { events.add(t) }
        override fun onComplete() { events.add("complete") }
        override fun onError(t: Throwable) { events.add(t) }
    }

    /**
     * Builds a source whose d first calls a with c_2(2), then b with each value, then onComplete.
     */
    private fun just(vararg values: Any?) = object : l {
        override fun d(observer: o_2) {
            observer.a(c_2(2))
            values.forEach { observer.b(it) }
            observer.onComplete()
        }
    }

    @Test
    fun anErrorResumesWithTheMappedSource() {
        val downstream = Recorder()
        val observer = ErrorResumeObserver(downstream, md.d_2 { just("fallback") })
        observer.b("first")
        observer.onError(IllegalStateException("boom"))
        // The original error never reaches downstream, and the fallback's value and completion
        // follow the first value.
        assertEquals(listOf("first", "fallback", "complete"), downstream.events)
    }

    @Test
    fun aFailingMapperSendsBothErrorsDownstream() {
        val downstream = Recorder()
        val observer = ErrorResumeObserver(downstream, md.d_2 { throw IllegalArgumentException("mapper") })
        observer.onError(IllegalStateException("boom"))
        val error = downstream.events.single() as CompositeException
        assertEquals(2, error.exceptions.size)
        // The mapper's exception is the second of the two.
        assertTrue(error.exceptions[1] is IllegalArgumentException)
    }
}
