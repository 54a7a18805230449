package playback

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import app.dao.Radio as StoredRadio
import app.dao.Stream
import com.facebook.appevents.i_2
import com.sun.net.httpserver.HttpServer
import media.PlaybackService
import model.Radio
import model.RadioStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class PlaybackFocusTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/station.pls") { ex ->
            val body = "[playlist]\nFile1=http://127.0.0.1:${address.port}/live\n".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val controller = Robolectric.buildService(PlaybackService::class.java).create()
    private val service = controller.get()
    private val audio = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)

    @After
    fun stop() {
        controller.destroy()
        server.stop(0)
    }

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun playingAsksForFocusAndALossPausesUntilItComesBack() {
        val station = Radio().apply { id = 7; streams = listOf(RadioStream().apply { url = "$base/station.pls" }) }
        service.sessionCallback.onPlayFromMediaId("radio/7", Bundle().apply { putSerializable(PlaybackService.EXTRA_PLAYABLE, station) })
        val request = audio.lastAudioFocusRequest
        assertNotNull(request)
        waitFor { service.player.exoPlayer.playWhenReady }

        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        waitFor { !service.player.exoPlayer.playWhenReady }
        assertEquals(PlaybackStateCompat.STATE_PAUSED, service.playbackState?.state)

        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        waitFor { service.player.exoPlayer.playWhenReady }
        assertTrue(service.player.exoPlayer.playWhenReady)

        service.sessionCallback.onStop()
        assertNotNull(audio.lastAbandonedAudioFocusRequest)
    }

    @Test
    fun aStoredStationPlaysByItsMediaIdAlone() {
        // What a car host sends: the id of a row the browse tree showed, no playable.
        val session = i_2.g().g()
        session.radioDao.insertOrReplace(StoredRadio().apply { id = 8L; name = "Car FM"; imageUrl = "" })
        session.streamDao.insertOrReplace(Stream().apply { id = 80L; radio = 8L; url = "$base/station.pls"; rank = 1L })
        service.sessionCallback.onPlayFromMediaId("radio/8", null)
        waitFor { service.player.exoPlayer.currentMediaItem != null }
        assertEquals("$base/live", service.player.exoPlayer.currentMediaItem?.localConfiguration?.uri.toString())
        assertFalse(service.playbackState?.state == PlaybackStateCompat.STATE_ERROR)
    }
}
