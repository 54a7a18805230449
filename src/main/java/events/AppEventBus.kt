package events

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import appbase.BaseApplication

/** App-wide events: local broadcasts that screens register for by action. */
class AppEventBus private constructor(private val context: Context) {
    fun post(action: String) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(action))
    }

    companion object {
        @Volatile
        private var instance: AppEventBus? = null

        @JvmStatic
        fun getInstance(): AppEventBus =
            instance ?: synchronized(this) {
                instance ?: AppEventBus(checkNotNull(BaseApplication.appContext) { "no application yet" })
                    .also { instance = it }
            }
    }
}
