package alarm

import com.tordato.beldanex.R
import com.tordato.beldanex.preference.alarm.AlarmPreference
import com.tordato.beldanex.screens.preferences.PreferencesFragment

/**
 * Kind 23: the settings' alarm switch. A flip is stored as the alarm flag (key_is_24_hour_time),
 * which the screen hears as a preference change and schedules or cancels the alarm from; the
 * alarm radio list follows the switch at once.
 */
class AlarmToggleListener(
    private val kind: Int,
    private val preference: AlarmPreference,
    private val fragment: PreferencesFragment,
) : AlarmPreference.OnToggleListener {

    override fun onToggle(isOn: Boolean) {
        preference.sharedPreferences?.edit()
            ?.putBoolean(preference.keyFor(R.string.key_is_24_hour_time), isOn)?.apply()
        if (fragment.isAdded) fragment.syncAlarmSwitch()
    }
}
