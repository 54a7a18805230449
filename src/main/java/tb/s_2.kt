package tb

import android.content.Intent
import java.util.concurrent.ConcurrentLinkedQueue

/** Finished message intents: once a message's work is done its intent is released here. */
object s_2 {
    val finished = ConcurrentLinkedQueue<Intent>()

    @JvmStatic
    fun a(intent: Intent) {
        finished.add(intent)
    }
}
