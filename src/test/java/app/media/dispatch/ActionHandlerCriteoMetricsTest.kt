/*
 * Checks that ActionHandler, built with a context, keeps one file per impression id in the
 * directory that context.getDir returns for the metrics name. It also checks that the handler
 * lists only regular files from that directory. Each call to getDir resolves to the same folder,
 * so the files written in a test are the ones listed back.
 */
package app.media.dispatch

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ActionHandlerCriteoMetricsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val metrics = ActionHandler(context, null, null, 0)

    @Test
    fun metricFileIsNamedAfterItsImpressionInTheMetricsDirectory() {
        val file = metrics.getMetricsFile("impression-42")

        assertEquals(File(context.getDir("criteo_metrics", 0), "impression-42"), file)
    }

    @Test
    fun listingHasTheStoredMetricsButNoFolders() {
        // The first listing must be empty, so the directory has to start with no files.
        assertEquals(emptyList<File>(), metrics.listMetricsFiles())
        metrics.getMetricsFile("a").writeText("{}")
        metrics.getMetricsFile("b").writeText("{}")
        // A folder inside the directory must not appear in the listing.
        File(context.getDir("criteo_metrics", 0), "pending").mkdir()

        assertEquals(listOf("a", "b"), metrics.listMetricsFiles().map { it.name }.sorted())
    }

    @Test
    fun anImpressionIdCannotLeaveTheMetricsDirectory() {
        // An id containing .. still yields a file whose parent is the metrics directory itself.
        val file = metrics.getMetricsFile("../shared_prefs/x")

        assertEquals(context.getDir("criteo_metrics", 0), file.parentFile)
    }
}
