package com.google.common.util.concurrent

/** Lazy factory: the initializer runs once, on first use, under a lock. */
object c_2 {
    @JvmStatic
    fun o(initializer: () -> Any): Lazy<Any> = lazy(initializer)
}
