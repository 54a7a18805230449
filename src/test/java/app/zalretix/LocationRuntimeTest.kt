/*
 * Checks that a LocationRuntime keeps a block's GeoTruthException inside its own scope. The failed
 * Deferred ends cancelled, runBlocking is not cancelled, and a later block on the same runtime
 * still returns its value. `block` wraps a plain lambda as the two-argument function that the
 * runtime's async entry takes, ignoring both arguments.
 */
package app.zalretix

import de.geo.truth.GeoTruthException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LocationRuntimeTest {
    /**
     * Both arguments are ignored; the result or the exception of `body` becomes the block's
     * outcome.
     */
    private fun block(body: () -> Any?) = object : (Any?, Any?) -> Any? {
        override fun invoke(scope: Any?, continuation: Any?): Any? = body()
    }

    @Test
    fun sdkFailureStaysInsideRuntimeScopeAndLaterWorkStillRuns() = runBlocking {
        // The runtime as the SDK's default settings build it.
        val runtime = DefaultRuntime.DEFAULT_RUNTIME.value as LocationRuntime

        val failed = LocationRuntime.`async$default`(runtime, block { throw GeoTruthException("no fix") })
        failed.join()
        // The exception cancels only this Deferred; join returns normally instead of rethrowing.
        assertTrue(failed.isCancelled)

        // Work submitted after the failure still completes, so the runtime's scope survived.
        val next = LocationRuntime.`async$default`(runtime, block { "fix" })
        assertEquals("fix", next.await())
    }
}
