package safety

import java.util.Collections
import logging.Logger

/**
 * Keeps a failing instrumentation feature from taking the app down: once a feature throws, it is
 * switched off for the rest of the process.
 */
object CrashGuard {
    private val disabled: MutableSet<Class<*>> = Collections.synchronizedSet(HashSet())

    @JvmStatic
    fun isDisabled(feature: Class<*>): Boolean = feature in disabled

    @JvmStatic
    fun handle(feature: Class<*>, error: Throwable) {
        disabled.add(feature)
        Logger.warn("%s disabled after: %s", feature.simpleName, error)
    }
}
