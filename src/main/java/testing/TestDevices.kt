package testing

import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

/** AdMob test device ids for debuggable builds: this device's id, the MD5 of its ANDROID_ID. */
object TestDevices {
    @Volatile
    var cachedIds: List<String>? = null

    fun determineTestDeviceIds(context: Context): List<String> {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?: return emptyList()
        val digest = MessageDigest.getInstance("MD5").digest(androidId.toByteArray())
        return listOf(digest.joinToString("") { "%02X".format(it) })
    }
}
