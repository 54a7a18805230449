package splashscreen

import alarms.AlarmSetter
import com.tordato.beldanex.screens.splash.SplashActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import presenter.SplashPresenter

/**
 * The start-up work behind the splash: opens the catalogue database and refreshes the country list
 * (the first screens read both), sets the suggestions notification's alarm, sizes the lists' grid
 * for this screen, then tells the splash it may open the main screen.
 */
class SplashTask(
    private val presenter: SplashPresenter,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val app = presenter.app
        withContext(Dispatchers.IO) {
            app.g()
            // Offline, the stored countries serve; a failure must not keep the user on the splash.
            try {
                app.h().source.load()
            } catch (e: Exception) {
                Logger.error(e, "Country list not refreshed")
            }
            AlarmSetter.scheduleSuggestions(app)
        }
        presenter.listConfig.update(app.resources.displayMetrics)
        presenter.taskFinished = true
        val view = presenter.view as SplashActivity
        view.taskFinished = true
        view.tryOpenMainActivity()
    }
}
