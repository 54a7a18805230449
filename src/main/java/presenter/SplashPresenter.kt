package presenter

import app.dispatch2.ListConfig
import com.tordato.beldanex.BeldaNexApplication
import kotlinx.coroutines.CoroutineScope
import splashscreen.SplashView

/**
 * Runs the start-up work for the splash screen and remembers that it finished, so a splash
 * started again (after going to the background) opens the main screen at once.
 */
class SplashPresenter(
    @JvmField val view: SplashView,
    @JvmField val app: BeldaNexApplication,
    @JvmField val listConfig: ListConfig
) {
    @Volatile
    var taskFinished = false

    /** Scope of the running task; set on each start, cancelled and cleared on stop. */
    var scope: CoroutineScope? = null
}
