package ne

/** The coroutine scope billing work runs in. */
typealias e_2 = kotlinx.coroutines.CoroutineScope
