/*
 * Runs one fixed action chosen by the task code set at construction. Codes 0 to 5 and 7 call
 * static entry points, and every code above 7 falls to the last branch. Code 6 runs an AnrMonitor
 * process-state check unless CrashGuard has disabled that class.
 */
package app.events2

import android.app.ActivityManager
import android.content.Context
import app.reports.AnrMonitor
import com.facebook.FacebookSdk
import com.inmobi.media.b3_2
import com.inmobi.media.n2_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.unifiedId.InMobiUnifiedIdService
import safety.CrashGuard

class DelayedTask(@JvmField val task: Int) : Runnable {

    override fun run() {
        when (task) {
            0 -> b3_2.M()
            1 -> b3_2.O()
            2 -> b3_2.I()
            3 -> n2_2.a()
            4 -> InMobiSdk.b()
            5 -> InMobiUnifiedIdService.a()
            6 -> {
                if (!CrashGuard.isDisabled(AnrMonitor::class.java)) {
                    try {
                        // The ActivityManager comes from the application context that FacebookSdk
                        // holds.
                        val activityManager: ActivityManager = FacebookSdk.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        AnrMonitor.checkProcessState(activityManager)
                    } catch (e: Exception) {
                        // Failures of the check itself are ignored
                    } catch (th: Throwable) {
                        // Only throwables that are not Exceptions, such as Errors, reach
                        // CrashGuard, because Exceptions are caught first.
                        CrashGuard.handle(AnrMonitor::class.java, th)
                    }
                }
            }
            7 -> p.haeg.w.n2_2.a.b()
            else -> p.haeg.w.n2_2.a.a()
        }
    }
}
