/*
 * Holds a coroutine scope built from a supervisor job, the default dispatcher and a
 * RootDetectionHandler bound to this runtime; async$default starts deferred tasks in that scope.
 */
package app.zalretix;

import app.billing.DelegatingHandler;
import contexts.ContextCombiner;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import jobs.CoroutineDispatcher;
import jobs.CoroutineStart;
import jobs.Coroutines;
import jobs.Deferred;
import jobs.Dispatchers;
import scheduling.DefaultScheduler;
import kotlinx.coroutines.CoroutineScope;

public final class LocationRuntime {

    public final CoroutineDispatcher dispatcher;

    public volatile CoroutineScope scope;

    public final DelegatingHandler cache;

    public LocationRuntime() {
        DefaultScheduler defaultDispatcher = Dispatchers.DEFAULT;
        final DelegatingHandler cache = new DelegatingHandler(19);
        this.dispatcher = defaultDispatcher;
        this.cache = cache;
        // The handler gets this runtime before the constructor ends. scope is assigned last, so it
        // is still null if the handler reads it during construction.
        this.scope = Coroutines.createScope(
                ContextCombiner.combine(Coroutines.supervisorJob(), this.dispatcher).plus(new RootDetectionHandler(this)));
    }

    public static Deferred async$default(LocationRuntime locationRuntime, Function2 function2) {
        final CoroutineStart coroutineStart = CoroutineStart.DEFAULT;
        // Uses an empty extra context and the default start. Because scope is volatile, a scope
        // replaced on another thread is visible here.
        return Coroutines.async(locationRuntime.scope, EmptyCoroutineContext.INSTANCE, coroutineStart, function2);
    }
}
