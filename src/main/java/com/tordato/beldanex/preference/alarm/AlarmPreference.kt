package com.tordato.beldanex.preference.alarm

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.garlano.ituner.preference.TimePreference
import com.tordato.beldanex.R
import java.time.LocalTime

/**
 * The alarm row: a switch for the alarm and the alarm time as summary. The stored on/off flag
 * (key_is_24_hour_time) and time (key_alarm_time_minutes) are read when the row is attached; a
 * flip of the switch goes to [onToggleListener], which stores it.
 */
class AlarmPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Preference(context, attrs) {

    /** Told when the user flips the switch, with the new state. */
    fun interface OnToggleListener {
        fun onToggle(isOn: Boolean)
    }

    var onToggleListener: OnToggleListener? = null

    var isAlarmOn: Boolean = false
        private set

    var alarmTime: LocalTime = LocalTime.of(8, 0)

    /** The row's view while bound, null otherwise. */
    var boundView: View? = null
        private set

    init {
        widgetLayoutResource = R.layout.widget_preference_switch
    }

    fun keyFor(resId: Int): String = context.getString(resId)

    override fun onAttached() {
        super.onAttached()
        sharedPreferences?.let { prefs ->
            isAlarmOn = prefs.getBoolean(keyFor(R.string.key_is_24_hour_time), false)
            prefs.getString(keyFor(R.string.key_alarm_time_minutes), null)?.let {
                alarmTime = LocalTime.of(TimePreference.parseHour(it), TimePreference.parseMinute(it))
            }
        }
        // Set here, not while bound: a summary change during a bind upsets the list's layout.
        updateTimeView()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        boundView = holder.itemView
        (holder.findViewById(R.id.preference_switch) as? SwitchCompat)?.apply {
            setOnCheckedChangeListener(null)
            isChecked = isAlarmOn
            setOnCheckedChangeListener { _, checked -> setOn(checked) }
        }
    }

    override fun onClick() {
        setOn(!isAlarmOn)
        notifyChanged()
    }

    private fun setOn(on: Boolean) {
        if (on == isAlarmOn) return
        isAlarmOn = on
        onToggleListener?.onToggle(on)
    }

    /** Turns the alarm off: the switch and the stored flag. */
    fun switchOff() {
        isAlarmOn = false
        sharedPreferences?.edit()?.putBoolean(keyFor(R.string.key_is_24_hour_time), false)?.apply()
        notifyChanged()
    }

    /** Shows [alarmTime] in the user's clock format. */
    fun updateTimeView() {
        val date = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, alarmTime.hour)
            set(java.util.Calendar.MINUTE, alarmTime.minute)
        }
        summary = DateFormat.getTimeFormat(context).format(date.time)
    }
}
