package preferences

import android.content.Context

object PreferenceStore {
    /** Name of the file behind the default shared preferences (the one PreferenceManager opens). */
    @JvmStatic
    fun getDefaultSharedPreferencesName(context: Context): String = context.packageName + "_preferences"
}
