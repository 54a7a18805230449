/*
 * Runs the playables load as a two-step state machine. The first step switches to the IO
 * dispatcher through FetchPlayablesCoroutine. The step after it stores the fetched value in the
 * view model's result, and it runs either at once or when the coroutine resumes. Progress is kept
 * in label, so each instance runs only once, and create builds a fresh one for every launch.
 */
package app.ui.state;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Coroutine body launched by {@link PlayablesViewModel}: fetches the playables on the IO
 * dispatcher, then publishes the result (success or error) to the view model's live data on the
 * launching (main) thread.
 */
public final class LoadPlayablesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlayablesViewModel viewModel;
    /**
     * Resumption point: 0 before the fetch starts, 1 while waiting on it.
     */
    private int label;

    public LoadPlayablesCoroutine(PlayablesViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadPlayablesCoroutine(this.viewModel, completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((LoadPlayablesCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before calling withContext so that a later resume lands in case 1 rather
                // than starting the fetch again.
                this.label = 1;
                result = BuildersKt.withContext(Dispatchers.getIO(), new FetchPlayablesCoroutine(this.viewModel, null), this);
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // An exception thrown by the fetch arrives here wrapped in result and is rethrown,
                // so nothing is published.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        this.viewModel.result.setValue(result);
        return Unit.INSTANCE;
    }
}
