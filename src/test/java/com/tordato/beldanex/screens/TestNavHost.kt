package com.tordato.beldanex.screens

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import androidx.media.MediaBrowserServiceCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.tordato.beldanex.R
import media.PlaybackService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host's part for the playback service: binding to it hands out the service's own binder. */
fun bindPlaybackService() {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(PlaybackService::class.java).create().get()
    val binder = service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java), binder)
}

/**
 * androidx keeps the first application's view model factory in a static for the whole process, so
 * an AndroidViewModel of a later test (each has its own application) would get that first
 * application and read its database. Dropping it lets the next screen make one for this test's.
 */
fun forgetEarlierApplication() {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}

/**
 * The app's navigation graph in a bare activity, opened at [start]. Screens not named in [real]
 * are stood in for by plain fragments, so a test sees where a screen leads without building it.
 */
class TestNavHost(start: Int, vararg real: Class<out Fragment>) {
    val activity: FragmentActivity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val host = NavHostFragment()
    val navController: NavController

    init {
        forgetEarlierApplication()
        bindPlaybackService()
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
