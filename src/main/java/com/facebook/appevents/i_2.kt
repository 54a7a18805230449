package com.facebook.appevents

import android.content.Context
import android.content.SharedPreferences
import com.tordato.beldanex.BeldaNexApplication

/** The app-wide accessor: the running application and its components. */
object i_2 {

    @JvmStatic
    fun g(): BeldaNexApplication = BeldaNexApplication.instance

    /**
     * Clears the stale process-check mark (R.string.pref_key_process_check_time) that an earlier
     * run left in [preferences], so the check does not fire again on the next start.
     */
    @JvmStatic
    fun d(context: Context, preferences: SharedPreferences) {
        preferences.edit().remove(context.getString(PROCESS_CHECK_KEY)).apply()
    }

    private const val PROCESS_CHECK_KEY = 2132018168
}
