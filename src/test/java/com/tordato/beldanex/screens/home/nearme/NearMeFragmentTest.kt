package com.tordato.beldanex.screens.home.nearme

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.bindPlaybackService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NearMeFragmentTest {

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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val fragment = shown()
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.cslg_business_allcountries)!!.visibility)
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.pb_nearme)!!.visibility)
    }
}
