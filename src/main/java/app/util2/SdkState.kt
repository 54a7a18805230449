package app.util2

import java.util.concurrent.atomic.AtomicBoolean

/** Process-wide state of the measurement SDK. */
object SdkState {
    /** Set once the SDK's service locator (its settings) has been prepared in this process. */
    @JvmField
    val initialised = AtomicBoolean(false)
}
