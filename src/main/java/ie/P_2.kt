package ie

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Dispatchers: a for blocking I/O such as store queries, b for the main thread. */
object P_2 {
    @JvmField
    val a: CoroutineDispatcher = Dispatchers.IO

    @JvmField
    val b: CoroutineDispatcher = Dispatchers.Main
}
