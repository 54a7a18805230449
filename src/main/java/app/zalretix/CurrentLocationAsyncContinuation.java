/*
 * Stores getCurrentLocationAsync's progress while it waits. On resumption the value lands in
 * result, and the repository method runs again with a zero first argument and this continuation.
 */
package app.zalretix;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import jobs.CancellableJob;

public final class CurrentLocationAsyncContinuation extends ContinuationImpl {
    public CancellableJob listener;
    public LocationRepository owner;
    public Object result;
    public int state;
    public final LocationRepository service;

    public CurrentLocationAsyncContinuation(LocationRepository repository, Continuation continuation) {
        super(continuation);
        this.service = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the top bit is set, so the step number in the low bits survives.
        this.state |= Integer.MIN_VALUE;
        return this.service.getCurrentLocationAsync(0, this);
    }
}
