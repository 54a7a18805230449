/*
 * Passes items and completion to a downstream observer. On the first error it asks errorMapper for
 * a replacement source and calls that source's d with itself, so the stream continues from the
 * replacement. A failing mapper or a null replacement ends the stream with an error instead.
 */
package app.rx

import K1.F_2
import android.content.Context
import com.facebook.internal.w_2
import id.l
import id.o_2
import io.reactivex.exceptions.CompositeException

class ErrorResumeObserver : o_2 {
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

    constructor(actual: o_2, errorMapper: md.d_2) {
        this.downstream = actual
        this.errorMapper = errorMapper
        this.subscriptionArbiter = kd.c_2(2)
        this.done = false
        this.terminated = false
    }

    override fun a(d: kd.b_2) {
        nd.a_2.c(subscriptionArbiter as kd.c_2, d)
    }

    override fun b(t: Any?) {
        if (terminated) {
            return
        }
        (downstream as o_2).b(t)
    }

    override fun onComplete() {
        if (terminated) {
            return
        }
        terminated = true
        done = true
        (downstream as o_2).onComplete()
    }

    override fun onError(t: Throwable) {
        val observer = downstream as o_2
        // done without terminated means the mapper has already run, so this error comes from after
        // the resume and goes downstream. Resuming therefore happens at most once. Once the stream
        // is terminated, late errors go to w_2.Q instead.
        if (done) {
            if (terminated) {
                w_2.Q(t)
            } else {
                observer.onError(t)
            }
            return
        }
        // Set before the mapper runs, so an error raised during the resume is not mapped a second
        // time.
        done = true

        val next: l?
        try {
            next = (errorMapper as md.d_2).apply(t) as l?
        } catch (e: Throwable) {
            com.google.common.util.concurrent.d_2.A(e)
            // The original error and the mapper's failure are kept together in one
            // CompositeException.
            observer.onError(CompositeException(t, e))
            return
        }
        if (next == null) {
            val error = NullPointerException("Observable is null")
            error.initCause(t)
            observer.onError(error)
            return
        }

        next.d(this)
    }
}
