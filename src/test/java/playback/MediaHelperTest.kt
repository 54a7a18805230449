/*
 * Robolectric tests for MediaHelper. They cover reading the notification widget layout from remote
 * config, moving pipeline tasks through a Bundle, cutting repeated stack-trace cycles, and
 * scheduling a timeout. The config defaults are reset to empty after each test, so one test's JSON
 * does not reach the next.
 */
package playback

import android.os.Bundle
import app.util2.PipelineTask
import app.util2.TaskSchedule
import common.MediaHelper
import notifwidget.FavoriteSort
import notifwidget.IdSort
import notifwidget.RecentSort
import notifwidget.RecommendedSort
import notifwidget.TopSort
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remoteconfig.RemoteConfig

@RunWith(RobolectricTestRunner::class)
class MediaHelperTest {
    @After
    fun clearConfig() = RemoteConfig.getInstance().setDefaults(emptyMap())

    @Test
    fun widgetSlotsComeFromRemoteConfig() {
        RemoteConfig.getInstance().setDefaults(mapOf("NOTIF_WIDGET_ITEMS" to
            """{"schedule_delay": 30, "pos_1": "recent, 42, x", "pos_2": "favorite", "pos_3": 7, "pos_4": "recommended"}"""))
        val config = MediaHelper.loadNotificationWidgetConfig()
        assertEquals(30, config.scheduleDelay)
        // "recent, 42, x" maps to RecentSort, IdSort(42), TopSort, so the spaces after the commas
        // do not matter; the plain number 7 becomes IdSort(7).
        assertEquals(listOf(listOf(RecentSort, IdSort(42), TopSort), listOf(FavoriteSort), listOf(IdSort(7)), listOf(RecommendedSort)), config.positions)
    }

    @Test
    fun badFieldKeepsTopSortOthersStillRead() {
        RemoteConfig.getInstance().setDefaults(mapOf("NOTIF_WIDGET_ITEMS" to """{"pos_1": "favorite"}"""))
        val config = MediaHelper.loadNotificationWidgetConfig()
        // With no schedule_delay the delay is -1, and each position missing from the JSON defaults
        // to a single TopSort.
        assertEquals(-1, config.scheduleDelay)
        assertEquals(listOf(listOf(FavoriteSort), listOf(TopSort), listOf(TopSort), listOf(TopSort)), config.positions)
    }

    @Test
    fun pipelineTaskSurvivesBundleRoundTrip() {
        val task = PipelineTask(12L, "daily_speed_test", TaskSchedule(1000L, 86_400_000L, 5, 1234L, 5678L, 2))
        val bundle = MediaHelper(21).toMap(task) as Bundle
        assertEquals(task, MediaHelper(21).fromBundle(bundle))
        // An empty Bundle gives id 0, an empty name and the default schedule.
        assertEquals(PipelineTask(0L, "", TaskSchedule.DEFAULT), MediaHelper(21).fromBundle(Bundle()))
    }

    @Test
    fun repeatedStackCyclesAreCutToTen() {
        val a = StackTraceElement("A", "a", "A.kt", 1)
        val b = StackTraceElement("B", "b", "B.kt", 2)
        // 30 frames alternating between A and B, which is one two-frame cycle repeated 15 times.
        val trace = Array(30) { if (it % 2 == 0) a else b }
        // Ten repetitions of the two-frame cycle are kept, so 20 frames remain.
        assertEquals(20, MediaHelper(0).d(trace).size)
    }

    @Test
    fun scheduledTimeoutFiresOnTheWatchdog() {
        val fired = java.util.concurrent.CountDownLatch(1)
        val node = Ue.TimeoutNode().apply { onTimeout = Runnable { fired.countDown() } }
        MediaHelper.scheduleTimeout(node, 10_000_000L, false)
        // Waits up to 5 seconds for the node's onTimeout to run.
        assertEquals(true, fired.await(5, java.util.concurrent.TimeUnit.SECONDS))
    }
}
