package app.cyvarix

import java.util.concurrent.ConcurrentHashMap

/** Activities whose views are observed now, by identity hash, with their class names. */
object ViewObserverRegistry {

    @JvmField
    val observers: MutableMap<Int, String> = ConcurrentHashMap()
}
