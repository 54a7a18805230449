/*
 * Stores the device's latitude and longitude as strings in the default shared preferences and
 * handles the location permission flow. saveLocation writes the GPS key pair and then sends a
 * broadcast. savedLocation and networkLocation parse two separate key pairs back into
 * StoredLocation values, and location prefers the GPS pair. After a permission result that
 * includes a location permission, the answer time is recorded and, if access was granted, the last
 * known location is fetched in a coroutine and saved. fetchLocation does the same with a current
 * fix bounded by a timeout.
 */
package app.location

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.edit
import broadcast.BroadcastSender
import com.tordato.beldanex.R
import com.facebook.appevents.AppAccessor
import geo.GeoLocation
import geo.LocationFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.Extensions

object LocationUtils {
    /**
     * Coarse and fine location; every check below accepts either one, so coarse-only access counts
     * as holding location permission.
     */
    @JvmField
    val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    @JvmStatic
    fun saveLocation(context: Context, location: GeoLocation) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Both coordinates are written in one edit block, so they are applied together and a
        // reader never sees a new latitude paired with an old longitude.
        preferences.edit {
            putString(
                context.getString(R.string.app_location_lat_key),
                location.latitude.toString()
            )
            putString(
                context.getString(R.string.app_location_lng_key),
                location.longitude.toString()
            )
        }
        BroadcastSender.send(context, "com.garlano.mytuner.location.LOCATION_UPDATED")
    }

    /**
     * Falls back to the network pair whenever savedLocation returns null, which covers both a
     * missing and an unparsable GPS pair.
     */
    @JvmStatic
    val location: StoredLocation?
        get() = savedLocation ?: networkLocation

    @JvmStatic
    val savedLocation: StoredLocation?
        get() = try {
            val lat = Extensions.getString(AppAccessor.application(), R.string.app_location_lat_key, null)
            val lng = Extensions.getString(AppAccessor.application(), R.string.app_location_lng_key, null)
            if (lat != null && lng != null) {
                StoredLocation(
                    lat.toDouble(),
                    lng.toDouble(),
                    LocationSource.GPS
                )
            } else null
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            null
        }

    @JvmStatic
    val networkLocation: StoredLocation?
        get() = try {
            // Parses the same way as savedLocation, but reads the network key pair and tags the
            // result NETWORK_IP.
            val lat = Extensions.getString(AppAccessor.application(), R.string.app_location_lat_key_network, null)
            val lng = Extensions.getString(AppAccessor.application(), R.string.app_location_lng_key_network, null)
            if (lat != null && lng != null) {
                StoredLocation(
                    lat.toDouble(),
                    lng.toDouble(),
                    LocationSource.NETWORK_IP
                )
            } else null
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            null
        }

    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean {
        // Returns true as soon as either permission is granted and false only when both are
        // missing.
        for (permission in LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun shouldShowRationale(activity: Activity): Boolean {
        // No rationale is needed once access is held. Otherwise it is true if the system asks for
        // one for either permission.
        if (hasLocationPermission(activity)) {
            return false
        }
        for (permission in LOCATION_PERMISSIONS) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    permission
                )
            ) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun onRequestPermissionsResult(
        activity: Activity,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        var asks = false
        var granted = false
        for (permission in LOCATION_PERMISSIONS) {
            // permissions and grantResults are read as parallel arrays. For permissions [CAMERA,
            // ACCESS_FINE_LOCATION] with results [GRANTED, DENIED], coarse is not found and fine
            // is found at index 1, so asks becomes true and granted stays false.
            val permissionIndex = permissions.indexOf(permission)
            if (permissionIndex != -1) {
                asks = true
                if (grantResults[permissionIndex] == PackageManager.PERMISSION_GRANTED) {
                    granted = true
                    break
                }
            }
        }
        // The timestamp is stored whenever a location permission was part of the request, whether
        // it was granted or denied. Results for unrelated permissions change nothing.
        if (asks) {
            val currentTimeMillis = System.currentTimeMillis()
            Extensions.putLong(
                AppAccessor.application(),
                R.string.key_location_permission_timestamp,
                currentTimeMillis
            )

            if (granted) {
                // The fetch runs on GlobalScope, so it is not cancelled when the activity
                // finishes. A failed or empty result saves nothing.
                GlobalScope.launch(Dispatchers.IO) {
                    val location = LocationFetcher(activity).getLastLocation().getOrNull()
                    if (location != null) {
                        // saveLocation broadcasts LOCATION_UPDATED itself.
                        saveLocation(activity, location)
                    }
                }
            }
        }
    }

    /**
     * Must be called from a coroutine. On failure the fixed message goes to nf.d_2.a.c and nothing
     * is saved, and a successful but empty result also returns early. Only a present location is
     * saved, on the IO dispatcher.
     */
    suspend fun fetchLocation(context: Context, timeout: Long) {
        val result = LocationFetcher(context).getCurrentLocation(timeout)
        if (result.exceptionOrNull() != null) {
            nf.d_2.a.c("Error getting current location")
        }
        val location = result.getOrNull() ?: return
        withContext(Dispatchers.IO) {
            saveLocation(context, location)
        }
    }
}
