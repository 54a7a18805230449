package app.ads3

import adconfig.AdConfig
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.config2.TaggedHolder
import appbase.BaseApplication
import com.google.android.gms.ads.MobileAds
import com.tappx.a.A0_2
import consent.ConsentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import usecase.AdUseCase

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val app = activity.application

    private fun setUp(unlocked: Boolean) {
        BaseApplication.attach(app)
        A0_2(app).u(unlocked)
        AdManager.useCase = AdUseCase(app, { format ->
            when (format) {
                "interstitial" -> listOf(AdConfig("main", "unit-a"))
                "app_open" -> listOf(AdConfig("open", "unit-o"))
                else -> emptyList()
            }
        }, false)
        AdManager.adsConsent = ConsentManager(app).also { it.store(true) }
        AdManager.adPreferencesDataSource = TaggedHolder(app)
        AdManager.onCmpChanged2()
    }

    @Test
    fun mobileAdsIsInitialisedOnceMutedForAllActivities() {
        setUp(unlocked = false)
        AdManager.onCreate(activity)
        assertTrue(MobileAds.isInitialized())
        assertTrue(MobileAds.isAppMuted())
        assertEquals(0f, MobileAds.getAppVolume())

        MobileAds.setAppVolume(1f)
        AdManager.onCreate(Robolectric.buildActivity(Activity::class.java).setup().get())
        assertEquals(1f, MobileAds.getAppVolume())
        AdManager.onDestroy()
        AdManager.onDestroy()
    }

    @Test
    fun unlockedUsersGetNoAdsAndTheBannerSpaceIsHidden() {
        setUp(unlocked = true)
        val container = FrameLayout(activity)
        AdManager.onCreate(activity)
        AdManager.onResume(activity, container)

        assertFalse(AdManager.isAdsRunning())
        assertEquals(View.GONE, container.visibility)
        AdManager.onPause()
        AdManager.onDestroy()
    }

    @Test
    fun appOpenAdShowsFromTheSplashAndItsCloseTimeIsKept() {
        setUp(unlocked = false)
        app.getSharedPreferences("app_usage", 0).edit().putInt("launch_count", 2).commit()
        AdManager.onCreate(activity)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(AdManager.showAppOpenAd(activity, false))
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        val closedAt = TaggedHolder(app).preferences!!.getLong(app.getString(2132018149), -1L)
        assertTrue(System.currentTimeMillis() - closedAt < 5_000L)
        AdManager.onDestroy()
    }
}
