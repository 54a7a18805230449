/*
 * Exercises MediaServiceHelper through four of its constructors, each of which gives it a
 * different job. The jobs are posting the player notification, reacting to audio focus loss,
 * tracking requests that can be paused, and moving a subchannel as a transport lives and dies.
 * Each test builds only the collaborators its constructor takes and then checks their state, so
 * the tests share nothing. Robolectric supplies the service, the notification manager and the main
 * looper.
 */
package app.loader

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import focus.AudioFocusController
import focusloss.FocusLossType
import kotlinx.coroutines.MainScope
import mediainfo.MediaInfo
import notification.NotificationFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import request.TrackedRequest
import rpc.Status
import rpcinternal.LogId
import rpcinternal.Subchannel
import rpcinternal.TrackedTransport

@RunWith(RobolectricTestRunner::class)
class MediaServiceHelperTest {

    /**
     * A bare Service is enough for the notification test, because it only has to go foreground and
     * hand out its NotificationManager.
     */
    class PlayerService : Service() {
        override fun onBind(intent: Intent?): IBinder? = null
    }

    @Test
    fun playerNotificationGoesForegroundThenStaysPosted() {
        val service = Robolectric.setupService(PlayerService::class.java)
        val helper = MediaServiceHelper(service, NotificationFactory(service, android.R.drawable.ic_media_play, null))
        val playing = PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1f).build()

        // Going foreground must post under notification id 34, with the title taken from the
        // MediaInfo's first value.
        helper.moveToForeground(playing, MediaInfo("Sol FM", "Hits all day", null))
        val shadow = shadowOf(service)
        assertEquals(34, shadow.lastForegroundNotificationId)
        assertEquals("Sol FM", shadow.lastForegroundNotification.extras.getString("android.title"))

        // Leaving the foreground stops foreground mode but keeps a notification under the same id.
        // Its text is updated to the new MediaInfo's second value.
        helper.moveToBackground(null, MediaInfo("Sol FM", "Paused", null))
        assertTrue(shadow.isForegroundStopped)
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals("Paused", shadowOf(manager).getNotification(34).extras.getString("android.text"))
    }

    @Test
    fun focusLossPausesOrDucksByKind() {
        val calls = ArrayList<String>()
        // The overrides only record which reaction the helper picked, in call order. The
        // controller is also a CoroutineScope backed by MainScope.
        val controller = object : AudioFocusController(), kotlinx.coroutines.CoroutineScope by MainScope() {
            override val handleFocusLossByDefault = true
            override fun pauseForFocusLoss() { calls.add("pause") }
            override fun duck() { calls.add("duck") }
            override fun resumeAfterFocusGain() { calls.add("resume") }
        }
        val helper = MediaServiceHelper(controller)
        helper.onFocusLost(FocusLossType.LOSS_TRANSIENT_CAN_DUCK)
        helper.onFocusLost(FocusLossType.LOSS)
        // Idling the main looper runs anything queued on the controller's scope before the order
        // is checked. The ducking loss must give duck, the full loss must give pause, and resume
        // must never appear.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("duck", "pause"), calls)
    }

    @Test
    fun pausedTrackerQueuesRestartedRequests() {
        // Built with no arguments, the helper acts as a request tracker. Its primary set is
        // exposed with a read-only type, hence the cast below to insert a request directly.
        val tracker = MediaServiceHelper()
        var loads = 0
        val request = TrackedRequest { loads++ }
        @Suppress("UNCHECKED_CAST")
        (tracker.primary as MutableSet<Any>).add(request)
        // With flag set, the tracker counts as paused. restartRequests must then clear the request
        // without running its load block, so loads stays at zero.
        tracker.flag = true
        tracker.restartRequests()
        assertEquals(0, loads)
        assertTrue(request.isCleared())
        // clearAndRemove reports true only for a request the tracker held; an unknown request
        // gives false.
        assertTrue(tracker.clearAndRemove(request))
        assertFalse(tracker.clearAndRemove(TrackedRequest { }))
    }

    @Test
    fun transportLifeMovesTheSubchannel() {
        val subchannel = Subchannel("radio-api")
        val transport = object : TrackedTransport {
            override fun getLogId() = LogId("transport", 7)
        }
        // As a transport listener, the helper drives the subchannel it was given. transportReady
        // makes the transport active and the state READY, and transportInUse(true) adds it to the
        // in-use set.
        val listener = MediaServiceHelper(0, subchannel, transport)
        listener.transportReady()
        listener.transportInUse(true)
        assertEquals(Subchannel.State.READY, subchannel.state)
        assertSame(transport, subchannel.activeTransport)
        assertTrue(transport in subchannel.inUse)

        // Shutdown moves the subchannel to TRANSIENT_FAILURE. Termination after that drops the
        // active transport and empties both the registry and the in-use set.
        listener.transportShutdown(Status(14, "unavailable", null))
        assertEquals(Subchannel.State.TRANSIENT_FAILURE, subchannel.state)
        listener.transportTerminated()
        assertNull(subchannel.activeTransport)
        assertTrue(subchannel.registry.entries.isEmpty())
        assertTrue(subchannel.inUse.isEmpty())
    }

    /**
     * Terminating a transport that never shut down must throw IllegalStateException, so shutdown
     * has to come before termination.
     */
    @Test(expected = IllegalStateException::class)
    fun terminationBeforeShutdownIsRefused() {
        MediaServiceHelper(0, Subchannel("radio-api"), object : TrackedTransport {
            override fun getLogId() = LogId("transport", 8)
        }).transportTerminated()
    }
}
