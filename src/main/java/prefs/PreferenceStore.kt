/*
 * Wraps a private SharedPreferences file, named sdk_preferences unless another name is given, with
 * a string get and put. A put is written asynchronously through apply.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/** The measurement SDK's own key/value store. */
class PreferenceStore(context: Context, name: String = "sdk_preferences") {
    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
