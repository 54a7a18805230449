package com.tordato.beldanex.screens.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import base.BaseActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.lifecycle.lifecycleScope
import com.tordato.beldanex.R
import app.dispatch2.MediaParser
import app.navigation.NavigationTarget
import app.navigation.OpenHomeTab
import app.navigation.PlayRadio
import app.navigation.ShowPodcastEpisodes
import app.ui.state.PodcastDetailFragmentArgs
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.beldanex.screens.home.HomeFragment
import com.facebook.appevents.AppAccessor
import dbaccess.DatabaseOpener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lifecycleobservers.ActivityLifecycleObserver
import media.MediaBrowserConnection
import stationstore.StoredStations
import main.MainActivityViewModel
import logging.Logger
import selections.EntityType
import shared.FavoritesManager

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
        if (!AppAccessor.application().getUserState().isPremium()) {
            lifecycle.addObserver(ActivityLifecycleObserver(this, 1))
        }

        playerConnection = MediaBrowserConnection(this)
        playerConnection.registerCallback { handleConnected(this) }
        targetOf(intent?.data)?.let(::open)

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
        targetOf(intent.data)?.let(::open)
    }

    /** Where a link leads: radio/<id>, podcast/<id> or tab/<key>; ?favorite=true adds it to the favourites. */
    private fun targetOf(link: Uri?): NavigationTarget? {
        if (link?.scheme != LINK_SCHEME) return null
        val key = link.lastPathSegment ?: return null
        val favorite = link.getBooleanQueryParameter("favorite", false)
        return when (link.host) {
            LINK_HOST_RADIO -> key.toLongOrNull()?.let { PlayRadio(it, favorite) }
            "podcast" -> key.toLongOrNull()?.let { ShowPodcastEpisodes(it, favorite) }
            "tab" -> OpenHomeTab(key)
            else -> null
        }
    }

    /** Plays the link's station once connected, opens its podcast's episodes, or shows its home tab. */
    private fun open(target: NavigationTarget) {
        when (target) {
            is PlayRadio -> {
                pendingStationId = target.eitherRadioID
                if (target.addFavorite) pendingStationId?.let { FavoritesManager.addFavorite(it, EntityType.RADIO) }
                if (playerConnection.controller != null) playPendingStation()
            }
            is ShowPodcastEpisodes -> {
                val podcast = Podcast().also { it.id = target.eitherPodcastID ?: return }
                if (target.addFavorite) FavoritesManager.addFavorite(podcast.id, EntityType.PODCAST)
                navController.navigate(R.id.podcast_detail_dest, PodcastDetailFragmentArgs(podcast).toBundle())
            }
            is OpenHomeTab -> navController.navigate(R.id.home_dest, bundleOf(HomeFragment.ARGS_PAGE to target.tabKey),
                navOptions { popUpTo(R.id.home_dest) { inclusive = true } })
        }
    }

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
