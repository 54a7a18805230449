/*
 * Tests WorldPlayablesFragment in a bare FragmentActivity with the screens theme. The start helper
 * binds a PlaybackService through the shared helper, keeps it for the play test and adds the
 * fragment at once. The post helper waits for the view model's own first value, then writes the
 * test's value into its state live data and idles the main looper so the fragment shows it. The
 * tests check that a success puts the stations after a header row and hides the progress bar, and
 * that a database error shows its message. A third test checks that tapping a station makes the
 * service's player load that station's stream from a stub server.
 */
package com.tordato.beldanex.screens.world

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.ui.state.ErrorResult
import app.ui.state.ErrorType
import app.ui.state.SuccessResult
import com.tordato.beldanex.R
import model.Radio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import com.tordato.beldanex.screens.ForwardingMediaController
import model.RadioStream
import media.PlaybackService
import stubserver.BackendStubServer
@RunWith(RobolectricTestRunner::class)
class WorldPlayablesFragmentTest {

    /**
     * Set by start on each call; the play test hands it to ForwardingMediaController and reads the
     * player from it.
     */
    private lateinit var service: PlaybackService

    private fun start(): WorldPlayablesFragment {
        service = com.tordato.beldanex.screens.bindPlaybackService()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The theme is set before the fragment is added, so the fragment's views inflate with it.
        activity.setTheme(R.style.Theme_BeldaNex_Screens)
        val fragment = WorldPlayablesFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Suppress("UNCHECKED_CAST")
    private fun post(fragment: WorldPlayablesFragment, value: Any) {
        // The state is exposed as LiveData; the unchecked cast lets the test write values of any
        // type into it.
        val state = fragment.playablesViewModel.state as MutableLiveData<Any>
        // The view model starts its own load when created; let it publish first, so that it cannot
        // replace the value posted here.
        val deadline = System.currentTimeMillis() + 10_000
        while (state.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Written with value on the test's thread, so the view model's first publish cannot land
        // after it; idling then runs any work the update posts.
        state.value = value
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun loadedStationsFollowTheHeaderRow() {
        val fragment = start()
        // Two stations, with ids 1 and 2 and no other fields set.
        val stations = listOf(Radio().also { it.id = 1 }, Radio().also { it.id = 2 })
        post(fragment, SuccessResult(stations))
        val list = fragment.requireView().requireViewById<RecyclerView>(R.id.rv_world_playables)
        // The header row, then the two stations (and any filler cells that complete their row).
        assertTrue(list.adapter!!.itemCount >= 3)
        // getItem is indexed from the first station, not from the header row that holds adapter
        // position 0.
        assertEquals(stations[0], fragment.adapter!!.getItem(0))
        assertEquals(View.GONE, fragment.requireView().requireViewById<View>(R.id.pb_podcasts).visibility)
    }

    @Test
    fun failedLoadShowsItsReason() {
        val fragment = start()
        // A DATABASE_CRASH error is expected to show the world_error_database text.
        post(fragment, ErrorResult(ErrorType.DATABASE_CRASH))
        val message = fragment.requireView().requireViewById<TextView>(R.id.tv_podcasts_message)
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals(fragment.getString(R.string.world_error_database), message.text.toString())
    }

    @Test
    fun aTappedStationPlays() {
        // A server of its own, closed by use when the block ends, so the stream URL below points
        // at something reachable.
        BackendStubServer.start().use { server ->
            val fragment = start()
            ForwardingMediaController.service = service
            val stream = server.baseUrl() + "stream/1000"
            // A single stream of rank 1 pointing at the stub server; the assertion expects exactly
            // this URL to reach the player.
            val station = Radio().also { it.id = 1000; it.details.name = "Sol FM"; it.streams = listOf(RadioStream().apply { url = stream; rank = 1 }) }
            post(fragment, SuccessResult(listOf(station)))
            val list = fragment.requireView().requireViewById<RecyclerView>(R.id.rv_world_playables)
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            // One deadline covers both waits, so they share ten seconds in all.
            val deadline = System.currentTimeMillis() + 10_000
            // The tap waits until the fragment's media browser connection has a controller.
            while (fragment.mediaBrowserConnection.controller == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            // Position 1 is the station, since position 0 is the header row.
            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            while (service.player.exoPlayer.currentMediaItem == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals(stream, service.player.exoPlayer.currentMediaItem?.localConfiguration?.uri.toString())
            // Stops playback through the session callback before the block closes the server.
            service.sessionCallback.onStop()
        }
    }
}
