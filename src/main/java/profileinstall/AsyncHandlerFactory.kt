package profileinstall

import android.os.Handler
import android.os.Looper

/** Handlers whose messages skip the vsync barrier, so the profile write waits for no frame. */
object AsyncHandlerFactory {
    @JvmStatic
    fun create(looper: Looper): Handler = Handler.createAsync(looper)
}
