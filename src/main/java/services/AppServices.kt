package services

import appbase.BaseApplication
import com.tappx.a.A0_2

/** App-wide services the screens and the backend client reach without a context at hand. */
object AppServices {
    /** The app's name towards the backend (its data and push registrations): "beldanex". */
    val appCodename: String
        get() = BaseApplication.appContext?.packageName?.substringAfterLast('.') ?: DEFAULT_CODENAME

    /** Whether the app-unlock purchase was made (t() = unlocked: no ads). */
    val appUnlockRepository: A0_2
        get() = A0_2(checkNotNull(BaseApplication.appContext) { "no application yet" })

    private const val DEFAULT_CODENAME = "beldanex"
}
