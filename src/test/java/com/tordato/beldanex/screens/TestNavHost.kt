package com.tordato.beldanex.screens

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.tordato.beldanex.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app's navigation graph in a bare activity, opened at [start]. Screens not named in [real]
 * are stood in for by plain fragments, so a test sees where a screen leads without building it.
 */
class TestNavHost(start: Int, vararg real: Class<out Fragment>) {
    val activity: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val host = NavHostFragment()
    val navController: NavController

    init {
        activity.setTheme(R.style.Theme_BeldaNex_Screens)
        val names = real.map { it.name }.toSet()
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className in names) super.instantiate(classLoader, className) else Fragment()
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        navController = host.navController
        val graph = navController.navInflater.inflate(R.xml.nav_graph)
        graph.setStartDestination(start)
        navController.setGraph(graph, Bundle())
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets background work post back, until [condition] holds or 10 s passed. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
    }
}
