package com.garlano.ituner.preference

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.DialogPreference

/** A time of day, stored as "HH:mm" and picked in a dialog. */
class TimePreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DialogPreference(context, attrs) {

    var time: String = DEFAULT_TIME
        set(value) {
            field = value
            persistString(value)
            summary = value
        }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any? = a.getString(index)

    override fun onSetInitialValue(defaultValue: Any?) {
        time = getPersistedString(defaultValue as? String ?: DEFAULT_TIME)
    }

    companion object {
        private const val DEFAULT_TIME = "08:00"

        /** The hour of "HH:mm"; for example 7 for "07:30". */
        @JvmStatic
        fun parseHour(time: String): Int = time.substringBefore(':').trim().toInt()

        /** The minute of "HH:mm"; for example 30 for "07:30". */
        @JvmStatic
        fun parseMinute(time: String): Int = time.substringAfter(':').trim().toInt()

        @JvmStatic
        fun format(hour: Int, minute: Int): String = String.format(java.util.Locale.US, "%02d:%02d", hour, minute)
    }
}
