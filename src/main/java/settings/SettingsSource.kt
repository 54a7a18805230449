package settings

/** Where crash reporting reads its settings (whether reports are collected, ...). */
typealias SettingsSource = com.google.firebase.crashlytics.internal.settings.SettingsProvider
