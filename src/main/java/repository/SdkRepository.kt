/*
 * Wraps the application context for a phone-state permission check and for long values kept in one
 * private preferences file.
 */
package repository

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** The SDK's permission checks and its own key/value store. */
class SdkRepository(context: Context) {
    /**
     * Keeps the application context when there is one, so the repository holds no activity.
     */
    private val context: Context = context.applicationContext ?: context
    private val preferences = this.context.getSharedPreferences("sdk_key_values", Context.MODE_PRIVATE)

    fun hasPhonePermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

    fun getLong(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    /**
     * apply writes to disk in the background; a getLong right after already returns the new value.
     */
    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }
}
