/*
 * Tests AdManager, whose onCreate and onDestroy are called on the class itself, so its state
 * carries from one activity to the next. Ads are first allowed the way the consent answer stores
 * it. The tests then check how the mobile ads SDK is set up and that closing an app-open ad
 * records its close time.
 */
package app.ads3

import android.app.Activity
import android.os.Looper
import app.config2.TaggedHolder
import com.facebook.appevents.AppAccessor
import com.google.android.gms.ads.MobileAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val app = activity.application

    /** The user allows ads (as the consent question stores it); the start set up the ad manager itself. */
    private fun allow() = AppAccessor.application().b().store(true)

    @Test
    fun mobileAdsIsInitialisedOnceMutedForAllActivities() {
        allow()
        // The first onCreate initialises the SDK and mutes it, with the app volume at 0.
        AdManager.onCreate(activity)
        assertTrue(MobileAds.isInitialized())
        assertTrue(MobileAds.isAppMuted())
        assertEquals(0f, MobileAds.getAppVolume())

        // The volume is raised before a second activity's onCreate; finding it still at 1
        // afterwards shows the SDK was not set up and muted again.
        MobileAds.setAppVolume(1f)
        AdManager.onCreate(Robolectric.buildActivity(Activity::class.java).setup().get())
        assertEquals(1f, MobileAds.getAppVolume())
        // onDestroy is called twice to check that a repeated call does not throw.
        AdManager.onDestroy()
        AdManager.onDestroy()
    }

    @Test
    fun appOpenAdShowsFromTheSplashAndItsCloseTimeIsKept() {
        allow()
        // The launch count is written before onCreate so the manager finds it when it starts.
        app.getSharedPreferences("app_usage", 0).edit().putInt("launch_count", 2).commit()
        AdManager.onCreate(activity)
        // Idling lets the app-open ad load before it is asked to show.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(AdManager.showAppOpenAd(activity, false))
        // Dismissing the ad dialog and idling runs the close callback that stores the time.
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        // The close time is read back under the string-resource key, with -1 if it is missing,
        // which would fail the 5 s check.
        val closedAt = TaggedHolder(app).preferences!!.getLong(app.getString(2132018149), -1L)
        assertTrue(System.currentTimeMillis() - closedAt < 5_000L)
        AdManager.onDestroy()
    }
}
