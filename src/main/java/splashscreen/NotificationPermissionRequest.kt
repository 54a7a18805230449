package splashscreen

import android.app.Activity
import android.content.SharedPreferences
import android.content.pm.PackageManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Asks for POST_NOTIFICATIONS once: the request is remembered in the preferences, so a user who
 * answered (or dismissed the dialog) is not asked again on the next launches.
 */
class NotificationPermissionRequest(
    private val activity: Activity,
    private val preferences: SharedPreferences,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (preferences.getBoolean(KEY_ASKED, false)) return
        if (activity.checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED) return
        preferences.edit().putBoolean(KEY_ASKED, true).apply()
        activity.requestPermissions(arrayOf(PERMISSION), REQUEST_CODE)
    }

    companion object {
        const val PERMISSION = "android.permission.POST_NOTIFICATIONS"
        const val KEY_ASKED = "pref_notification_permission_asked"
        const val REQUEST_CODE = 4101
    }
}
