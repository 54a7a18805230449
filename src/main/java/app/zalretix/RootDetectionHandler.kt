/*
 * Decides for each uncaught coroutine exception whether to rethrow it. It checks root heuristics
 * from Build fields and su files first, then the exception type, then the owner's dispatcher
 * filter. An exception is rethrown only if all three pass it on.
 */
package app.zalretix

import android.os.Build
import de.geo.truth.GeoTruthException
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Swallows the exception on rooted devices, for [GeoTruthException] and for what the
 * filter accepts; anything else is rethrown.
 */
class RootDetectionHandler(private val owner: LocationRuntime) : AbstractCoroutineContextElement(
        CoroutineExceptionHandler
    ), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        val dispatcher = owner.dispatcher

        val isRooted = try {

            run {

                // Counts as an emulator when PRODUCT contains "sdk" or HARDWARE names goldfish or
                // ranchu. Both fields must be non-null.
                val isEmulator = Build.PRODUCT != null && Build.HARDWARE != null && (
                            Build.PRODUCT.contains("sdk") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains(
                                "ranchu"
                            )
                        )
                // && binds tighter than ||, so test-keys and xbin/su count only off an emulator,
                // while Superuser.apk counts anywhere. For example, an emulator with test-keys and
                // no Superuser.apk is treated as not rooted.
                !isEmulator && Build.TAGS != null && Build.TAGS.contains("test-keys") ||
                        File("/system/app/Superuser.apk").exists() ||
                        !isEmulator && File("/system/xbin/su").exists()

            }
        } catch (e: Throwable) {
            // Any error while probing counts as not rooted.
            false

        }
        if (isRooted || exception is GeoTruthException) return

        if (dispatcher.filter.shouldPropagate(exception)) return
        throw exception

    }
}
