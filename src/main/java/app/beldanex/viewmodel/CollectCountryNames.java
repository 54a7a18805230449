package app.beldanex.viewmodel;

import Jd.Unit;

import Kd.j_2;

import Kd.l;

import Od.f_2;

import Pd.CoroutineSingletons;

import Qd.SuspendLambda;

import Xd.Function2;

import entities.CountryEntry;

import ie.CoroutineScope;

import java.util.ArrayList;
import java.util.Iterator;

import repository.CountryRepository;

/**
 * Coroutine body that returns the names of all country entries loaded from the repository behind
 * countryRepositoryLazy.
 */
public final class CollectCountryNames extends SuspendLambda implements Function2 {
    public final BeldaNexViewModel viewModel;

    public CollectCountryNames(BeldaNexViewModel beldaNexViewModel, f_2 continuation) {
        super(2, continuation);
        this.viewModel = beldaNexViewModel;
    }

    @Override
    public final f_2 create(Object value, f_2 continuation) {
        return new CollectCountryNames(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance through create, so concurrent runs never share
        // continuation state.
        return ((CollectCountryNames) create((CoroutineScope) scope, (f_2) continuation)).invokeSuspend(Unit.a);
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
