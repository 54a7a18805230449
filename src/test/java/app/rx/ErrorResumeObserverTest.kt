package app.rx

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.functions.Function
import io.reactivex.observers.TestObserver
import java.io.IOException
import org.junit.Test

class ErrorResumeObserverTest {

    // Subscribes the way the owning operator does: downstream first gets the arbiter.
    private fun resume(source: Observable<Any>, mapper: Function<Throwable, *>): TestObserver<Any> {
        val test = TestObserver<Any>()
        val observer = ErrorResumeObserver(test, mapper)
        test.onSubscribe(observer.subscriptionArbiter as Disposable)
        source.subscribe(observer)
        return test
    }

    @Test
    fun errorSwitchesToTheFallbackSource() {
        resume(Observable.just<Any>(1).concatWith(Observable.error(IOException())),
            Function<Throwable, Any> { Observable.just(2, 3) })
            .assertValues(1, 2, 3).assertComplete()
    }

    @Test
    fun failingOrEmptyMapperReachesDownstream() {
        resume(Observable.error(IOException()), Function<Throwable, Any> { throw IllegalStateException() })
            .assertError(CompositeException::class.java)
        resume(Observable.error(IOException()), Function<Throwable, Any?> { null })
            .assertError { it is NullPointerException && it.cause is IOException }
    }
}
