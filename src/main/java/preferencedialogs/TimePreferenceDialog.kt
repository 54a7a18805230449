/*
 * Shows a TimePicker in the device's 12- or 24-hour style, set to the hour and minute parsed from
 * the preference's stored time. The picker is kept so onDialogClosed can format the choice.
 */
package preferencedialogs

import android.content.Context
import android.text.format.DateFormat
import android.view.View
import android.widget.TimePicker
import androidx.preference.PreferenceDialogFragmentCompat
import com.garlano.ituner.preference.TimePreference

/** Picks the time of a [TimePreference]; OK stores it as "HH:mm". */
class TimePreferenceDialog : PreferenceDialogFragmentCompat() {

    private var picker: TimePicker? = null

    override fun onCreateDialogView(context: Context): View {
        val time = (preference as TimePreference).time
        return TimePicker(context).apply {
            setIs24HourView(DateFormat.is24HourFormat(context))
            hour = TimePreference.parseHour(time)
            minute = TimePreference.parseMinute(time)
            picker = this
        }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        val p = picker ?: return
        val pref = preference as TimePreference
        val value = TimePreference.format(p.hour, p.minute)
        // The formatted time is stored only on OK, and only when the change listener accepts it.
        if (positiveResult && pref.callChangeListener(value)) {
            pref.time = value
        }
    }
}
