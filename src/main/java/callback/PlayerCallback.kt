package callback

import app.util2.VideoTestJob
import app.util2.VideoTestResult

/**
 * Tells the owner of a video test player what the test gave (kind 24: the owner is a
 * [VideoTestJob]). A test that ended by itself also stops the job, which releases its run().
 */
class PlayerCallback(private val target: Any, @JvmField val kind: Int) {
    private val job: VideoTestJob
        get() = target as VideoTestJob

    fun onResult(result: VideoTestResult) {
        job.videoResult = result
    }

    fun onTestEnded() {
        job.stop(job.taskId, job.taskName)
    }
}
