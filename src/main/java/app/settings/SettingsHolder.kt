package app.settings

import app.util2.SdkSettings

/** Holds the settings the SDK runs with; a newly read config replaces them as a whole. */
class SettingsHolder(initial: SdkSettings) {
    @Volatile
    var settings: SdkSettings = initial
}
