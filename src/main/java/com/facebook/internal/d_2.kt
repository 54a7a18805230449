package com.facebook.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tordato.beldanex.screens.preferences.PreferencesFragment
import logging.Logger

/**
 * A screen's receiver of the app's local events; the kind says which screen [owner] is and what
 * it refreshes.
 * - 21: the settings screen: a changed favourite or recent rebuilds its radio lists; a granted
 *   alarm permission brings the alarm switch and radio list in line again.
 */
class d_2(private val owner: Any, private val kind: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            21 -> {
                val fragment = owner as PreferencesFragment
                if (!fragment.isAdded) return
                when (intent.action) {
                    USER_SELECTED_UPDATE -> fragment.updateRadioListPreferences()
                    ALARM_PERMISSIONS_SUCCESS -> fragment.syncAlarmSwitch()
                }
            }
            else -> Logger.warn("No receiver of kind %d for %s", kind, intent.action)
        }
    }

    companion object {
        const val USER_SELECTED_UPDATE = "com.garlano.mytuner.events.USER_SELECTED_UPDATE"
        const val ALARM_PERMISSIONS_SUCCESS = "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS"
    }
}
