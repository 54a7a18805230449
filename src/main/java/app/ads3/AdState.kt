package app.ads3

/** Where the ads stand for the app's activities: none created, created, or one resumed. */
enum class AdState { NOT_INITIALIZED, INITIALIZED, RUNNING }
