/*
 * Waits until the preferences fragment is at least resumed, then either shows the consent form
 * through the consent manager or opens the non-GDPR consent screen, as the dialog flag chooses.
 */
package app.preference

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import app.consent.ConsentManager
import com.garlano.coreprovider.ads.notgdpr.NotGdprConsentActivity
import com.tordato.beldanex.screens.preferences.PreferencesFragment

suspend fun consentCheck(fragment: PreferencesFragment, dialogFlag: Boolean, consentManager: ConsentManager, activity: FragmentActivity) {
    // The fragment's lifecycle, not the activity's, decides how long this call suspends.
    val lifecycle: Lifecycle = fragment.lifecycle
    // Runs once the fragment is at least resumed
    lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {
        if (dialogFlag) {
            consentManager.showConsent(activity, true)
        } else {
            activity.startActivity(Intent(activity, NotGdprConsentActivity::class.java))
        }
    }
}
