/*
 * Exposes the DefaultScheduler object to Java callers as static field DEFAULT.
 */
package jobs

import scheduling.DefaultScheduler

object Dispatchers {
    @JvmField
    val DEFAULT: DefaultScheduler = DefaultScheduler
}
