package navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import logging.Logger

/** Opens screens outside the app's own navigation. */
object Navigator {

    /** The system's settings page of this app, where its permissions and data are managed. */
    @JvmStatic
    fun openPrivacySettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error(e, "No settings screen for the app")
        }
    }
}
