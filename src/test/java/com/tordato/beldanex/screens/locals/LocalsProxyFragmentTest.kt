package com.tordato.beldanex.screens.locals

import android.Manifest
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.tordato.beldanex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LocalsProxyFragmentTest {

    /** Opens the locals tab of the app's graph and returns where it led. */
    private fun openLocals(): Int? {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Screens the redirect leads to are stood in for by plain fragments.
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == LocalsProxyFragment::class.java.name) super.instantiate(classLoader, className) else Fragment()
        }
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val navController: NavController = host.navController
        val graph = navController.navInflater.inflate(R.xml.nav_graph)
        graph.setStartDestination(R.id.locals_dest)
        navController.setGraph(graph, Bundle())
        ShadowLooper.idleMainLooper()
        return navController.currentDestination?.id
    }

    @Test
    fun withoutLocationLeadsToRegions() {
        assertEquals(R.id.regions_picker_dest, openLocals())
    }

    @Test
    fun withLocationLeadsToNearMe() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertEquals(R.id.near_me_dest, openLocals())
    }
}
