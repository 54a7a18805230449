package J

import android.app.Activity
import androidx.core.app.ActivityCompat

/** Permission prompts of an activity. */
object g_2 {
    /** True when the app should explain why it asks for [permission] before asking again. */
    @JvmStatic
    fun b(activity: Activity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
}
