package app.rx

import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback as F_2
import android.content.Context
import io.reactivex.ObservableSource as l
import io.reactivex.Observer as o_2
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Function
import io.reactivex.internal.disposables.SequentialDisposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.exceptions.CompositeException

class ErrorResumeObserver : o_2<Any> {
    val downstream: Any
    val errorMapper: Any?
    var done: Boolean
    var terminated: Boolean
    val subscriptionArbiter: Any

    // Configuration form: the same fields hold the context, the name and the callback.
    constructor(
        context: Context, name: String?, callback: F_2, done: Boolean, terminated: Boolean
    ) {
        downstream = context
        errorMapper = name
        subscriptionArbiter = callback
        this.done = done
        this.terminated = terminated
    }

    constructor(actual: o_2<Any>, errorMapper: Function<Throwable, *>) {
        this.downstream = actual
        this.errorMapper = errorMapper
        this.subscriptionArbiter = SequentialDisposable()
        this.done = false
        this.terminated = false
    }

    override fun onSubscribe(d: Disposable) {
        (subscriptionArbiter as SequentialDisposable).replace(d)
    }

    override fun onNext(t: Any) {
        if (terminated) {
            return
        }
        (downstream as o_2<Any>).onNext(t)
    }

    override fun onComplete() {
        if (terminated) {
            return
        }
        // Both flags are set, so a later error is not delivered downstream after completion.
        terminated = true
        done = true
        (downstream as o_2<Any>).onComplete()
    }

    /**
     * A first error is handed to the mapper and the returned source is subscribed to; an error
     * after that goes downstream, and one after completion goes to RxJavaPlugins.onError instead.
     */
    override fun onError(t: Throwable) {
        val observer = downstream as o_2<Any>
        if (done) {
            if (terminated) {
                RxJavaPlugins.onError(t)
            } else {
                observer.onError(t)
            }
            return
        }
        // Set before mapping, so an error from the fallback source is forwarded and never mapped
        // again.
        done = true

        val next: l<*>?
        try {
            next = (errorMapper as Function<Throwable, *>).apply(t) as l<*>?
        } catch (e: Throwable) {
            Exceptions.throwIfFatal(e)
            // Both the original error and the mapper's failure reach downstream together.
            observer.onError(CompositeException(t, e))
            return
        }
        if (next == null) {
            // The original error is kept as the cause so it is not lost.
            val error = NullPointerException("Observable is null")
            error.initCause(t)
            observer.onError(error)
            return
        }

        // The same observer subscribes to the fallback, so its items and completion reach the same
        // downstream.
        next.subscribe(this)
    }
}
