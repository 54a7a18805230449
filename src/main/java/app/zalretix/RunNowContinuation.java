/*
 * On resumption, stores the incoming value and re-enters GeoTruthScheduler.runNow with null and
 * this continuation; nothing here sets owner.
 */
package app.zalretix;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RunNowContinuation extends ContinuationImpl {
    public GeoTruthScheduler owner;
    public Object result;
    public int state;
    public final GeoTruthScheduler service;

    public RunNowContinuation(GeoTruthScheduler scheduler, Continuation continuation) {
        super(continuation);
        this.service = scheduler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Adds the sign bit to state without clearing the lower bits.
        this.state |= Integer.MIN_VALUE;
        return this.service.runNow(null, this);
    }
}
