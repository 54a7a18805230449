/*
 * Checks how ConsentUpdater, built with different numbers, writes consent into the
 * ad_network_consent preferences. Depending on that number, an update stores the consent string,
 * stores a yes or no flag, or removes a stored flag. The writes are posted to the main looper, so
 * each test idles it before reading the preferences back.
 */
package app.beldanex

import android.content.Context
import android.os.Looper
import appbase.BaseApplication
import consentdata.ConsentData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConsentForwardingTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the preferences again and reflects the latest commits.
     */
    private val stored get() = context.getSharedPreferences("ad_network_consent", Context.MODE_PRIVATE)

    @Before
    fun attach() = BaseApplication.attach(context)

    @Test
    fun fyberSlotGetsTheConsentString() {
        val updater = ConsentUpdater(3)
        updater.onGdprConsent(true)
        // With the number 3, the consent string itself is stored under tcf_0.
        updater.onConsentData(true, ConsentData("CPtcString", true))
        // Without idling, the posted write has not run yet and the key would still be missing.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("CPtcString", stored.getString("tcf_0", null))
    }

    @Test
    fun flagNetworksGetTheAnswerAndResetNetworksForgetIt() {
        // Number 6 with a consent value of false stores false under consent_1; the default of true
        // in the read proves the key was written.
        ConsentUpdater(6).onConsentData(true, ConsentData("x", false))
        // Number 4 with a GDPR answer of true stores true under consent_0.
        ConsentUpdater(4).onGdprConsent(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(stored.getBoolean("consent_1", true))
        assertTrue(stored.getBoolean("consent_0", false))

        stored.edit().putBoolean("consent_4", true).commit()
        // Number 1 with a negative GDPR answer removes the consent_4 flag written just before,
        // instead of setting it to false.
        ConsentUpdater(1).onGdprConsent(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(stored.contains("consent_4"))
    }
}
