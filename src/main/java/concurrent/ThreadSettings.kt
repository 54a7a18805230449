package concurrent

import android.os.StrictMode
import app.events2.DispatchTask
import java.util.concurrent.ThreadFactory

/** Makes threads that run with the given priority and StrictMode policy. */
class ThreadSettings(@JvmField val priority: Int, @JvmField val threadPolicy: StrictMode.ThreadPolicy?) : ThreadFactory {
    override fun newThread(r: Runnable) = Thread(DispatchTask(22, this, r))
}
