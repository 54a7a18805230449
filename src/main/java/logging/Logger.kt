package logging

import android.util.Log

/**
 * The app's logging facade. The code reaches it under several handles (tree, instance, root,
 * shared, main, global, DEFAULT_WRITER); they are all this one logger, so a tag set through one
 * applies to the next line logged through any of them.
 */
object Logger {

    private const val DEFAULT_TAG = "BeldaNex"

    // A tag set by tag() applies to the next line only, the way the callers use it
    // (tag("Ads") followed by one d(...)).
    private val nextTag = ThreadLocal<String?>()

    @JvmStatic val tree: Logger get() = this
    @JvmStatic val instance: Logger get() = this
    @JvmStatic val root: Logger get() = this
    @JvmStatic val shared: Logger get() = this
    @JvmStatic val main: Logger get() = this
    @JvmStatic val global: Logger get() = this
    @JvmField val DEFAULT_WRITER: Logger = this

    @JvmStatic
    fun tag(tag: String): Logger {
        nextTag.set(tag)
        return this
    }

    private fun takeTag(): String {
        val tag = nextTag.get()
        nextTag.remove()
        return tag ?: DEFAULT_TAG
    }

    // printf-style arguments are applied only when given, so a message holding '%' stays as is.
    private fun format(message: String, args: Array<out Any?>): String =
        if (args.isEmpty()) message else String.format(message, *args)

    @JvmStatic fun d(message: String, vararg args: Any?) { Log.d(takeTag(), format(message, args)) }
    @JvmStatic fun debug(message: String, vararg args: Any?) { Log.d(takeTag(), format(message, args)) }
    @JvmStatic fun log(message: String, vararg args: Any?) { Log.d(takeTag(), format(message, args)) }
    @JvmStatic fun info(message: String, vararg args: Any?) { Log.i(takeTag(), format(message, args)) }
    @JvmStatic fun warn(message: String, vararg args: Any?) { Log.w(takeTag(), format(message, args)) }
    @JvmStatic fun error(message: String, vararg args: Any?) { Log.e(takeTag(), format(message, args)) }
    @JvmStatic fun error(throwable: Throwable?, message: String) { Log.e(takeTag(), message, throwable) }
    @JvmStatic fun exception(throwable: Throwable?, message: String) { Log.e(takeTag(), message, throwable) }
    @JvmStatic fun logError(throwable: Throwable?, message: String) { Log.e(takeTag(), message, throwable) }
    @JvmStatic fun logException(throwable: Throwable?) { Log.e(takeTag(), throwable?.message ?: "exception", throwable) }
    @JvmStatic fun logException(throwable: Throwable?, message: String) { Log.e(takeTag(), message, throwable) }
    @JvmStatic fun logError(message: String) { Log.e(takeTag(), message) }
}
