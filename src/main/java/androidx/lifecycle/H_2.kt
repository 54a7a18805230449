package androidx.lifecycle

/** The live data a view model writes to and its screen observes (set on the main thread, post elsewhere). */
open class H_2<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)
}
