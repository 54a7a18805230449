package Qd;

import Od.f_2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * Base of coroutine bodies written in Java against {@link f_2}: the coroutine machinery hands
 * them plain continuations, which are wrapped as f_2 before create() sees them.
 */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements f_2 {

    protected SuspendLambda(int arity, f_2 completion) {
        super(arity, completion);
    }

    public abstract f_2 create(Object value, f_2 completion);

    @Override
    public final Continuation<kotlin.Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) create(value, wrap(completion));
    }

    @SuppressWarnings("unchecked")
    private static f_2 wrap(Continuation<?> completion) {
        if (completion == null || completion instanceof f_2) {
            return (f_2) completion;
        }
        final Continuation<Object> delegate = (Continuation<Object>) completion;
        return new f_2() {
            @Override
            public CoroutineContext getContext() {
                return delegate.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                delegate.resumeWith(result);
            }
        };
    }
}
