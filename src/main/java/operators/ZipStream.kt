package operators

import functions.Mapper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import reactive.EventStream

/** Pairs up the events of the sources, index by index, through the zipper. */
class ZipStream(
    private val sources: Array<EventStream>,
    private val zipper: Mapper<Array<Any?>, Any?>,
    private val bufferSize: Int,
) : Observable<Any?>() {

    override fun subscribeActual(observer: Observer<in Any?>) {
        Observable.zipArray<Any?, Any?>({ values -> zipper.apply(values) }, false, bufferSize, *sources)
            .subscribe(observer)
    }

    /** Replaces each zipped value by the stream the mapper makes of it. */
    fun mapWith(mapper: Mapper<Any?, ObservableSource<out Any?>>): EventStream = flatMap { mapper.apply(it) }
}
