/*
 * Resumes GeoTruthScheduler.runDeferred after keeping the resumed value in result, by calling it
 * again with null and this continuation.
 */
package app.zalretix;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RunDeferredContinuation extends ContinuationImpl {

    public Object result;
    public int state;
    public final GeoTruthScheduler service;

    public RunDeferredContinuation(GeoTruthScheduler geoTruthScheduler, Continuation continuation){
        super(continuation);
        this.service = geoTruthScheduler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Adds the sign bit and keeps the rest, so a state of 1 turns into -2147483647.
        this.state |= Integer.MIN_VALUE;
        return this.service.runDeferred(null,this);
    }
}
