/*
 * Serves as the continuation for the static GeoTruthManager.disableAndReset: on resumption it
 * saves the delivered value and calls that method again with the manager and itself.
 */
package app.zalretix;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DisableAndResetContinuation extends ContinuationImpl {
    public Object saved;
    public Object result;
    public int label;
    public final GeoTruthManager owner;

    public DisableAndResetContinuation(GeoTruthManager gtManager, Continuation continuation) {
        super(continuation);
        this.owner = gtManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks label with the sign bit, so a label of 0 becomes Integer.MIN_VALUE.
        this.label = Integer.MIN_VALUE | this.label;
        return GeoTruthManager.disableAndReset(this.owner, this);
    }
}
