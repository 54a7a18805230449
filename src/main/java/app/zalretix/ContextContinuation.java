/*
 * Keeps runScheduled's progress for GeoTruthScheduler across a suspension, and re-enters that
 * method with itself as the continuation when resumed.
 */
package app.zalretix;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextContinuation extends ContinuationImpl {
    public Context context;
    public GeoTruthScheduler owner;
    public Object result;
    public int state;
    public final GeoTruthScheduler service;

    public ContextContinuation(GeoTruthScheduler scheduler, Continuation continuation) {
        super(continuation);
        this.service = scheduler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with the sign bit keeps the low bits of state, so a state of 1 becomes -2147483647.
        this.state |= Integer.MIN_VALUE;
        return this.service.runScheduled(null, this);
    }
}
