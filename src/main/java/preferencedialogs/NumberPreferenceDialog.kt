/*
 * Shows a NumberPicker bounded by the preference's min and max values and set to its current
 * number. The picker is kept so onDialogClosed can read the chosen value.
 */
package preferencedialogs

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import com.garlano.ituner.preference.NumberPickerPreference
import androidx.preference.PreferenceDialogFragmentCompat

/** Picks the number of a [NumberPickerPreference] within its bounds; OK stores it. */
open class NumberPreferenceDialog : PreferenceDialogFragmentCompat() {

    private var picker: NumberPicker? = null

    override fun onCreateDialogView(context: Context): View {
        val pref = preference as NumberPickerPreference
        return NumberPicker(context).apply {
            minValue = pref.minValue
            maxValue = pref.maxValue
            value = pref.number
            picker = this
        }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        val value = picker?.value ?: return
        val pref = preference as NumberPickerPreference
        // A cancelled dialog, or a change listener that returns false, leaves the stored number as
        // it was.
        if (positiveResult && pref.callChangeListener(value)) {
            pref.number = value
        }
    }
}
