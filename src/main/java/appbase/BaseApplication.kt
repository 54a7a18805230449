package appbase

import android.app.Application
import android.content.Context

/**
 * Base of the app's Application. It keeps the application context where code that runs before
 * or outside any screen (helpers, receivers, workers) can reach it.
 */
abstract class BaseApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        appContext = this
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this
    }

    companion object {
        /** The running application; null only before the process has attached it. */
        @JvmStatic
        var appContext: Context? = null
            private set

        /** Lets a host that builds no BaseApplication (a bare test application) provide the context. */
        @JvmStatic
        fun attach(context: Context) {
            appContext = context.applicationContext ?: context
        }
    }
}
