package app.settings

import app.util2.SdkSettings

/** Holds the settings the SDK runs with; a newly read config replaces them as a whole. */
class SettingsHolder(initial: SdkSettings) {
    @Volatile
    var settings: SdkSettings = initial

    /** The current settings, as the SDK's validators and log writer read them. */
    val value: SdkSettings
        get() = settings
}
