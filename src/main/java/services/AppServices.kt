package services

import appbase.BaseApplication
import com.tappx.a.A0_2

/** App-wide services the screens and the backend client reach without a context at hand. */
object AppServices {
    /** The app's name towards the backend (its data and push registrations): "beldanex". */
    val appCodename: String
        get() = BaseApplication.appContext?.packageName?.substringAfterLast('.') ?: DEFAULT_CODENAME

    /** The app-unlock repository (the purchase state lives in the preferences, so any instance answers alike). */
    val appUnlockRepository: A0_2
        get() = A0_2(checkNotNull(BaseApplication.appContext) { "application not attached" })

    private const val DEFAULT_CODENAME = "beldanex"
}
