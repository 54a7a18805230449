/*
 * Tests BaseDataSource through Source, a subclass that hands the Player interface to a reflection
 * proxy and records its callbacks. Each test picks a type code and a data object: a command
 * executor over SdkServices, a trigger source bound to a TaskScheduler, a VAST element reader, a
 * player-state reader, and an observer set. Source writes entry keys, stop, active and inactive
 * into events, and finished commands into finished, and the asserts read these lists.
 */
package app.data

import android.os.Bundle
import app.model.Entry
import app.util2.ExecutionType
import app.util2.Schedule
import app.util2.SdkServices
import app.util2.TaskScheduler
import app.util2.Trigger
import com.google.android.exoplayer2.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.InputStream
import java.lang.reflect.Proxy
import java.util.Collections
import java.util.IdentityHashMap
import javax.xml.parsers.DocumentBuilderFactory

@RunWith(RobolectricTestRunner::class)
class BaseDataSourceTest {

    /** A player answering from a map of getter names; other calls return nothing. */
    private fun player(values: Map<String, Any>): Player =
        Proxy.newProxyInstance(Player::class.java.classLoader, arrayOf(Player::class.java)) { _, method, _ -> values[method.name] } as Player

    /**
     * The remaining overrides return fixed answers, so only the base class logic under test
     * affects the results.
     */
    private class Source(data: Any?, type: Int, player: Player, private val trigger: String = "") : BaseDataSource(data, type), Player by player {
        val finished = ArrayList<BaseDataSource>()
        val events = ArrayList<String>()
        override fun consume(entry: Entry) { events.add(entry.key) }
        override fun stopSource() { events.add("stop") }
        override fun load() {}
        override fun getSourceName() = "test"
        override fun openStream(): InputStream? = null
        override fun getTrigger() = Trigger(trigger)
        override fun getTriggerTypes(): List<*> = listOf(trigger)
        override fun onActive() { events.add("active") }
        override fun onInactive() { events.add("inactive") }
        override fun isReady() = true
        override fun moveTo(index: Int, position: Long) {}
        override fun reschedule(schedule: Schedule, attempt: Int, delay: Long) = schedule
        override fun onCommandFinished(command: BaseDataSource) { finished.add(command) }
    }

    /**
     * This proxy returns null for every call, so it is used only where the test does not read
     * player state.
     */
    private val idle = player(emptyMap())

    @Test
    fun commandsRunOnTheSdkAndReportTheirEnd() {
        // Tasks run at once on the calling thread, so each effect is visible as soon as
        // executeCommand returns.
        val settings = SdkServices { it.run() }
        val executor = Source(settings, 8, idle)
        val missing = Source(Bundle(), 0, idle)
        // A bundle without API_KEY marks the key as missing.
        executor.executeCommand(ExecutionType.INITIALISE_SDK, missing)
        assertTrue(settings.missingApiKey)
        val start = Source(Bundle().apply { putString("API_KEY", "key-1") }, 0, idle)
        executor.executeCommand(ExecutionType.INITIALISE_SDK, start)
        executor.executeCommand(ExecutionType.CONSENT_UPDATED, Source(Bundle().apply { putBoolean("CONSENT_GIVEN", true) }, 0, idle))
        executor.executeCommand(ExecutionType.START_MONITORING, Source(Bundle(), 0, idle))
        assertEquals("key-1", settings.apiKey)
        assertTrue(settings.monitoring)
        // All four commands report back through onCommandFinished, including the one whose key was
        // missing.
        assertEquals(4, executor.finished.size)
    }

    @Test
    fun updatedSourceRunsTheTasksWaitingForItsTrigger() {
        val scheduler = TaskScheduler()
        var runs = 0
        // The task waits for the screen_on trigger, which matches the trigger type given to the
        // source below.
        scheduler.waitFor("screen_on") { runs++ }
        val source = Source(null, 0, idle, "screen_on")
        source.setListener(scheduler)
        source.notifyUpdated()
        source.refresh()
        // After notifyUpdated and refresh, the waiting task has run exactly once.
        assertEquals(1, runs)
    }

    @Test
    fun vastTrackersAndCreativesAreRead() {
        val xml = """<InLine><Error><![CDATA[http://t/err]]></Error><Error> </Error><Impression>http://t/imp</Impression>
            <Creatives><Creative><Linear><Duration>00:00:15</Duration><MediaFiles><MediaFile>http://m/a.mp4</MediaFile></MediaFiles></Linear></Creative>
            <Creative><CompanionAds><Companion width="300" height="250"><StaticResource>http://m/c.png</StaticResource></Companion></CompanionAds></Creative></Creatives></InLine>"""
        val ad = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml.byteInputStream()).documentElement
        val source = Source(ad, 0, idle)
        // The CDATA error URL is kept and the blank Error element is dropped.
        assertEquals(listOf("http://t/err"), source.getErrorTrackers().map { it.url })
        assertEquals(listOf("http://t/imp"), source.getImpressionTrackers().map { it.url })
        // The linear creative's media file and the companion's width come from their own Creative
        // elements.
        assertEquals(listOf("http://m/a.mp4"), source.getLinearCreatives().single().mediaFiles)
        assertEquals(300, source.getCompanionAds().single().width)
    }

    @Test
    fun bufferedShareAndPlayingStateComeFromThePlayer() {
        val playing = player(mapOf("getBufferedPosition" to 3000L, "getDuration" to 12000L, "getPlaybackState" to 3,
            "getPlayWhenReady" to true, "getPlaybackSuppressionReason" to 0))
        val source = Source(null, 12, playing)
        // The buffered share is 3000 of 12000 ms, which is 25 percent.
        assertEquals(25, source.bufferedPercent())
        // Playback state 3 with play-when-ready on and suppression reason 0 counts as playing.
        assertTrue(source.isPlayingNow())
    }

    @Test
    fun observersSwitchTheSourceOnAndOff() {
        // The set compares observers by identity, so the two separate Any() objects count as two
        // observers.
        val source = Source(Collections.newSetFromMap(IdentityHashMap<Any?, Boolean>()), 11, idle)
        val first = Any()
        source.updateObserver(first, true)
        source.updateObserver(Any(), true)
        source.updateObserver(first, false)
        source.updateObserver(first, false)
        // Only the first observer makes the source active. Removing it while the second remains
        // does not make it inactive, and removing it a second time has no effect.
        assertEquals(listOf("active"), source.events)
    }
}
