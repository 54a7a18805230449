package com.facebook.appevents

import android.content.Context
import android.content.SharedPreferences
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.R

/** The app-wide accessor: the running application and its components. */
object AppAccessor {

    @JvmStatic
    fun application(): BeldaNexApplication = BeldaNexApplication.instance

    /**
     * Clears the stale process-check mark that an earlier run left in [preferences], so the check
     * does not fire again on the next start.
     */
    @JvmStatic
    fun clearProcessCheckMark(context: Context, preferences: SharedPreferences) {
        preferences.edit().remove(context.getString(R.string.pref_key_process_check_time)).apply()
    }
}
