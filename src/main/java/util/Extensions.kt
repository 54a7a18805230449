package util

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.preference.PreferenceManager

/** Small helpers: an inflater for a parent view, and preferences keyed by a string resource id. */
object Extensions {

    @JvmStatic
    fun layoutInflater(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

    @JvmStatic
    fun getString(context: Context, keyRes: Int, defaultValue: String?): String? =
        PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(keyRes), defaultValue)

    @JvmStatic
    fun putLong(context: Context, keyRes: Int, value: Long) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(context.getString(keyRes), value).apply()
    }
}
