package com.tordato.beldanex.screens.main

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tordato.beldanex.R
import main.MainActivityViewModel

/**
 * Main screen: hosts the navigation graph (tabs and the screens they open), the bottom tabs, the
 * loading bar the tabs report to, and the mini player, shown once the playback service is connected.
 */
class MainActivity : AppCompatActivity() {
    private val viewModel: MainActivityViewModel by viewModels()
    lateinit var navController: NavController
        private set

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

        val loadingBar = findViewById<View>(R.id.main_loading)!!
        viewModel.loading.observe(this) { loading -> loadingBar.visibility = if (loading == true) View.VISIBLE else View.GONE }
        viewModel.pendingNavigation.observe(this) { target ->
            if (target != null) {
                navController.navigate(target)
                viewModel.navigationHandled()
            }
        }
    }

    /** The playback service answered: from now on the mini player has something to control. */
    private fun onPlaybackConnected() {
        findViewById<View>(R.id.main_mini_player)!!.visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun handleConnected(activity: MainActivity) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.onPlaybackConnected()
            }
        }
    }
}
