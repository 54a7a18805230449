/*
 * Handles the consent result. On acceptance it runs consentCheck on the activity's lifecycle
 * scope, unless the unlock repository's t() returns true. On refusal it cancels the scheduled
 * alarm, and cancelling does nothing.
 */
package app.preference

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import scheduling.AlarmSetter
import app.consent.ConsentListener
import app.consent.ConsentManager
import app.di.AppModule
import com.tordato.beldanex.screens.preferences.PreferencesFragment
import kotlinx.coroutines.launch

class UnlockCallback(
    private val fragment: PreferencesFragment,
    private val activity: FragmentActivity,
    private val consentManager: ConsentManager
) : ConsentListener {
    override fun onCancel() {}

    override fun onResult(accepted: Boolean, dialogFlag: Boolean, ignored: Boolean) {
        if (accepted) {
            if (!AppModule.appUnlockRepository.t()) {
                // lifecycleScope cancels this coroutine if the activity is destroyed before the
                // fragment resumes.
                activity.lifecycleScope.launch {
                    app.preference.consentCheck(fragment, dialogFlag, consentManager, activity)
                }
            }
        } else {
            AlarmSetter.cancelAlarm(activity)
        }
    }
}
