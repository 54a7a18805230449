/*
 * Checks two roles of ActionHandler. In the first, it handles a click on a VAST video: it sends
 * each tracker with its macros filled in and opens the landing page. In the second, it listens to
 * a Tappx rewarded video: it reports the load result to an AdMob load callback and forwards later
 * playback events to the ad callback that onSuccess returns. JUnit makes a new instance per test,
 * so the fields for the second role are built fresh each time and no callback carries over between
 * tests. RecordingAdCallback turns each call into a string, so a whole sequence can be compared in
 * one assert.
 */
package app.media.dispatch

import android.content.Intent
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.tappx.a.VastClickable
import com.tappx.a.VastVideo
import com.tappx.a.VastTracker
import com.tappx.sdk.adapters.AdmobRewardedRenderer
import com.tappx.sdk.android.TappxRewardedVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ActionHandlerTappxTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun clickFiresTrackersWithPlayheadAndAssetThenOpensTheClickThrough() {
        // Port 0 takes any free local port. The ten-second timeout makes accept fail, instead of
        // hanging, if no tracker request ever arrives.
        ServerSocket(0).use { server ->
            server.soTimeout = 10000
            val tracker = VastTracker("http://127.0.0.1:${server.localPort}/click?t=[CONTENTPLAYHEAD]&a=[ASSETURI]&e=[ERRORCODE]", true)
            val ad = VastVideo("https://cdn.test/ad.mp4", "https://advertiser.test/landing")
            // 3 725 042 ms is 1 h, 2 min, 5 s and 42 ms, so [CONTENTPLAYHEAD] must become
            // 01:02:05.042, as asserted below.
            ad.positionMs = 3_725_042
            val handler = ActionHandler(ad, VastClickable(context, listOf(tracker), null), context)

            handler.onClick()

            // Only the request line is read, since it holds the path with the filled-in query.
            val requestLine = server.accept().use { it.getInputStream().bufferedReader().readLine() }
            // The colons and slashes in the playhead and in the asset URL arrive percent-encoded,
            // and [ERRORCODE] is replaced with nothing because no error occurred.
            assertEquals("GET /click?t=01%3A02%3A05.042&a=https%3A%2F%2Fcdn.test%2Fad.mp4&e= HTTP/1.1", requestLine)
            // The click-through is opened as an ACTION_VIEW intent carrying the landing URL.
            val opened = shadowOf(context).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("https://advertiser.test/landing", opened.dataString)
            assertTrue(tracker.fired)
        }
    }

    private val loadCallback = RecordingLoadCallback()
    private val adCallback = RecordingAdCallback()
    private val renderer = AdmobRewardedRenderer()
    /**
     * Built with the load callback and a null second value; second is set only when a load
     * succeeds.
     */
    private val listener = ActionHandler(loadCallback, null, renderer, 0)

    @Test
    fun loadedVideoIsHandedToAdMobAndItsCallbackKept() {
        // A load hands the renderer to onSuccess and keeps the ad callback that onSuccess returns
        // as second.
        listener.onRewardedVideoLoaded(null)

        assertSame(renderer, loadCallback.loaded)
        assertSame(adCallback, listener.second)
    }

    @Test
    fun noFillFromTheNetworkFailsTheLoadWithNoFill() {
        val video = TappxRewardedVideo(context, "key")
        video.setListener(listener)
        video.loadAd()
        // Idling the main looper runs the load's posted result, so the failure is recorded before
        // the asserts run.
        shadowOf(Looper.getMainLooper()).idle()

        // Code 3 in this domain is the no-fill failure that the test name refers to.
        assertEquals(3, loadCallback.failure!!.code)
        assertEquals("com.tappx.mediation.google", loadCallback.failure!!.domain)
    }

    @Test
    fun playbackFailureIsReportedAsShowErrorFive() {
        listener.onRewardedVideoLoaded(null)
        // A playback failure reaches the kept callback as a show failure with code 5 and the
        // message Playback error.
        listener.onRewardedVideoPlaybackFailed(null)

        assertEquals(listOf("failedToShow 5 Playback error"), adCallback.events)
    }

    @Test
    fun completedVideoEarnsTheReward() {
        listener.onRewardedVideoLoaded(null)
        // Completion reports the end of the video first, then a reward of amount 1.
        listener.onRewardedVideoCompleted(null)

        assertEquals(listOf("videoComplete", "reward 1"), adCallback.events)
    }

    @Test
    fun eventsBeforeALoadReachNobody() {
        // With no load, second stays null, so these events have no callback to reach and the
        // recorder stays empty.
        listener.onRewardedVideoCompleted(null)
        listener.onRewardedVideoPlaybackFailed(null)

        assertNull(listener.second)
        assertEquals(emptyList<String>(), adCallback.events)
    }

    /**
     * Inner so that onSuccess can return this test instance's adCallback, which ActionHandler then
     * keeps.
     */
    private inner class RecordingLoadCallback : MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> {
        var loaded: MediationRewardedAd? = null
        var failure: AdError? = null

        override fun onSuccess(mediationAd: MediationRewardedAd): MediationRewardedAdCallback {
            loaded = mediationAd
            return adCallback
        }

        override fun onFailure(adError: AdError) {
            failure = adError
        }
    }
}

/**
 * Records each callback as a string in call order, in the same format as the expected lists in the
 * tests.
 */
private class RecordingAdCallback : MediationRewardedAdCallback {
    val events = ArrayList<String>()

    override fun onAdFailedToShow(adError: AdError) {
        events.add("failedToShow ${adError.code} ${adError.message}")
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        events.add("reward ${rewardItem.amount}")
    }

    override fun onVideoStart() {
        events.add("videoStart")
    }

    override fun onVideoComplete() {
        events.add("videoComplete")
    }

    override fun reportAdClicked() {
        events.add("clicked")
    }

    override fun reportAdImpression() {
        events.add("impression")
    }

    override fun onAdOpened() {
        events.add("opened")
    }

    override fun onAdClosed() {
        events.add("closed")
    }
}
