/*
 * Robolectric tests that run PlaybackService end to end. A local HTTP server serves a playlist
 * whose only entry points back at itself, and a body that is not audio, so stream resolution and
 * playback errors can be checked without a network. Each test creates the service, drives it
 * through its session callback, and polls the main looper until the expected state appears.
 * Afterwards the service is destroyed and the server stopped. Further tests cover binding through
 * MediaBrowserConnection, audio focus loss and regain, playing a stored station by media id alone,
 * and switching between the local player and a cast session.
 */
package playback

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import app.dao.Radio as StoredRadio
import app.dao.Stream
import app.playback.network.CastMediaPlayer
import com.facebook.appevents.AppAccessor
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtilLight
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import media.MediaBrowserConnection
import media.PlaybackController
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
class PlaybackServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port; base and the playlist body both read the chosen
     * port back from the server address.
     */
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
    /**
     * The shadow AudioManager records focus requests and abandonments, which the focus test reads
     * back.
     */
    private val audio = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)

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

    /**
     * Polls for up to 5 seconds, advancing the main looper 20 ms at a time and sleeping so work on
     * other threads can finish. On timeout it returns without failing and leaves the following
     * assertion to report it.
     */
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
        // Once the media item is set, the service reports buffering, not playing.
        assertEquals(PlaybackStateCompat.STATE_BUFFERING, service.playbackState?.state)
    }

    @Test
    fun brokenStreamReportsLocalError() {
        val broken = station().apply { streams = listOf(RadioStream().apply { url = "$base/noise"; rank = 1 }) }
        val extras = Bundle().apply { putSerializable(PlaybackService.EXTRA_PLAYABLE, broken) }
        service.sessionCallback.onPlayFromMediaId("radio/7", extras)
        waitFor { service.playbackState?.state == PlaybackStateCompat.STATE_ERROR }
        assertEquals(PlaybackStateCompat.STATE_ERROR, service.playbackState?.state)
        // The error message marks the failure as LOCAL, as opposed to the REMOTE errors in the
        // cast test.
        assertTrue(service.playbackState!!.errorMessage.toString().contains("LOCAL"))
    }

    @Test
    fun unknownMediaIdReportsError() {
        // There are no extras and no stored station with id 404, so there is nothing to play; the
        // error state is already set when the call returns, without any waiting.
        service.sessionCallback.onPlayFromMediaId("radio/404", null)
        assertEquals(PlaybackStateCompat.STATE_ERROR, service.playbackState?.state)
    }

    @Test
    fun connectionHandsOverController() {
        val binder = service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        // Registers the service's own binder, so the bindService call made by
        // MediaBrowserConnection reaches this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java), binder)
        val connection = MediaBrowserConnection(app)
        var connected: PlaybackController? = null
        // The callback receives the PlaybackController once the connection is up.
        connection.registerCallback { connected = it }
        connection.connect()
        waitFor { connected != null }
        assertNotNull(connected)
        connection.disconnect()
    }

    @Test
    fun playingAsksForFocusAndALossPausesUntilItComesBack() {
        val station = Radio().apply { id = 7; streams = listOf(RadioStream().apply { url = "$base/station.pls" }) }
        service.sessionCallback.onPlayFromMediaId("radio/7", Bundle().apply { putSerializable(PlaybackService.EXTRA_PLAYABLE, station) })
        // The focus request is already made when the play call returns, before the stream has
        // loaded.
        val request = audio.lastAudioFocusRequest
        assertNotNull(request)
        waitFor { service.player.exoPlayer.playWhenReady }

        // A transient loss pauses playback and the state becomes paused; the gain that follows
        // resumes it.
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        waitFor { !service.player.exoPlayer.playWhenReady }
        assertEquals(PlaybackStateCompat.STATE_PAUSED, service.playbackState?.state)

        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        waitFor { service.player.exoPlayer.playWhenReady }
        assertTrue(service.player.exoPlayer.playWhenReady)

        service.sessionCallback.onStop()
        // Stopping abandons audio focus.
        assertNotNull(audio.lastAbandonedAudioFocusRequest)
    }

    @Test
    fun aStoredStationPlaysByItsMediaIdAlone() {
        // What a car host sends: the id of a row the browse tree showed, no playable.
        val session = AppAccessor.application().g()
        // The station and its stream are written straight to the database, so the service can only
        // find them by looking up id 8.
        session.radioDao.insertOrReplace(StoredRadio().apply { id = 8L; name = "Car FM"; imageUrl = "" })
        session.streamDao.insertOrReplace(Stream().apply { id = 80L; radio = 8L; url = "$base/station.pls"; rank = 1L })
        service.sessionCallback.onPlayFromMediaId("radio/8", null)
        waitFor { service.player.exoPlayer.currentMediaItem != null }
        assertEquals("$base/live", service.player.exoPlayer.currentMediaItem?.localConfiguration?.uri.toString())
        // Resolution did not fall into the error path that an unknown id takes.
        assertFalse(service.playbackState?.state == PlaybackStateCompat.STATE_ERROR)
    }

    @Test
    @Config(shadows = [NoPlayServices::class])
    fun aConnectedCastSessionPlaysOnCastUntilItEnds() {
        // The host's part: the framework's own session, as it reports one; no receiver is behind it here.
        val category = CastMediaControlIntent.categoryForCast(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
        // The session has no receiver behind it, so loading the stream on it ends in a REMOTE
        // error.
        val cast = CastSession(app, category, "session-1", CastOptions.Builder().build(), null, null)
        // Reporting a started session makes the service switch its backend to CastMediaPlayer.
        service.castSessions.onSessionStarted(cast, "session-1")

        service.sessionCallback.onPlayFromMediaId("radio/7", Bundle().apply { putSerializable(PlaybackService.EXTRA_PLAYABLE, station()) })
        waitFor { service.playbackState?.state == PlaybackStateCompat.STATE_ERROR }
        assertTrue(service.engine.backend is CastMediaPlayer)
        assertTrue(service.playbackState!!.errorMessage.toString().contains("REMOTE"))
        // While cast is active, the local player is given no media item.
        assertEquals(null, service.player.exoPlayer.currentMediaItem)

        // Ending the session switches the backend back to the local player, which then loads the
        // same stream.
        service.castSessions.onSessionEnded(cast, 0)
        assertTrue(service.engine.backend === service.player)
        assertEquals("$base/live", service.player.exoPlayer.currentMediaItem?.localConfiguration?.uri.toString())
    }
}

/** The host's part: a device without Play services, which the cast framework's own code asks first. */
@Implements(GooglePlayServicesUtilLight::class)
object NoPlayServices {
    /**
     * Static so it can stand in for the framework's static method; both arguments are ignored.
     */
    @JvmStatic
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ConnectionResult.SERVICE_MISSING
}
