/*
 * Coroutine body that loads playables for the current country and wraps the outcome as a result
 * value. It reads the repository from the view model it was created with, and returns either
 * SuccessResult with the list or ErrorResult with a reason. It completes without suspending, so
 * the value comes back straight from invokeSuspend.
 */
package app.ui.state;

import android.database.sqlite.SQLiteException;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

import java.util.List;

public final class FetchPlayablesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlayablesViewModel viewModel;

    public FetchPlayablesCoroutine(PlayablesViewModel viewModel, Continuation completion) {
        // Arity 2 matches the two-argument invoke below.
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each launch gets a fresh instance bound to the same view model and the new continuation.
        return new FetchPlayablesCoroutine(this.viewModel, completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) { return ((FetchPlayablesCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.google.common.util.concurrent.d_2.B(result);
        try {
            // The country code decides which playables the repository returns.
            String country = com.facebook.appevents.AppHelpers.countryCode(false);
            List playables = this.viewModel.repository.getPlayables(country);
            // A null list means the request failed, while an empty list still counts as success.
            if (playables == null) {
                return new ErrorResult(ErrorType.REQUEST_FAILED);
            } else {
                return new SuccessResult(playables);
            }
        } catch (SQLiteException e) {
            return new ErrorResult(ErrorType.DATABASE_CRASH);
        }
    }
}
