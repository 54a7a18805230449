package com.tordato.beldanex.screens

import android.content.ComponentName
import android.content.Intent
import android.media.AudioTrack
import android.media.MediaMetadata
import android.media.session.MediaController
import android.support.v4.media.MediaMetadataCompat
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import androidx.media.MediaBrowserServiceCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.tordato.beldanex.R
import media.PlaybackService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowMediaController

/** The host's part for the playback service: binding to it hands out the service's own binder. */
fun bindPlaybackService(): PlaybackService {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(PlaybackService::class.java).create().get()
    val binder = service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java), binder)
    return service
}

/**
 * The platform's part between a media controller and the session, which Robolectric leaves out
 * (both shadows are set in robolectric.properties). Once a test sets [service], controllers read that
 * service's state and their commands reach its session callback (a test that plays stops the playback
 * at its end); until then they keep Robolectric's plain behaviour and commands are dropped.
 */
@Implements(MediaController::class)
class ForwardingMediaController : ShadowMediaController() {
    @RealObject
    private lateinit var real: MediaController

    @Implementation
    protected fun getTransportControls(): MediaController.TransportControls =
        MediaController.TransportControls::class.java.getDeclaredConstructor(MediaController::class.java)
            .apply { isAccessible = true }.newInstance(real)

    @Implementation
    override fun getPlaybackState(): PlaybackState? =
        service?.let { it.playbackState?.playbackState as PlaybackState? } ?: super.getPlaybackState()

    @Implementation
    override fun getMetadata(): MediaMetadata? = service?.let {
        (PlaybackService::class.java.getDeclaredField("metadata").apply { isAccessible = true }.get(it) as MediaMetadataCompat?)
            ?.mediaMetadata as MediaMetadata?
    } ?: super.getMetadata()

    companion object {
        private var forwarding: PlaybackService? = null

        /** The service controllers forward to; only within the test that set it (each test has its own Application). */
        var service: PlaybackService?
            get() = forwarding?.takeIf { it.application === RuntimeEnvironment.getApplication() }
            set(value) {
                forwarding = value
            }
    }
}

@Implements(MediaController.TransportControls::class)
class ForwardingTransportControls {
    private val session get() = ForwardingMediaController.service?.sessionCallback

    @Implementation
    fun play() { session?.onPlay() }

    @Implementation
    fun pause() { session?.onPause() }

    @Implementation
    fun stop() { session?.onStop() }

    @Implementation
    fun playFromMediaId(mediaId: String, extras: Bundle?) { session?.onPlayFromMediaId(mediaId, extras) }
}

/**
 * The host's audio output plays in real time (set in robolectric.properties): Robolectric's track
 * counts every byte written as played at once, so a player would run through any stream in an instant
 * and wait for more. Here the playback head moves with the clock while the track plays.
 */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var playedNanos = 0L
    private var polledAt = 0L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = System.nanoTime()
        if (track.playState == AudioTrack.PLAYSTATE_PLAYING && polledAt != 0L) playedNanos += now - polledAt
        polledAt = now
        val written = super.getPlaybackHeadPosition().toLong()
        if (playedNanos * track.sampleRate / 1_000_000_000 > written) playedNanos = written * 1_000_000_000 / track.sampleRate
        return (playedNanos * track.sampleRate / 1_000_000_000).toInt()
    }
}

/**
 * androidx keeps the first application's view model factory in a static for the whole process, so
 * an AndroidViewModel of a later test (each has its own application) would get that first
 * application and read its database. Dropping it lets the next screen make one for this test's.
 */
fun forgetEarlierApplication() {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}

/**
 * The app's navigation graph in a bare activity, opened at [start]. Screens not named in [real]
 * are stood in for by plain fragments, so a test sees where a screen leads without building it.
 */
class TestNavHost(start: Int, vararg real: Class<out Fragment>) {
    val activity: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val host = NavHostFragment()
    val navController: NavController
    /** The playback service the screens are bound to. */
    val service: PlaybackService

    init {
        forgetEarlierApplication()
        service = bindPlaybackService()
        activity.setTheme(R.style.Theme_BeldaNex_Screens)
        val names = real.map { it.name }.toSet()
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className in names) super.instantiate(classLoader, className) else Fragment()
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        navController = host.navController
        val graph = navController.navInflater.inflate(R.xml.nav_graph)
        graph.setStartDestination(start)
        navController.setGraph(graph, Bundle())
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitFor(condition: () -> Boolean) = com.tordato.beldanex.screens.waitFor(condition)
}

/** Lets background work post back to the main looper, until [condition] holds or 10 s passed. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
