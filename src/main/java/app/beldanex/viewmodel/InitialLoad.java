/*
 * A coroutine body kept as a state machine, where label records how far invokeSuspend has got. On
 * the first run it switches to Dispatchers.IO through withContext to run CollectCountryNames. If
 * that suspends, this same object is resumed later in case 1 with the result. Either way, the
 * names end up in mutableState.
 */
package app.beldanex.viewmodel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * First load of {@link BeldaNexViewModel}: the country names are collected on the IO dispatcher
 * and published to mutableState on the launching (main) thread.
 */
public final class InitialLoad extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BeldaNexViewModel viewModel;
    /**
     * 0 before the first step and 1 while waiting on withContext; any other value is resume
     * without invoke.
     */
    private int label;

    public InitialLoad(BeldaNexViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each launch gets a fresh instance, so label starts at 0.
        return new InitialLoad(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InitialLoad) create(scope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                result = BuildersKt.withContext(Dispatchers.getIO(), new CollectCountryNames(this.viewModel, null), this);
                // COROUTINE_SUSPENDED means the IO work has not finished; the caller later resumes
                // this object, which enters case 1.
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // Rethrows a failure of the IO work, which leaves mutableState unchanged.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // Runs back on the launching context, since withContext returns there.
        this.viewModel.mutableState.setValue(result);
        return kotlin.Unit.INSTANCE;
    }
}
