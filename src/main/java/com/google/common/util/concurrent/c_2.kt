package com.google.common.util.concurrent

/** Lazy values for Java callers. */
object c_2 {
    /** Computes [initializer] on the first getValue(), once, under a lock; later reads reuse it. */
    @JvmStatic
    fun <T> o(initializer: () -> T): Jd.Lazy<T> {
        val delegate = lazy(initializer)
        return object : Jd.Lazy<T>, kotlin.Lazy<T> by delegate {}
    }
}
