package operators

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit
import reactive.EventStream

/** The source's events, each delivered the given time later on the scheduler. */
class TimedStream(
    private val source: EventStream,
    private val delay: Long,
    private val unit: TimeUnit,
    private val scheduler: Scheduler,
) : Observable<Any?>() {
    override fun subscribeActual(observer: Observer<in Any?>) {
        source.delay(delay, unit, scheduler).subscribe(observer)
    }
}
