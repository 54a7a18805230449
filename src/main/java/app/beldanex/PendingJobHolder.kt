package app.beldanex

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import tasks.ActivityTask

/**
 * Holds the one pending delayed launch: once the app has been used often enough, the rating
 * screen is opened after a screen has stayed in front for [DELAY_SECONDS]. Leaving the screen
 * cancels the wait.
 */
class PendingJobHolder(private val application: Application) : Application.ActivityLifecycleCallbacks {

    var job: Job? = null

    private val scope = MainScope()

    override fun onActivityResumed(activity: Activity) {
        if (job != null || !ActivityTask.isRaterDue(application)) return
        // The splash screen hands over to the main screen at once; it never hosts the prompt.
        if (activity.javaClass.simpleName == "SplashActivity") return
        job = scope.launch { delayedActivityLaunch(DELAY_SECONDS, this@PendingJobHolder, activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        job?.cancel(null)
        job = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    companion object {
        const val DELAY_SECONDS = 30
    }
}
