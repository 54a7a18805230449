package com.garlano.ituner.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.ListPreference

/**
 * A list whose rows carry an image each, given as "type/name" of a resource (for example
 * "drawable/country_de"), shown next to the entry when such a resource exists.
 */
class ImageListPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ListPreference(context, attrs) {

    var entryImages: Array<CharSequence?> = emptyArray()
}
