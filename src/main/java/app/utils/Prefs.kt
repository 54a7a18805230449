package app.utils

import android.content.Context
import com.tordato.beldanex.R
import prefs.PrefUtils

/**
 * The grid/list choice that the header toggles store (grid = compact rows). Until the user chose,
 * the bool resource [defaultRes] answers; without a context (a screen not attached), [fallback].
 */
fun getPrefBoolean(context: Context?, defaultRes: Int, fallback: Boolean): Boolean {
    if (context == null) return fallback
    return PrefUtils.getBoolean(context, R.string.pref_is_grid_layout, context.resources.getBoolean(defaultRes))
}
