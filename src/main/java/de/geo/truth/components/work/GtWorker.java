package de.geo.truth.components.work;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.zalretix.GtRuntimeProvider;
import app.zalretix.WorkerContinuation;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** The SDK's periodic background work: the runtime's work step, then success. */
public final class GtWorker extends CoroutineWorker {

    public GtWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Object doWork(Continuation<? super ListenableWorker.Result> continuation) {
        WorkerContinuation frame;
        if (continuation instanceof WorkerContinuation
                && (((WorkerContinuation) continuation).state & Integer.MIN_VALUE) != 0) {
            frame = (WorkerContinuation) continuation;
            frame.state -= Integer.MIN_VALUE;
        } else {
            frame = new WorkerContinuation(this, (Continuation) continuation);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (frame.state) {
            case 0:
                ResultKt.throwOnFailure(frame.result);
                frame.state = 1;
                if (GtRuntimeProvider.INSTANCE.getRuntime(getApplicationContext()).onWork(frame) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(frame.result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return ListenableWorker.Result.success();
    }
}
