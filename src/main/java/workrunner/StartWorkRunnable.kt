package workrunner

import androidx.work.impl.utils.StopWorkRunnable
import work.Processor
import work.WorkSpecId

/** Stops the work that the token started (in the foreground too when asked), for the given reason. */
class StartWorkRunnable(processor: Processor, token: WorkSpecId, stopInForeground: Boolean, reason: Int) :
    Runnable by StopWorkRunnable(processor, token, stopInForeground, reason)
