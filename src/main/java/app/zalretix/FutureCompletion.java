/*
 * Completes a suspended coroutine with the outcome of a ListenableFuture. run reads the value with
 * get() and resumes the continuation with it. If get() throws, the cause is unwrapped, and the
 * continuation is either cancelled, for a CancellationException, or resumed with the value d_2.g
 * returns for the failure.
 */
package app.zalretix;

import com.google.common.util.concurrent.d_2;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class FutureCompletion implements Runnable {
    public final CancellableContinuation cont;
    public final ListenableFuture future;
    public final int kind;

    public FutureCompletion(CancellableContinuationImpl cancellableContinuation, ListenableFuture listenableFuture, int kind) {
        this.kind = kind;
        this.cont = cancellableContinuation;
        this.future = listenableFuture;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CancellableContinuation continuation;
                try {
                    continuation = this.cont;
                    // get() waits if the future is not done yet, and a failed future throws
                    // ExecutionException here.
                    Object obj = this.future.get();
                    continuation.resumeWith(obj);
                } catch (Throwable th) {
                    // When a failed future's ExecutionException carries an IOException, the
                    // coroutine receives that IOException; a throwable with no cause is used as it
                    // is.
                    Object cause = th.getCause();
                    if (cause == null) {
                        cause = th;
                    }
                    Throwable exception = (Throwable) cause;
                    // The test looks at the thrown exception, not its cause. A cancelled future
                    // throws CancellationException, usually with no cause, so the coroutine is
                    // cancelled with that exception itself.
                    if (th instanceof CancellationException) {
                        continuation = this.cont;
                        continuation.cancel(exception);
                    } else {
                        continuation = this.cont;
                        continuation.resumeWith(d_2.g(exception));
                    }
                }
                return;

            // Any kind other than 0 goes through the same steps as case 0.
            default:
                try {
                    cont.resumeWith(future.get());
                } catch (final Throwable t) {
                    final Throwable cause = t.getCause();
                    Throwable throwable = t;
                    if (cause != null) {
                        throwable = cause;
                    }
                    if (t instanceof CancellationException) {
                        cont.cancel(throwable);
                    } else {
                        cont.resumeWith(d_2.g(throwable));
                    }
                }
        }
    }
}
