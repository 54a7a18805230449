/*
 * Resumes LocationRepository.getLocation with arguments 0, null and this continuation once the
 * awaited value arrives in invokeSuspend.
 */
package app.zalretix;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetLocationContinuation extends ContinuationImpl {
    public LocationRepository owner;
    public Object result;
    public int label;
    public final LocationRepository service;

    public GetLocationContinuation(LocationRepository repository, Continuation continuation) {
        super(continuation);
        this.service = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit leaves the lower bits as they were, so a label of 3 becomes
        // -2147483645.
        this.label = Integer.MIN_VALUE | this.label;
        return this.service.getLocation(0, null, this);
    }
}
