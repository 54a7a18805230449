package activityresult

/** Receives an activity's result (the androidx callback, for any result type). */
typealias ResultCallback = androidx.activity.result.ActivityResultCallback<Any?>
