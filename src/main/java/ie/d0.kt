package ie

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

/** Scopes: b for work that outlives any screen. */
object d0 {
    @JvmField
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    val b: CoroutineScope = GlobalScope
}
