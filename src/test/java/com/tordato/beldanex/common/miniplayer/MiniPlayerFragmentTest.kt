/*
 * Drives the mini player bar inside MainActivity, with a stub backend and a bound playback
 * service. One test shows a station picked earlier, then replaces it with metadata pushed through
 * the shadow media controller. A second plays a stub stream and toggles pause and play with the
 * bar's button. A third opens the premium offer and finds that buying fails because billing never
 * connects, which leaves ads allowed. Shared singletons are set before each test and restored
 * afterwards.
 */
package com.tordato.beldanex.common.miniplayer

import android.media.MediaMetadata
import android.media.session.MediaController
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ads3.AdManager
import app.dispatch2.MediaParser
import com.airbnb.lottie.LottieTask
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.squareup.picasso.Picasso
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.ForwardingMediaController
import com.tordato.beldanex.screens.bindPlaybackService
import com.tordato.beldanex.screens.waitFor
import com.tordato.beldanex.screens.main.MainActivity
import miniplayerviews.MiniPlayerView
import premium.PremiumDialog
import android.os.Bundle
import media.PlaybackService
import model.Radio
import model.RadioStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.BackendStubServer
import java.util.concurrent.Executor

import android.support.v4.media.session.PlaybackStateCompat
@RunWith(RobolectricTestRunner::class)
class MiniPlayerFragmentTest {
    /**
     * The original executor is kept so tearDown can restore it, because LottieTask.EXECUTOR is
     * static and would otherwise stay replaced for later tests.
     */
    private val lottieExecutor = LottieTask.EXECUTOR

    /**
     * A new server is started per test instance and closed in tearDown.
     */
    private val server = BackendStubServer.start()

    @Before
    fun setUp() {
        // The main screen's first tab reads the backend: the stub serves it.
        ApiSettings.baseUrl = server.baseUrl()
        // Lottie reads its animations on its own threads: here they are read in place, so none outlives the test.
        LottieTask.EXECUTOR = Executor { it.run() }
        // Picasso refuses to set a singleton when one already exists, for example from an earlier
        // test in the same process, hence runCatching.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(RuntimeEnvironment.getApplication()).build()) }
        // The playback service is bound before any activity is built in these tests.
        bindPlaybackService()
    }

    @After
    fun tearDown() {
        LottieTask.EXECUTOR = lottieExecutor
        // selectedItem is process-wide, so clearing it keeps a picked station from carrying over
        // into the next test.
        MediaParser.getInstance().selectedItem.value = null
        server.close()
    }

    @Test
    fun showsThePickedStationThenWhatPlays() {
        // A station picked earlier: the bar shows it as soon as the player service answers.
        MediaParser.getInstance().selectedItem.value = Radio().apply { id = 6; details.name = "First FM" }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.main_mini_player) as MiniPlayerFragment
        val bar = fragment.view as MiniPlayerView
        // The media controller connects asynchronously, so the test waits for both the controller
        // and the visible bar before checking the title and play icon.
        waitFor { fragment.getMediaController() != null && bar.visibility == View.VISIBLE }
        assertEquals("First FM", bar.tvTitle.text.toString())
        // Before anything plays, the play button shows the play selector drawable.
        assertEquals(R.drawable.ic_player_play_selector, shadowOf(bar.ibIconPlay.drawable).createdFromResId)

        // The service plays a station. Robolectric's media controller does not read the session: hand it over.
        val framework = fragment.getMediaController()!!.mediaController.mediaController as MediaController
        // The metadata carries the media id, display title, subtitle and an empty icon URI.
        val metadata = MediaMetadata.Builder()
            .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, "radio/7")
            .putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, "Test FM")
            .putString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, "Only tests")
            .putString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI, "")
            .build()
        // setMetadata makes later reads from the controller return this metadata.
        // executeOnMetadataChanged then delivers it to the registered callbacks that update the
        // bar.
        shadowOf(framework).setMetadata(metadata)
        shadowOf(framework).executeOnMetadataChanged(metadata)
        waitFor { bar.tvTitle.text.toString() == "Test FM" }

        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals("Test FM", bar.tvTitle.text.toString())
        assertEquals("Only tests", bar.tvSubtitle.text.toString())
        // Not among the favourites: the plain heart.
        assertEquals(R.drawable.ic_player_fav, shadowOf(bar.ibIconFav.drawable).createdFromResId)
    }

    @Test
    fun playButtonPausesWhatPlaysAndResumesIt() {
        // The bound service is kept so its playback state and player can be read directly, and it
        // is handed to ForwardingMediaController before the activity is built.
        val service = bindPlaybackService()
        ForwardingMediaController.service = service
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.main_mini_player) as MiniPlayerFragment
        val bar = fragment.view as MiniPlayerView
        waitFor { fragment.getMediaController() != null }
        // A station with a single stream on the stub server. The same object becomes the selected
        // item and is passed to play in a Bundle under EXTRA_PLAYABLE, with media id radio/1000.
        val station = Radio().apply { id = 1000; details.name = "Sol FM"; streams = listOf(RadioStream().apply { url = server.baseUrl() + "stream/1000"; rank = 1 }) }
        MediaParser.getInstance().selectedItem.value = station
        fragment.getMediaController()!!.player.play(Bundle().apply { putSerializable(PlaybackService.EXTRA_PLAYABLE, station) }, "radio/1000")
        waitFor { service.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        // A station's stream is live: it is still playing a while later.
        Thread.sleep(2000)
        // Idling the main looper after the pause runs anything posted meanwhile, so a stop or
        // error would show in the state checked next.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.playbackState?.state)

        bar.ibIconPlay.performClick()
        waitFor { service.playbackState?.state == PlaybackStateCompat.STATE_PAUSED }
        // Pausing must clear playWhenReady on the underlying player, not only change the session
        // state.
        assertFalse(service.player.exoPlayer.playWhenReady)
        assertEquals(PlaybackStateCompat.STATE_PAUSED, service.playbackState?.state)

        bar.ibIconPlay.performClick()
        waitFor { service.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        assertTrue(service.player.exoPlayer.playWhenReady)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.playbackState?.state)
        // onStop ends playback so the stream does not keep running after the test.
        service.sessionCallback.onStop()
    }

    @Test
    fun proButtonOffersTheUnlockThatNoStoreHereSells() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.main_mini_player) as MiniPlayerFragment
        (fragment.view as MiniPlayerView).ibIconPro.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Idling the looper lets the fragment transaction that adds the PremiumDialog run before
        // the test looks it up.
        val offer = activity.supportFragmentManager.fragments.filterIsInstance<PremiumDialog>().single()

        // Buy goes through the store's purchase flow: on this host the store never connects.
        (offer.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The toast shows the purchase was refused because billing never initialized. isAdsAllowed
        // stays true because nothing was bought.
        assertEquals("Billing not initialized", ShadowToast.getTextOfLatestToast())
        assertTrue(AdManager.isAdsAllowed())
    }
}
