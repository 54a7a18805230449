package state

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers state updates run on. */
object DispatcherProvider {
    /** Off the main thread, for work that reads or writes storage. */
    @JvmStatic
    val background: CoroutineDispatcher
        get() = Dispatchers.IO
}
