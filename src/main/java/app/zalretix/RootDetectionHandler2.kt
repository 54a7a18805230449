package app.zalretix

import jobs.Dispatchers

/** Owner of the SDK's dispatcher and, through it, of its exception filter. */
class RootDetectionHandler2 {
    val dispatcher: jobs.CoroutineDispatcher = Dispatchers.DEFAULT
}
