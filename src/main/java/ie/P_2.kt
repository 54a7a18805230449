package ie

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Dispatchers: a for blocking I/O such as store queries. */
object P_2 {
    @JvmField
    val a: CoroutineDispatcher = Dispatchers.IO
}
