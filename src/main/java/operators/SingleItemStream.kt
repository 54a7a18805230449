package operators

import io.reactivex.Observable
import io.reactivex.Observer

/** Emits the single attempt number 1, then completes. */
class SingleItemStream : Observable<Any?>() {
    override fun subscribeActual(observer: Observer<in Any?>) {
        Observable.range(1, 1).map<Any?> { it }.subscribe(observer)
    }
}
