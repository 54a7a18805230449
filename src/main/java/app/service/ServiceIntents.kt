package app.service

import android.content.Context
import android.content.Intent
import android.os.Bundle

/** Intents that start the measurement SDK's services. */
object ServiceIntents {
    /** Starts [SdkTaskService] with the task [extras] name. */
    @JvmStatic
    fun createTaskIntent(context: Context, extras: Bundle): Intent =
        Intent(context, SdkTaskService::class.java).putExtras(extras)
}
