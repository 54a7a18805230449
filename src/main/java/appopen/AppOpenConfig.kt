package appopen

/** The remote APP_OPEN_PARAMS: which sessions show an app-open ad and how often. */
data class AppOpenConfig(
    val minLaunchCount: Int,
    val showFromBackground: Boolean,
    val allowMultiple: Boolean,
    val backgroundSessions: Int,
    val minutesBetweenAds: Int,
) {
    companion object {
        @JvmField
        val DEFAULT = AppOpenConfig(2, false, false, 2, 10)
    }
}

/** The app-open ad's life; AdManager.showAppOpenAd branches on this declaration order. */
enum class AppOpenState { Idle, Loading, Failed, Loaded, Showing, Destroyed }
