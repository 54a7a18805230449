package com.google.common.util.concurrent;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import app.service.SdkTaskJobService;

/**
 * Result and error helpers shared by the coroutine bodies and the Rx observers: wrap a failure as
 * a coroutine result, rethrow a failed result, and rethrow errors that must never be swallowed.
 */
public final class d_2 {

    private d_2() {
    }

    /** Wraps the throwable as a failed kotlin.Result value, ready for Continuation.resumeWith. */
    public static Object g(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /** Throws the exception held by a failed result; a successful value passes through silently. */
    public static void B(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** Rethrows errors that no handler may swallow (VM errors, thread death, linkage errors). */
    public static void A(Throwable error) {
        if (error instanceof VirtualMachineError) {
            throw (VirtualMachineError) error;
        }
        if (error instanceof ThreadDeath) {
            throw (ThreadDeath) error;
        }
        if (error instanceof LinkageError) {
            throw (LinkageError) error;
        }
    }

    /** Job id of the measurement SDK's task job; a new task replaces one still waiting. */
    static final int SDK_TASK_JOB_ID = 0x5d4b0001;

    /** Schedules the measurement SDK's task job with the task extras (strings, numbers, flags). */
    public static void a(Context context, Bundle bundle) {
        PersistableBundle extras = new PersistableBundle();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                extras.putString(key, (String) value);
            } else if (value instanceof Integer) {
                extras.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                extras.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            }
        }
        JobInfo job = new JobInfo.Builder(SDK_TASK_JOB_ID, new ComponentName(context, SdkTaskJobService.class))
                .setExtras(extras)
                .setOverrideDeadline(0)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(job);
    }
}
