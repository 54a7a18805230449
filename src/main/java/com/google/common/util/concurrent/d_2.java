package com.google.common.util.concurrent;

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
}
