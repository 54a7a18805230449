package com.tordato.beldanex.screens.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import base.BaseActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.lifecycle.lifecycleScope
import com.tordato.beldanex.R
import app.dispatch2.MediaParser
import com.facebook.appevents.i_2
import dbaccess.DatabaseOpener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lifecycleobservers.ActivityLifecycleObserver
import media.MediaBrowserConnection
import stationstore.StoredStations
import main.MainActivityViewModel
import logging.Logger

/**
 * Main screen: hosts the navigation graph (tabs and the screens they open), the bottom tabs, the
 * loading bar the tabs report to, the mini player, shown once the playback service is connected, and
 * the ads banner above the bottom tabs.
 */
class MainActivity : BaseActivity() {
    private val viewModel: MainActivityViewModel by viewModels()
    lateinit var navController: NavController
        private set
    private lateinit var playerConnection: MediaBrowserConnection

    /** Station of a beldanex://radio/<id> link (a suggestion notification), played once connected. */
    private var pendingStationId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val navHost = supportFragmentManager.findFragmentById(R.id.main_nav_host) as NavHostFragment
        navController = navHost.navController

        val tabs = findViewById<BottomNavigationView>(R.id.main_bottom_tabs)!!
        // A tab opens its destination on top of the start one, so back from any tab leads home
        // and tapping the open tab again does not stack a second copy.
        tabs.setOnItemSelectedListener { item ->
            if (navController.currentDestination?.id != item.itemId) {
                navController.navigate(item.itemId, null, navOptions {
                    popUpTo(navController.graph.startDestinationId)
                    launchSingleTop = true
                })
            }
            true
        }

        // As on the splash, ads run only for users without the app unlock; the banner space stays hidden otherwise.
        if (!i_2.g().getUserState().isPremium()) {
            lifecycle.addObserver(ActivityLifecycleObserver(this, 1))
        }

        pendingStationId = stationIdOf(intent?.data)
        playerConnection = MediaBrowserConnection(this)
        playerConnection.registerCallback { handleConnected(this) }

        val loadingBar = findViewById<View>(R.id.main_loading)!!
        viewModel.loading.observe(this) { loading -> loadingBar.visibility = if (loading == true) View.VISIBLE else View.GONE }
        viewModel.pendingNavigation.observe(this) { target ->
            if (target != null) {
                navController.navigate(target)
                viewModel.navigationHandled()
            }
        }
        viewModel.selectedItem.observe(this) { selection ->
            if (selection != null) {
                Logger.debug("Playing item picked in %s", selection.source)
                playerConnection.play(selection.item)
                // The mini player shows it until the player describes what plays.
                MediaParser.getInstance().selectedItem.value = selection.item
                viewModel.selectionHandled()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        playerConnection.connect()
    }

    override fun onStop() {
        super.onStop()
        playerConnection.disconnect()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        pendingStationId = stationIdOf(intent.data) ?: return
        if (playerConnection.controller != null) playPendingStation()
    }

    private fun stationIdOf(link: Uri?): Long? =
        if (link?.scheme == LINK_SCHEME && link.host == LINK_HOST_RADIO) link.lastPathSegment?.toLongOrNull() else null

    /** The playback service answered: the mini player has something to control, a link can play. */
    private fun onPlaybackConnected() {
        findViewById<View>(R.id.main_mini_player)!!.visibility = View.VISIBLE
        playPendingStation()
    }

    private fun playPendingStation() {
        val id = pendingStationId ?: return
        pendingStationId = null
        lifecycleScope.launch {
            val station = withContext(Dispatchers.IO) {
                val helper = DatabaseOpener.open(this@MainActivity)
                try {
                    StoredStations.find(helper.session, id)
                } finally {
                    helper.close()
                }
            }
            if (station != null) playerConnection.play(station)
        }
    }

    companion object {
        private const val LINK_SCHEME = "beldanex"
        private const val LINK_HOST_RADIO = "radio"

        @JvmStatic
        fun handleConnected(activity: MainActivity) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.onPlaybackConnected()
            }
        }
    }
}
