package mediautil

import android.os.Build

object Versions {
    /** The device's API level. */
    @JvmStatic
    val sdkInt: Int
        get() = Build.VERSION.SDK_INT
}
