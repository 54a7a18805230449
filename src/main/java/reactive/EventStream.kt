package reactive

/** A stream of events. */
typealias EventStream = io.reactivex.Observable<Any?>
