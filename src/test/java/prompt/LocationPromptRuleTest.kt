/*
 * Robolectric tests for when the location prompt may be shown. With no remote settings, the prompt
 * belongs to the near-me tab and is allowed from the first session. Settings meant for app start
 * never allow it on the near-me tab.
 */
package prompt

import com.facebook.appevents.AppHelpers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import usage.AppUsageTrackerModule

@RunWith(RobolectricTestRunner::class)
class LocationPromptRuleTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun withoutRemoteSettingsNearMeAsksFromTheFirstSession() {
        val settings = PromptPrefs().currentSettings()
        assertEquals(PromptSettings(PromptMode.SHOW_AT_TAB_NEAR_ME, 1), settings)
        // The application's start counts the first session, on a background thread.
        val asks = { AppHelpers.mayPromptAt(settings, PromptMode.SHOW_AT_TAB_NEAR_ME, AppUsageTrackerModule(context, 0)) }
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds, because the first session is counted on another thread; the
        // assertion after the loop reports a timeout.
        while (!asks() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(asks())
    }

    @Test
    fun promptMeantForAppStartNeverAsksOnNearMe() {
        AppUsageTrackerModule(context, 0).load()
        val settings = PromptSettings(PromptMode.SHOW_AT_APP_START, 1)
        assertFalse(AppHelpers.mayPromptAt(settings, PromptMode.SHOW_AT_TAB_NEAR_ME, AppUsageTrackerModule(context, 0)))
    }
}
