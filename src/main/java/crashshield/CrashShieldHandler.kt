package crashshield

/**
 * Crash shield of the suggested-events code: an object whose code threw once is marked as
 * crashing and skipped from then on. Kept by the served Facebook SDK's own shield.
 */
object CrashShieldHandler {

    @JvmStatic
    fun isObjectCrashing(target: Any): Boolean =
        com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(target)

    @JvmStatic
    fun handleThrowable(target: Any, t: Throwable) {
        com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(t, target)
    }
}
