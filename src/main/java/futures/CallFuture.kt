package futures

import com.google.common.util.concurrent.AbstractFuture

/** The future an HTTP call completes: with the response body, or with the failure. */
class CallFuture : AbstractFuture<Any?>() {
    /** Completes with [value]; false when the future was already done. */
    fun u(value: Any?): Boolean = set(value)

    /** Fails with [throwable]; false when the future was already done. */
    fun v(throwable: Throwable): Boolean = setException(throwable)
}
