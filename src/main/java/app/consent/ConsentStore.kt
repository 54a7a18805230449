package app.consent

import android.content.Context
import androidx.preference.PreferenceManager
import app.util2.SdkContainer

/** Whether the user lets the measurement SDK collect data. */
object ConsentStore {
    /**
     * The answer the SDK was given in this process; before that, the stored IAB TCF answer for
     * purpose 1 (store and access information on the device). No stored answer is no consent.
     */
    @JvmStatic
    fun hasConsent(context: Context): Boolean {
        SdkContainer.settings.getConsentSource().given?.let { return it }
        val purposes = PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_PurposeConsents", null)
        return !purposes.isNullOrEmpty() && purposes[0] == '1'
    }
}
