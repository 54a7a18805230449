package app.toast

import android.app.Activity
import android.widget.Toast

/** Shows [message] over [activity] for [duration] (a Toast length) when run on the main thread. */
class ActivityToastTask(private val activity: Activity, private val message: String, private val duration: Int) : Runnable {
    override fun run() {
        Toast.makeText(activity, message, duration).show()
    }
}
