/*
 * Checks the ad-consent rules that are read from the TCF strings stored in the app's default
 * preferences. Also checks that a suggestions notification for four stations is posted on its own
 * channel.
 */
package app.radio.util

import android.app.NotificationManager
import android.content.Context
import app.beldanex.BaseRadioApplication
import model.Radio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preference.PreferenceInflater

@RunWith(RobolectricTestRunner::class)
class RadioAppUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each string holds one digit per purpose, purpose 1 first, so a 1 at index i means purpose
     * i+1 is granted.
     */
    private fun tcf(consents: String, interests: String) {
        app.getSharedPreferences(PreferenceInflater.getDefaultSharedPreferencesName(app), Context.MODE_PRIVATE).edit()
            .putString("IABTCF_PurposeConsents", consents)
            .putString("IABTCF_PurposeLegitimateInterests", interests)
            .commit()
    }

    @Test
    fun adConsentNeedsPurposes134AndConsentOrInterestFor27910() {
        // Purposes 1, 3 and 4 are consented, 2 has only legitimate interest, and 7, 9 and 10 have
        // consent, so this passes.
        tcf("1011001011", "0100001011")
        assertTrue(RadioAppUtils.hasAdConsent(app))
        // Purpose 3 is 0 in the consents, and the interests, though all 1, don't count for it, so
        // consent fails.
        tcf("1001111111", "1111111111")
        assertFalse(RadioAppUtils.hasAdConsent(app))
        // These are the positions of each 1 in the last consents string.
        assertEquals(listOf(1, 4, 5, 6, 7, 8, 9, 10), RadioAppUtils.getConsentedPurposes(app))
    }

    @Test
    fun suggestionsNotificationShowsFourStations() {
        val radios = (1..4).map { n -> Radio().apply { id = 1000L + n; details.name = "Station $n" } }
        RadioAppUtils.showSuggestionsNotification(app as BaseRadioApplication, radios[0], radios[1], radios[2], radios[3])
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is looked up by the id 1110 it is posted under.
        val notification = shadowOf(manager).getNotification(1110)
        assertEquals("CID_SUGGESTIONS", notification.channelId)
    }
}
