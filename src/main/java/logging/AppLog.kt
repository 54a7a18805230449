package logging

/** Another name the ad code uses for the app's logger. */
typealias AppLog = Logger
