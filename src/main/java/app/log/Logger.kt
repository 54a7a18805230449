package app.log

/** Another name of the app's logger. */
typealias Logger = logging.Logger
