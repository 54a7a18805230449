package focus

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object FocusDispatchers {
    /** Focus changes are handled on the main thread, where the player lives. */
    @JvmStatic
    val main: CoroutineDispatcher
        get() = Dispatchers.Main
}
