package appstate

import android.content.Context
import appbase.BaseApplication

/** The running session's application, for callers that reach it as the current session. */
object AppSession {
    @JvmStatic
    val current: Context
        get() = checkNotNull(BaseApplication.appContext) { "application not attached" }
}
