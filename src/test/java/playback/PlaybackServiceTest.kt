package playback

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import com.sun.net.httpserver.HttpServer
import media.MediaBrowserConnection
import media.PlaybackController
import media.PlaybackService
import model.Radio
import model.RadioStream
import org.junit.After
import org.junit.Assert.assertEquals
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
class PlaybackServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/station.pls") { ex ->
            val body = "[playlist]\nFile1=http://127.0.0.1:${address.port}/live\n".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        createContext("/noise") { ex ->
            val body = "not audio at all".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val controller = Robolectric.buildService(PlaybackService::class.java).create()
    private val service = controller.get()

    @After
    fun stop() {
        controller.destroy()
        server.stop(0)
    }

    private fun station() = Radio().apply {
        id = 7
        details.name = "Test FM"
        streams = listOf(RadioStream().apply { url = "$base/station.pls"; rank = 1 })
    }

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun playsStationStreamFromItsPlaylist() {
        val extras = Bundle().apply { putSerializable(PlaybackService.EXTRA_PLAYABLE, station()) }
        service.sessionCallback.onPlayFromMediaId("radio/7", extras)
        waitFor { service.player.exoPlayer.currentMediaItem != null }
        assertEquals("$base/live", service.player.exoPlayer.currentMediaItem?.localConfiguration?.uri.toString())
        assertEquals(PlaybackStateCompat.STATE_BUFFERING, service.playbackState?.state)
    }

    @Test
    fun brokenStreamReportsLocalError() {
        val broken = station().apply { streams = listOf(RadioStream().apply { url = "$base/noise"; rank = 1 }) }
        val extras = Bundle().apply { putSerializable(PlaybackService.EXTRA_PLAYABLE, broken) }
        service.sessionCallback.onPlayFromMediaId("radio/7", extras)
        waitFor { service.playbackState?.state == PlaybackStateCompat.STATE_ERROR }
        assertEquals(PlaybackStateCompat.STATE_ERROR, service.playbackState?.state)
        assertTrue(service.playbackState!!.errorMessage.toString().contains("LOCAL"))
    }

    @Test
    fun unknownMediaIdReportsError() {
        service.sessionCallback.onPlayFromMediaId("radio/404", null)
        assertEquals(PlaybackStateCompat.STATE_ERROR, service.playbackState?.state)
    }

    @Test
    fun connectionHandsOverController() {
        val binder = service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java), binder)
        val connection = MediaBrowserConnection(app)
        var connected: PlaybackController? = null
        connection.registerCallback { connected = it }
        connection.connect()
        waitFor { connected != null }
        assertNotNull(connected)
        connection.disconnect()
    }
}
