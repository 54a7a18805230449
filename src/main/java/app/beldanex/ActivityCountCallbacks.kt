package app.beldanex

import app.ads3.AdManager
import android.app.Activity
import android.app.Application
import android.os.Bundle
import crash.CrashLogger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the app's activities. The constructor's argument order picks the count:
 * - (isFirst, app, created): activities alive; isFirst is true until the first one is created
 *   (which runs the ads start-up task) and again once all are destroyed.
 * - (started, inForeground, app): activities started; inForeground is true while any is started.
 */
class ActivityCountCallbacks private constructor(
    private val flag: AtomicBoolean,
    private val counter: AtomicInteger,
    private val application: Application,
    private val countsStarted: Boolean,
) : Application.ActivityLifecycleCallbacks {

    constructor(isFirstActivity: AtomicBoolean, application: Application, createdActivities: AtomicInteger) :
        this(isFirstActivity, createdActivities, application, false)

    constructor(startedActivities: AtomicInteger, appInForeground: AtomicBoolean, application: Application) :
        this(appInForeground, startedActivities, application, true)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (countsStarted) return
        counter.incrementAndGet()
        if (flag.compareAndSet(true, false)) {
            CrashLogger.getInstance().log("first activity ${activity.javaClass.simpleName} of ${application.packageName}")
            // The ads start-up task waits for the first screen; it runs once.
            val task = synchronized(AdManager) { AdManager.pendingTask.also { AdManager.pendingTask = null } }
            task?.run()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (countsStarted && counter.incrementAndGet() == 1) flag.set(true)
    }

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) {
        if (countsStarted && counter.decrementAndGet() <= 0) {
            counter.set(0)
            flag.set(false)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        if (!countsStarted && counter.decrementAndGet() <= 0) {
            counter.set(0)
            flag.set(true)
        }
    }
}
