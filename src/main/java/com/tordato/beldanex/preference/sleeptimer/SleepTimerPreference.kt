package com.tordato.beldanex.preference.sleeptimer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.tordato.beldanex.R

/**
 * The sleep timer row: a switch that starts or stops the timer, and a summary with the minutes
 * left while it runs. [volumeValue] is the chosen length in minutes (key_sleep_timer_volume_value)
 * and [duration] the stored end time (key_sleep_timer_duration, 0 = no timer).
 */
class SleepTimerPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Preference(context, attrs) {

    /** Told when the user flips the switch, with the new state. */
    fun interface TimerListener {
        fun onTimerToggled(on: Boolean)
    }

    var timerListener: TimerListener? = null

    var volumeValue: Int = DEFAULT_MINUTES

    var duration: Long = 0L

    var isTimerSet: Boolean = false

    var boundView: View? = null
        private set

    private var switchView: SwitchCompat? = null

    init {
        widgetLayoutResource = R.layout.widget_preference_switch
    }

    fun keyFor(resId: Int): String = context.getString(resId)

    override fun onAttached() {
        super.onAttached()
        val prefs = sharedPreferences ?: return
        volumeValue = prefs.getInt(keyFor(R.string.key_sleep_timer_volume_value), DEFAULT_MINUTES)
        duration = prefs.getLong(keyFor(R.string.key_sleep_timer_duration), 0L)
        isTimerSet = duration > System.currentTimeMillis()
        updateSummary()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        boundView = holder.itemView
        switchView = holder.findViewById(R.id.preference_switch) as? SwitchCompat
        updateSwitch()
    }

    override fun onClick() {
        timerListener?.onTimerToggled(!isTimerSet)
    }

    /** Puts [isTimerSet] on the switch without reporting it back as a flip. */
    fun updateSwitch() {
        switchView?.apply {
            setOnCheckedChangeListener(null)
            isChecked = isTimerSet
            setOnCheckedChangeListener { _, checked -> if (checked != isTimerSet) timerListener?.onTimerToggled(checked) }
        }
    }

    /** "Off", or the minutes left until [duration] (rounded up). */
    fun updateSummary() {
        val left = duration - System.currentTimeMillis()
        summary = if (isTimerSet && left > 0) {
            context.getString(R.string.pref_sleep_timer_running, ((left + 59_999) / 60_000).toInt())
        } else {
            context.getString(R.string.pref_sleep_timer_off)
        }
    }

    /** Shows the chosen length in minutes. */
    fun updateVolumeView() {
        title = context.getString(R.string.pref_sleep_timer_title) + " (" + volumeValue + " min)"
    }

    companion object {
        const val DEFAULT_MINUTES = 15
    }
}
