package app.device

import android.os.Build

/** Which cell-info fields the device's API level has. */
class SdkVersionChecker(private val sdkInt: Int = Build.VERSION.SDK_INT) {
    /** CellInfo.getCellConnectionStatus, API 28. */
    fun supportsConnectionStatus(): Boolean = sdkInt >= 28

    /** CellInfo.getTimestampMillis, API 30. */
    fun supportsMillisTimestamp(): Boolean = sdkInt >= 30
}
