/*
 * Resumes LocationRepository.getCurrentLocationCompat after a suspension by passing 0, null and
 * itself; the value delivered on resumption is kept in result.
 */
package app.zalretix;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CurrentLocationCompatContinuation extends ContinuationImpl {

    public Object result;
    public int state;
    public final LocationRepository service;

    public CurrentLocationCompatContinuation(LocationRepository locationRepository, Continuation continuation){
        super(continuation);
        this.service = locationRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // A state of 2 becomes Integer.MIN_VALUE + 2; the low bits are untouched.
        this.state |= Integer.MIN_VALUE;
        return this.service.getCurrentLocationCompat(0,null,this);
    }
}
