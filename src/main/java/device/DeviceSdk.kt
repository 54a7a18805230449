package device

import android.os.Build

/** The platform level the measurement SDK runs on, and the feature checks it makes on it. */
class DeviceSdk(@JvmField val sdkInt: Int = Build.VERSION.SDK_INT) {
    /** The same level under the name the screen-state probe reads. */
    val sdkVersion: Int
        get() = sdkInt

    fun isAtLeastL(): Boolean = sdkInt >= 21
    fun isAtLeastM(): Boolean = sdkInt >= 23
    fun isAtLeastN(): Boolean = sdkInt >= 24
    fun isAtLeastO(): Boolean = sdkInt >= 26
    fun isAtLeastP(): Boolean = sdkInt >= 28
    fun isAtLeastQ(): Boolean = sdkInt >= 29
    fun isAtLeastR(): Boolean = sdkInt >= 30
    fun isAtLeastS(): Boolean = sdkInt >= 31

    /** Runtime permissions (checkSelfPermission) exist from Android 6.0 (API 23). */
    fun supportsRuntimePermissions(): Boolean = isAtLeastM()

    /** READ_BASIC_PHONE_STATE exists from Android 13 (API 33). */
    fun supportsBasicPhoneState(): Boolean = sdkInt >= 33

    /**
     * Whether a registration info that failed to parse may be read again with the one-field-longer
     * layout: the layout grew on Android 12 (API 31) and later releases.
     */
    fun supportsRetry(): Boolean = isAtLeastS()
}

/** The device facts the measurement SDK's parsers depend on. */
typealias DeviceSpecs = DeviceSdk
