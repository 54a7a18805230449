package preferencedialogs

import android.content.ActivityNotFoundException
import androidx.preference.PreferenceDialogFragmentCompat
import logging.Logger

/** Shows the help text; OK opens the preference's intent (a mail to support, a help page). */
class SupportPreferenceDialog : PreferenceDialogFragmentCompat() {

    override fun onDialogClosed(positiveResult: Boolean) {
        val intent = preference.intent ?: return
        if (!positiveResult) return
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error(e, "No app to open the support entry")
        }
    }
}
