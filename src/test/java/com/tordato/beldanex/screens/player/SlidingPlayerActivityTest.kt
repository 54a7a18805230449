/*
 * Robolectric test that the sliding player shows the station being played. A local HTTP server
 * serves a playlist whose entry points back at itself. The playback service is created directly,
 * and its binder is registered with the shadow application so the activity's bind reaches it.
 * Playback starts through the session callback before the activity is built. The shadow controller
 * ignores session metadata, so the test pushes the title into the framework controller and waits
 * for the views to follow.
 */
package com.tordato.beldanex.screens.player

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.media.MediaMetadata
import android.media.session.MediaController
import android.widget.ImageButton
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import com.squareup.picasso.Picasso
import com.sun.net.httpserver.HttpServer
import com.tordato.beldanex.R
import media.PlaybackService
import model.Radio
import model.RadioStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class SlidingPlayerActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port. The handler answers /station.pls with a one-entry
     * playlist whose File1 is this server's /live path, built from address.port on each request.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/station.pls") { ex ->
            val body = "[playlist]\nFile1=http://127.0.0.1:${address.port}/live\n".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    /**
     * Created with the test instance and destroyed in stop() together with the HTTP server.
     */
    private val serviceController = Robolectric.buildService(PlaybackService::class.java).create()

    @After
    fun stop() {
        serviceController.destroy()
        server.stop(0)
    }

    /**
     * Drains the main looper and sleeps 20 ms per pass for at most 5 s. It returns on timeout
     * without failing.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun showsTheCurrentStationAsPlaying() {
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
        val service = serviceController.get()
        // The binder the service returns for a media browser bind intent is what the activity gets
        // when it binds PlaybackService.
        val binder = service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java), binder)
        val station = Radio().apply {
            id = 7
            details.name = "Test FM"
            streams = listOf(RadioStream().apply { url = "http://127.0.0.1:${server.address.port}/station.pls"; rank = 1 })
        }
        // The station object travels in the extras under EXTRA_PLAYABLE, next to its media id
        // radio/7.
        service.sessionCallback.onPlayFromMediaId("radio/7", Bundle().apply { putSerializable(PlaybackService.EXTRA_PLAYABLE, station) })

        val activity = Robolectric.buildActivity(SlidingPlayerActivity::class.java).setup().get()
        val title = activity.findViewById<TextView>(R.id.player_title)!!
        val playPause = activity.findViewById<ImageButton>(R.id.player_play_pause)!!
        // Robolectric's media controller does not read the session's metadata: hand it over.
        val connection = activity.connection
        waitFor { connection.controller != null }
        val framework = connection.controller!!.mediaController.mediaController as MediaController
        val metadata = MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Test FM").build()
        shadowOf(framework).setMetadata(metadata)
        shadowOf(framework).executeOnMetadataChanged(metadata)
        waitFor { title.text == "Test FM" }
        assertEquals("Test FM", title.text)
        // A content description holding the pause string means the button is offering pause, i.e.
        // the activity sees playback as running.
        assertEquals(activity.getString(R.string.player_pause), playPause.contentDescription)
        assertEquals(true, playPause.isEnabled)
    }
}
