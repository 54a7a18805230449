package preference

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen

/**
 * Inflates a preferences XML against a chosen preferences file, so each preference writes its
 * default value where it is missing (the values a settings screen would show the first time).
 */
class PreferenceInflater(context: Context) {

    private val manager = PreferenceManager(context)

    var sharedPreferencesName: String?
        get() = manager.sharedPreferencesName
        set(value) {
            manager.sharedPreferencesName = value
        }

    var sharedPreferencesMode: Int
        get() = manager.sharedPreferencesMode
        set(value) {
            manager.sharedPreferencesMode = value
        }

    private var openedPreferences: SharedPreferences? = null

    /** The file the defaults go to; null drops a cached handle so the name and mode set apply. */
    var sharedPreferences: SharedPreferences?
        get() = openedPreferences ?: manager.sharedPreferences.also { openedPreferences = it }
        set(value) {
            openedPreferences = value
        }

    /** Inflates [resId]; preferences get their defaults persisted as they attach. */
    fun inflateFromResource(context: Context, resId: Int, root: PreferenceScreen?): PreferenceScreen =
        manager.inflateFromResource(context, resId, root)

    companion object {
        /** The name of the app's default preferences file ("<package>_preferences"). */
        @JvmStatic
        fun getDefaultSharedPreferencesName(context: Context): String =
            context.packageName + "_preferences"
    }
}
