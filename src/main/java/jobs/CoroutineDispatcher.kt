package jobs

import app.zalretix.ExceptionFilter

/** A dispatcher for SDK work that also says which errors must stay inside the SDK. */
abstract class CoroutineDispatcher : kotlinx.coroutines.CoroutineDispatcher() {
    val filter = ExceptionFilter()
}
