/*
 * Serves as the continuation for GtWorker.doWork: when resumed it records the value in result and
 * calls doWork again with itself as the only argument.
 */
package app.zalretix;

import kotlin.coroutines.Continuation;
import de.geo.truth.components.work.GtWorker;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WorkerContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final GtWorker worker;

    public WorkerContinuation(GtWorker coroutineWorker, Continuation continuation) {
        super(continuation);
        this.worker = coroutineWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // A state of 0 becomes Integer.MIN_VALUE, and any other low bits stay as they are.
        this.state |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
