package consent

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * The user's consent to ads, asked in the app's own dialog and kept in preferences (no consent
 * SDK is served). Until the user answers, ads wait; a refusal means non-personalised ads. Users
 * outside the EEA/UK get the plain privacy screen instead of the dialog. An answer expires after
 * 13 months and is asked again.
 */
class ConsentManager(private val application: Application) : AdsConsent {

    val consentListeners: MutableList<ConsentListener> = CopyOnWriteArrayList()

    private val prefs get() = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** True once the user answered, so ads may be requested. */
    fun d(): Boolean = prefs.contains(KEY_ACCEPTED)

    fun isNonPersonalized(): Boolean? = if (d()) !prefs.getBoolean(KEY_ACCEPTED, false) else null

    override fun nonPersonalizedAds(): Boolean? = isNonPersonalized()

    /** Tells the callback whether the consent dialog applies to this user (EEA/UK country). */
    fun requestConsent(callback: ConsentCallback) {
        callback.onResult(true, isConsentRegion(Locale.getDefault().country), false)
    }

    /** Shows the consent dialog; with force it shows even when the user already answered. */
    fun showConsent(activity: Activity, force: Boolean) {
        if (!force && d()) return
        AlertDialog.Builder(activity)
            .setTitle("Personalised ads")
            .setMessage("Allow ads chosen for you from your use of the app?")
            .setPositiveButton("Allow") { _, _ -> store(true) }
            .setNegativeButton("Don't allow") { _, _ -> store(false) }
            .show()
    }

    fun store(accepted: Boolean) {
        prefs.edit().putBoolean(KEY_ACCEPTED, accepted).putLong(KEY_TIME, System.currentTimeMillis()).apply()
        for (listener in consentListeners) listener.onConsentChanged(accepted)
    }

    override suspend fun updateConsentForm() {
        val answeredAt = prefs.getLong(KEY_TIME, -1L)
        if (answeredAt != -1L && System.currentTimeMillis() - answeredAt > VALIDITY_MS) {
            prefs.edit().remove(KEY_ACCEPTED).remove(KEY_TIME).apply()
        }
    }

    companion object {
        private const val PREFS = "ads_consent"
        private const val KEY_ACCEPTED = "accepted"
        private const val KEY_TIME = "answered_at"
        private val VALIDITY_MS = TimeUnit.DAYS.toMillis(395)

        private val CONSENT_REGIONS = setOf(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH",
        )

        @JvmStatic
        fun isConsentRegion(country: String): Boolean = country.uppercase() in CONSENT_REGIONS
    }
}
