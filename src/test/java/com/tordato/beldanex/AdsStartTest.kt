/*
 * Starts the app through startApp against the shared stub backend, in a Spanish locale. Accepting
 * the consent dialog must make the banner container visible with an ad inside, and must store the
 * consent in the ad_network_consent preferences. After A0_2's u(true), the start must show no
 * dialog, run no ads and leave the banner container gone.
 */
package com.tordato.beldanex

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ads3.AdManager
import com.tappx.a.A0_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/** Ads from the README's start: the consent question at the first start, the banner on the main screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "es-rES") // Spain asks for consent
class AdsStartTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = StartBackend()
    }

    @Test
    fun allowingAdsAtTheFirstStartShowsTheBannerOnTheMainScreen() {
        val main = startApp()
        val banner = main.findViewById<ViewGroup>(R.id.banner_container)!!
        // Before the consent question is answered, the banner container stays gone.
        assertEquals(View.GONE, banner.visibility)

        // The settle after the click lets the consent answer and the ad loading it triggers run
        // through the main looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()

        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("Ad", ((banner.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text)
        // The answer also reached the ad networks through the consent updaters.
        assertTrue(main.getSharedPreferences("ad_network_consent", 0).getBoolean("consent_0", false))
    }

    @Test
    fun anUnlockedUserIsNotAskedAndGetsNoAdsNorBannerSpace() {
        // This call happens before startApp, so the start already sees its effect.
        A0_2(RuntimeEnvironment.getApplication()).u(true)
        val main = startApp()

        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertFalse(AdManager.isAdsRunning())
        assertEquals(View.GONE, main.findViewById<View>(R.id.banner_container)!!.visibility)
    }
}
