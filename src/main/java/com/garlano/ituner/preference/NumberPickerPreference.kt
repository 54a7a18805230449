package com.garlano.ituner.preference

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.DialogPreference

/** A whole number between [minValue] and [maxValue], stored as an int and picked in a dialog. */
class NumberPickerPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DialogPreference(context, attrs) {

    var minValue = 1
    var maxValue = 120

    var number: Int = minValue
        set(value) {
            field = value.coerceIn(minValue, maxValue)
            persistInt(field)
            summary = field.toString()
        }

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any = a.getInt(index, minValue)

    override fun onSetInitialValue(defaultValue: Any?) {
        number = getPersistedInt(defaultValue as? Int ?: minValue)
    }
}
