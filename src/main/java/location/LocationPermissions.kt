package location

import android.app.Activity
import android.content.Context
import androidx.preference.PreferenceManager
import app.location.LocationUtils
import com.tordato.beldanex.R

/**
 * The location permission as screens ask for it. Granting, the request's answer and the permission
 * list are [LocationUtils]'; this adds whether the user already turned the request down.
 */
object LocationPermissions {

    @JvmField
    val PERMISSIONS: Array<String> = LocationUtils.LOCATION_PERMISSIONS

    @JvmStatic
    fun hasPermission(context: Context): Boolean = LocationUtils.hasLocationPermission(context)

    /** Records the answer (and fetches a location after a grant), see LocationUtils. */
    @JvmStatic
    fun onRequestResult(activity: Activity, permissions: Array<out String>, grantResults: IntArray) {
        LocationUtils.onRequestPermissionsResult(activity, arrayOf(*permissions), grantResults)
    }

    /** True once a request was answered (its time is recorded) and the permission is still missing. */
    @JvmStatic
    fun wasDenied(activity: Activity): Boolean {
        if (hasPermission(activity)) return false
        val answeredAt = PreferenceManager.getDefaultSharedPreferences(activity)
            .getLong(activity.getString(R.string.key_location_permission_timestamp), 0L)
        return answeredAt > 0L
    }
}
