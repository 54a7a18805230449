package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** Schedulers of the streams; DEFAULT is the computation pool. */
object SchedulerPool {
    @JvmField
    val DEFAULT: Scheduler = Schedulers.computation()
}
