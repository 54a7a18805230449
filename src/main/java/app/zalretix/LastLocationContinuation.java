/*
 * Serves as the continuation for LocationRepository.getLastLocationSafe: invokeSuspend records the
 * resumed value and calls that method again with 0L and itself.
 */
package app.zalretix;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LastLocationContinuation extends ContinuationImpl {
    public long maxAgeMs;
    public LocationRepository owner;
    public Object result;
    public int state;
    public final LocationRepository service;

    public LastLocationContinuation(LocationRepository repository, Continuation continuation) {
        super(continuation);
        this.service = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added, so the low bits of state are kept.
        this.state |= Integer.MIN_VALUE;
        return this.service.getLastLocationSafe(0L, this);
    }
}
