package services

import appbase.BaseApplication

/** App-wide services the screens and the backend client reach without a context at hand. */
object AppServices {
    /** The app's name towards the backend (its data and push registrations): "beldanex". */
    val appCodename: String
        get() = BaseApplication.appContext?.packageName?.substringAfterLast('.') ?: DEFAULT_CODENAME

    private const val DEFAULT_CODENAME = "beldanex"
}
