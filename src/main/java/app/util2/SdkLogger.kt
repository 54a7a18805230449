package app.util2

import android.util.Log
import sdk.DiskLogger
import java.util.concurrent.CopyOnWriteArrayList

/** The measurement SDK's log: every line is tagged with the SDK prefix and the caller's tag. */
object SdkLogger {
    private const val PREFIX = "SDK:"

    /** Loggers that get a copy of every debug, info, warning and error line (the disk log while it is on). */
    @JvmField
    val loggers: MutableList<DiskLogger> = CopyOnWriteArrayList()

    private fun copy(level: Char, tag: String, message: String?) {
        for (logger in loggers) logger.log(level, tag, message ?: "")
    }

    /** Logs the method that called it (debug), to follow the SDK's steps. */
    @JvmStatic
    fun debug() {
        val caller = Throwable().stackTrace.firstOrNull { it.className != SdkLogger::class.java.name } ?: return
        debug(caller.className.substringAfterLast('.'), caller.methodName + "()")
    }

    /** Logs where the caller was called from (verbose), to follow a callback back to its source. */
    @JvmStatic
    fun trace() {
        Log.v(PREFIX + "trace", Log.getStackTraceString(Throwable("called from")))
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.v(PREFIX + tag, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(PREFIX + tag, message)
        copy('D', tag, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String, error: Throwable?) {
        Log.d(PREFIX + tag, message, error)
    }

    /** Logs the parts joined by spaces. */
    @JvmStatic
    fun debug(tag: String, vararg parts: Any?) {
        Log.d(PREFIX + tag, parts.joinToString(" "))
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(PREFIX + tag, message)
        copy('I', tag, message)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(PREFIX + tag, message)
        copy('W', tag, message)
    }

    @JvmStatic
    fun warning(tag: String, message: String) = warn(tag, message)

    @JvmStatic
    fun error(tag: String, error: Throwable) {
        Log.e(PREFIX + tag, error.message, error)
        copy('E', tag, error.toString())
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(PREFIX + tag, message)
        copy('E', tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String, error: Throwable?) {
        Log.e(PREFIX + tag, message, error)
        copy('E', tag, message)
    }

    /** An operation that failed with [error]. */
    @JvmStatic
    fun failure(tag: String, message: String, error: Throwable) = error(tag, message, error)

    @JvmStatic
    fun exception(tag: String, error: Exception) {
        Log.e(PREFIX + tag, error.message, error)
    }
}
