package app.beldanex.viewmodel;

import kotlin.Unit;

import Kd.j_2;

import Kd.l;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import entities.CountryEntry;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Iterator;

import repository.CountryRepository;

/**
 * Coroutine body that returns the names of all country entries loaded from the repository behind
 * countryRepositoryLazy.
 */
public final class CollectCountryNames extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BeldaNexViewModel viewModel;

    public CollectCountryNames(BeldaNexViewModel beldaNexViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = beldaNexViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CollectCountryNames(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance through create, so concurrent runs never share
        // continuation state.
        return ((CollectCountryNames) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.google.common.util.concurrent.d_2.B(result);
        // No suspending call follows, so the whole load runs without yielding on whichever
        // dispatcher started this coroutine.
        Iterable iterable = (Iterable) ((CountryRepository) this.viewModel.countryRepositoryLazy.getValue()).source.load();
        ArrayList arrayList = new ArrayList(l.H(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(((CountryEntry) it.next()).name);
        }
        return j_2.r0(j_2.u0(arrayList));
    }
}
