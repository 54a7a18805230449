/*
 * Checks where the locals tab forwards: to the regions picker without location permission, and to
 * near-me once coarse location is granted.
 */
package com.tordato.beldanex.screens.locals

import android.Manifest
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.TestNavHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocalsProxyFragmentTest {

    /** Opens the locals tab of the app's graph and returns where it led. */
    private fun openLocals(): Int? =
        TestNavHost(R.id.locals_dest, LocalsProxyFragment::class.java).navController.currentDestination?.id

    @Test
    fun withoutLocationLeadsToRegions() {
        assertEquals(R.id.regions_picker_dest, openLocals())
    }

    @Test
    fun withLocationLeadsToNearMe() {
        // Granted before the host is built, so the proxy already sees the permission on its first
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertEquals(R.id.near_me_dest, openLocals())
    }
}
