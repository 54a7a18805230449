package app.util2

import android.os.Build

/** Storage facts of the device, read with the API its SDK level offers. */
class DeviceStorage(val deviceSdk: DeviceSdk = DeviceSdk(Build.VERSION.SDK_INT))

/** The device's platform level and what it supports. */
class DeviceSdk(val level: Int) {
    /** StatFs long getters (getBlockSizeLong, ...) exist from API 18. */
    fun supportsLongBlockApi(): Boolean = level >= Build.VERSION_CODES.JELLY_BEAN_MR2

    /** JobScheduler exists from API 21; older devices get their tasks through a started service. */
    fun supportsJobScheduler(): Boolean = level >= Build.VERSION_CODES.LOLLIPOP
}
