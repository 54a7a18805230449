package mappers

import functions.Mapper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.TimeUnit

/** Maps a retry attempt number n to a timer that fires after n seconds. */
class StreamMapper : Mapper<Any?, ObservableSource<out Any?>> {
    override fun apply(t: Any?): ObservableSource<out Any?> =
        Observable.timer((t as Int).toLong(), TimeUnit.SECONDS).map<Any?> { it }
}
