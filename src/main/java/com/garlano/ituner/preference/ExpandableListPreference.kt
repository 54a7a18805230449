package com.garlano.ituner.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.ListPreference

/**
 * A radio picker: a list whose rows also carry an image URL and a subtitle (the group a row came
 * from). The value "0" stands for no radio.
 */
class ExpandableListPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ListPreference(context, attrs) {

    var entryImages: Array<CharSequence?> = emptyArray()

    var entrySubtitles: Array<CharSequence?> = emptyArray()

    /** The stored value, or "0" (no radio) while none is stored. */
    fun getSelectedValue(): CharSequence = value ?: NONE

    companion object {
        const val NONE = "0"
    }
}
