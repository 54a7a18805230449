package adlog

import android.util.Log
import com.criteo.publisher.logging.LogMessage

/** Logs the ad SDK's messages for the publisher at their level. */
class PublisherLogger(private val tag: String) {
    fun log(message: LogMessage) {
        Log.println(message.level, tag, message.message ?: "")
    }
}
