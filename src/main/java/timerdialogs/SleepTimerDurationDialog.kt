/*
 * Shows the minute choices as a single-choice list with the stored value preselected. A tap
 * records its index and reports a positive close. onDialogClosed then stores the value if the
 * preference's change listener accepts it.
 */
package timerdialogs

import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceDialogFragmentCompat
import com.garlano.ituner.preference.NumberPickerPreference

/** Picks the sleep timer's length from the usual choices (in minutes); a tap stores it and closes. */
class SleepTimerDurationDialog : PreferenceDialogFragmentCompat() {

    private var chosen = -1

    override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
        super.onPrepareDialogBuilder(builder)
        // indexOf returns -1 when the stored number is not one of the choices, so no item starts
        // checked.
        val current = MINUTES.indexOf((preference as NumberPickerPreference).number)
        builder.setSingleChoiceItems(MINUTES.map { "$it min" }.toTypedArray(), current) { dialog, which ->
            chosen = which
            onClick(dialog, android.content.DialogInterface.BUTTON_POSITIVE)
            dialog.dismiss()
        }
        // With the positive button cleared, tapping an item is the only way to pick a value.
        builder.setPositiveButton(null, null)
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        val pref = preference as NumberPickerPreference
        if (positiveResult && chosen in MINUTES.indices && pref.callChangeListener(MINUTES[chosen])) {
            pref.number = MINUTES[chosen]
        }
    }

    private companion object {
        val MINUTES = intArrayOf(5, 10, 15, 20, 30, 45, 60, 90, 120)
    }
}
