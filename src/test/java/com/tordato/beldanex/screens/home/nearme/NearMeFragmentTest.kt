/*
 * Robolectric tests of the near-me screen covering four behaviours: the location permission
 * request, hiding the permission step once access is granted, the station list for a given host
 * position served by a stub backend, and the reaction to a denied permission with and without the
 * remote-config settings popup. Most tests host a bare NearMeFragment in a plain FragmentActivity
 * through shown(). The station test builds the fragment inside the app's navigation so its view
 * model reaches the stub server. After acting, each test drains the main looper so posted work and
 * view updates land before the assertions.
 */
package com.tordato.beldanex.screens.home.nearme

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.bindPlaybackService
import android.content.Context
import android.location.Location
import android.location.LocationManager
import appbase.BaseApplication
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.tordato.beldanex.screens.TestNavHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import android.provider.Settings
import remoteconfig.RemoteConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.BackendStubServer

@RunWith(RobolectricTestRunner::class)
class NearMeFragmentTest {

    /**
     * Binds the playback service before the fragment exists. It then adds the fragment with
     * commitNow so its view is built on return, and drains the main looper so work posted while
     * the view was created has run.
     */
    private fun shown(): NearMeFragment {
        bindPlaybackService()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = NearMeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun permissionButtonAsksForLocation() {
        val fragment = shown()
        fragment.requireView().findViewById<View>(R.id.nf_step_permission_button)!!.performClick()
        val request = shadowOf(fragment.requireActivity()).lastRequestedPermission
        // androidx routes the fragment's request through the activity result registry, so the
        // activity sees the registry's code; 30583 is handed back to the fragment only.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0])
    }

    @Test
    fun grantedPermissionHidesThePermissionStep() {
        // The permission is granted before shown(), so the fragment's first view state is built
        // with it already present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val fragment = shown()
        // Both the all-countries group and the progress bar are expected to be gone while the
        // permission is held.
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.cslg_business_allcountries)!!.visibility)
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.pb_nearme)!!.visibility)
    }

    @Test
    fun listsTheStubStationsNearestTheHostLocation() {
        val app = RuntimeEnvironment.getApplication()
        // Coarse and fine location are both granted for the location read that requestLocation
        // starts below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Sets the GPS provider's last known fix to the given point, stamped with the current
        // time.
        fun hostAt(lat: Double, lon: Double) = shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon; time = System.currentTimeMillis() })
        // use closes the stub server when the loop ends or an assertion throws. The API address
        // and the application are set before the navigation host is built, so the screen's first
        // requests already go to the stub.
        BackendStubServer.start().use { server ->
            ApiSettings.baseUrl = server.baseUrl()
            BaseApplication.attach(app)
            // Builds the near-me tab inside the app graph. single() fails unless the tab's child
            // manager holds exactly one fragment.
            val nav = TestNavHost(R.id.near_me_dest, NearMeWithSearchFragment::class.java, NearMeFragment::class.java)
            val tab = nav.host.childFragmentManager.primaryNavigationFragment!!
            val fragment = tab.childFragmentManager.fragments.single() as NearMeFragment
            // Titles of the stations the view model holds now; an empty list while the value is
            // still null.
            fun names() = fragment.viewModel.stations.value.orEmpty().map { it.title }
            // Each entry pairs a host position, one near Madrid and one near Paris, with the two
            // stub stations expected in that order.
            for ((point, nearest) in listOf(
                (40.42 to -3.70) to listOf("Sol FM", "Noticias Madrid"),
                (48.857 to 2.352) to listOf("Paris Info", "Paris Jazz Club"))) {
                // The location repository reuses a fix for 10 minutes; each point stands for a later fix.
                geo.LocationFetcher::class.java.getDeclaredField("shared").apply { isAccessible = true }.set(null, null)
                hostAt(point.first, point.second)
                fragment.requestLocation()
                // waitFor polls until the titles match. If it times out, the assertion below
                // reports the mismatch.
                nav.waitFor { names() == nearest }
                assertEquals(nearest, names())
            }
        }
    }

    @Test
    fun deniedPermissionKeepsThePermissionStepAndOpensTheAppSettingsWhenThePromptIsOff() {
        val fragment = shown()
        // The tab's own start asks for the permission once; that request is not what is checked here.
        shadowOf(fragment.requireActivity()).clearNextStartedActivities()
        // Delivers a denial for coarse location straight to the fragment (-1 is
        // PackageManager.PERMISSION_DENIED). It then drains the looper so the fragment's reaction
        // has run.
        fun deny() {
            fragment.onRequestPermissionsResult(30583, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), intArrayOf(-1))
            shadowOf(Looper.getMainLooper()).idle()
        }
        deny()
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.nf_step_permission_button)!!.visibility)
        assertEquals(0, fragment.viewModel.stations.value!!.size)
        // With no popup setting in the remote config, a denial must not start any activity.
        assertNull(shadowOf(fragment.requireActivity()).nextStartedActivity)

        // With the popup setting present, the same denial opens the app's system details page. The
        // defaults are emptied in finally so later tests start without the setting even if deny()
        // throws.
        RemoteConfig.getInstance().setDefaults(mapOf("SHOW_LOCATION_POPUP_SETTINGS" to """{"popup_location":0,"show_at_session":1}"""))
        try {
            deny()
        } finally {
            RemoteConfig.getInstance().setDefaults(emptyMap())
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(fragment.requireActivity()).nextStartedActivity.action)
    }
}
