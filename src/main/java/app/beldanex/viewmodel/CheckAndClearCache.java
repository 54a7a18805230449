package app.beldanex.viewmodel;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.dispatch2.MediaParser;

import cache.CachePolicy;

import com.tordato.beldanex.BeldaNexApplication;

import country.CountryStore;

import kotlinx.coroutines.CoroutineScope;

/**
 * Clears the MediaParser cache only when the CachePolicy behind cachePolicyLazy reports that clearing
 * is needed for this countryStore.
 */
public final class CheckAndClearCache extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CountryStore countryStore;
    public final BeldaNexViewModel viewModel;

    public CheckAndClearCache(BeldaNexViewModel beldaNexViewModel, CountryStore store, Continuation continuation) {
        super(2, continuation);
        this.viewModel = beldaNexViewModel;
        this.countryStore = store;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CheckAndClearCache(this.viewModel, this.countryStore, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CheckAndClearCache checkAndClearCache = (CheckAndClearCache) create((CoroutineScope) scope, (Continuation) continuation);
        Unit u = Unit.INSTANCE;
        // The result is discarded and Unit is always returned. That holds only because
        // invokeSuspend has no suspension point and so never returns the suspended marker.
        checkAndClearCache.invokeSuspend(u);
        return u;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.google.common.util.concurrent.d_2.B(result);
        if (((CachePolicy) this.viewModel.cachePolicyLazy.getValue()).shouldClear(this.countryStore)) {
            BeldaNexApplication beldaNexApplication = BeldaNexApplication.instance;
            MediaParser.getInstance().getCache().clear();
        }
        return Unit.INSTANCE;
    }
}
