package core

import android.content.Context
import android.content.SharedPreferences

/** Where ad pacing state lives: its own preferences file, apart from the user's settings. */
class AdPreferencesDataSource(context: Context) {
    val preferences: SharedPreferences =
        (context.applicationContext ?: context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        const val PREFS_NAME = "ad_preferences"
    }
}
