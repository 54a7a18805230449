package com.facebook.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tordato.beldanex.R
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import com.tordato.beldanex.common.miniplayer.MiniPlayerFragment
import com.tordato.beldanex.screens.home.nearme.NearMeFragment
import com.tordato.beldanex.screens.preferences.PreferencesFragment
import com.tordato.beldanex.screens.world.WorldPlayablesFragment
import com.tordato.beldanex.screens.world.filterlist.WorldPlayablesFilterListFragment
import logging.Logger
import prefs.PrefUtils

/**
 * A screen's receiver of the app's local events; the kind says which screen [owner] is and what
 * it refreshes.
 * - 9: the Near Me tab: a changed favourite redraws the rows; a changed grid/list choice is read
 *   back from the stored preference and applied to the list; a new location reads the stations again.
 * - 26: the world tab: a changed grid/list choice is read back from the stored preference and
 *   applied to the station list and the header toggle; a changed favourite redraws the rows.
 * - 27: the world filter list: a changed favourite redraws the rows; a changed grid/list choice is
 *   read back from the stored preference and applied to the list.
 * - 21: the settings screen: a changed favourite or recent rebuilds its radio lists; a granted
 *   alarm permission brings the alarm switch and radio list in line again.
 * - 29: the mini player: a changed favourite or a new location redraws it.
 */
class ScreenEventReceiver(private val owner: Any, private val kind: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            9 -> {
                val fragment = owner as NearMeFragment
                if (!fragment.isAdded) return
                when (intent.action) {
                    USER_SELECTED_UPDATE -> fragment.adapter.refreshAll()
                    LIST_PRESENTATION_TYPE_CHANGED -> {
                        fragment.adapter.compact = PrefUtils.getBoolean(context, R.string.pref_is_grid_layout, true)
                        fragment.adapter.updateLayout(context)
                    }
                    LOCATION_UPDATED -> fragment.viewModel.reload()
                }
            }
            26 -> {
                val fragment = owner as WorldPlayablesFragment
                when (intent.action) {
                    LIST_PRESENTATION_TYPE_CHANGED -> {
                        val grid = PrefUtils.getBoolean(context, R.string.pref_is_grid_layout, true)
                        fragment.view?.findViewById<MainActivityDynamicHeader>(R.id.tmw_activity_header)
                            ?.listingType?.setListTypeSelected(grid, false)
                        val adapter = fragment.adapter ?: return
                        adapter.compact = grid
                        adapter.updateLayout(context)
                    }
                    USER_SELECTED_UPDATE -> fragment.adapter?.refreshAll()
                }
            }
            21 -> {
                val fragment = owner as PreferencesFragment
                if (!fragment.isAdded) return
                when (intent.action) {
                    USER_SELECTED_UPDATE -> fragment.updateRadioListPreferences()
                    ALARM_PERMISSIONS_SUCCESS -> fragment.syncAlarmSwitch()
                }
            }
            27 -> {
                val fragment = owner as WorldPlayablesFilterListFragment
                val adapter = fragment.radiosAdapter ?: return
                when (intent.action) {
                    USER_SELECTED_UPDATE -> adapter.refreshAll()
                    // The screen's own context: the shared local broadcast manager may carry another one.
                    LIST_PRESENTATION_TYPE_CHANGED -> adapter.isGrid = PrefUtils.getBoolean(fragment.context ?: return, R.string.pref_is_grid_layout, true)
                }
            }
            29 -> {
                val fragment = owner as MiniPlayerFragment
                if (fragment.view != null) fragment.updateMiniPlayer()
            }
            else -> Logger.warn("No receiver of kind %d for %s", kind, intent.action)
        }
    }

    companion object {
        const val USER_SELECTED_UPDATE = "com.garlano.mytuner.events.USER_SELECTED_UPDATE"
        const val LIST_PRESENTATION_TYPE_CHANGED = "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
        const val LOCATION_UPDATED = "com.garlano.mytuner.location.LOCATION_UPDATED"
        const val ALARM_PERMISSIONS_SUCCESS = "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS"
    }
}
