/*
 * Checks how LocationUtils picks the stored location and when it records a permission answer.
 * Locations are read from the default shared preferences. A network pair stored as strings is used
 * until saveLocation stores a device fix; from then on the device fix wins, with source GPS.
 */
package app.location

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.preference.PreferenceManager
import com.tordato.beldanex.R
import geo.GeoLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocationUtilsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Test
    fun deviceLocationWinsOverTheNetworkOne() {
        // The preferences start empty, so no location is known before the network keys are
        // written.
        assertNull(LocationUtils.location)
        prefs.edit().putString(app.getString(R.string.app_location_lat_key_network), "40.4")
            .putString(app.getString(R.string.app_location_lng_key_network), "-3.7").commit()
        // The latitude and longitude strings are parsed into doubles and tagged NETWORK_IP.
        assertEquals(StoredLocation(40.4, -3.7, LocationSource.NETWORK_IP), LocationUtils.location)

        LocationUtils.saveLocation(app, GeoLocation(41.39, 2.17))
        assertEquals(StoredLocation(41.39, 2.17, LocationSource.GPS), LocationUtils.location)
    }

    @Test
    fun answeredLocationRequestIsTimestamped() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val key = app.getString(R.string.key_location_permission_timestamp)
        // A result for a permission other than location must leave the timestamp key absent.
        LocationUtils.onRequestPermissionsResult(activity, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(!prefs.contains(key))
        // Any answered location request stores a positive timestamp under the key, even when the
        // permission is denied.
        LocationUtils.onRequestPermissionsResult(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(prefs.getLong(key, 0L) > 0L)
    }
}
