/*
 * Swallows an uncaught throwable when the predicate returns true for it, and otherwise throws it
 * onward from the handler.
 */
package app.zalretix;

import kotlin.jvm.functions.Function1;

public final class FilteringExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final Function1 predicate;

    public FilteringExceptionHandler(Function1 function1) {
        this.predicate = function1;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        try {
            if (!((Boolean) this.predicate.invoke(th)).booleanValue()) {
                throw th;
            }
        } catch (Throwable thrown) {
            // Catches both the deliberate throw and any failure of the predicate or its Boolean
            // cast, and rethrows it unchecked.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
