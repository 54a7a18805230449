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

    @JvmStatic fun d(message: String) { Log.d(takeTag(), message) }
    @JvmStatic fun debug(message: String) { Log.d(takeTag(), message) }
    @JvmStatic fun log(message: String) { Log.d(takeTag(), message) }
    @JvmStatic fun info(message: String) { Log.i(takeTag(), message) }
    @JvmStatic fun warn(message: String) { Log.w(takeTag(), message) }
    @JvmStatic fun error(message: String) { Log.e(takeTag(), message) }
    @JvmStatic fun error(throwable: Throwable?, message: String) { Log.e(takeTag(), message, throwable) }
    @JvmStatic fun exception(throwable: Throwable?, message: String) { Log.e(takeTag(), message, throwable) }
    @JvmStatic fun logError(throwable: Throwable?, message: String) { Log.e(takeTag(), message, throwable) }
    @JvmStatic fun logException(throwable: Throwable?) { Log.e(takeTag(), throwable?.message ?: "exception", throwable) }
}
