package prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/** Reads and writes the app's default preferences, the key given as a string resource id. */
object PrefUtils {

    private fun prefs(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    @JvmStatic
    fun getLong(context: Context, keyRes: Int, defaultValue: Long): Long =
        prefs(context).getLong(context.getString(keyRes), defaultValue)

    @JvmStatic
    fun getBoolean(context: Context?, keyRes: Int, defaultValue: Boolean): Boolean =
        // Without a context (a screen not attached) nothing can be read, so the default stands.
        if (context == null) defaultValue else prefs(context).getBoolean(context.getString(keyRes), defaultValue)

    @JvmStatic
    fun putLong(context: Context, keyRes: Int, value: Long) {
        prefs(context).edit().putLong(context.getString(keyRes), value).apply()
    }

    @JvmStatic
    fun putBoolean(context: Context, keyRes: Int, value: Boolean) {
        prefs(context).edit().putBoolean(context.getString(keyRes), value).apply()
    }

    /** [getBoolean] and [putBoolean] under the names the region detail uses. */
    @JvmStatic
    fun getBooleanSetting(context: Context, keyRes: Int, defaultValue: Boolean): Boolean = getBoolean(context, keyRes, defaultValue)

    @JvmStatic
    fun setBooleanSetting(context: Context, keyRes: Int, value: Boolean) = putBoolean(context, keyRes, value)

    @JvmStatic
    fun setPrefString(context: Context, keyRes: Int, value: String?) {
        prefs(context).edit().putString(context.getString(keyRes), value).apply()
    }
}
