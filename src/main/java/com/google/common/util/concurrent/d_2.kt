package com.google.common.util.concurrent

/** Result helpers: wraps a caught error the way runCatching does. */
object d_2 {
    /** The failed Result value for this error (boxed, as callers keep it as Any). */
    @JvmStatic
    fun g(exception: Throwable): Any = Result.failure<Any>(exception)
}
