/*
 * Plays a stream through a cast player that has no cast session. It checks that the engine reports
 * one remote error event and that the player stays stopped. PlayerHolder carries the cast player's
 * reports back into the engine, and the engine's event listener turns each one into a "what extra
 * source" string.
 */
package app.playback.network

import app.engine.PlayerEngine
import app.session.PlayerHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CastMediaPlayerTest {
    @Test
    fun playingWithoutACastSessionReportsARemoteError() {
        val cast = CastMediaPlayer(RuntimeEnvironment.getApplication())
        val engine = PlayerEngine(cast)
        val events = ArrayList<String>()
        engine.eventListener = PlayerEngine.EventListener { what, extra, source -> events.add("$what $extra $source") }
        cast.listener = PlayerHolder(engine)

        engine.play("http://127.0.0.1/stream.mp3", "Radio One", "News", "http://127.0.0.1/logo.png", true)

        assertEquals(listOf("0 0 REMOTE"), events)
        assertFalse(cast.isPlaying())
        // With nothing playing, the position comes back as -1.
        assertEquals(-1L, cast.getCurrentPosition())
    }
}
