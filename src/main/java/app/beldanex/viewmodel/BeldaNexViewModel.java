package app.beldanex.viewmodel;

import kotlin.Lazy;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import coroutines.CoroutineLauncher;

public final class BeldaNexViewModel extends ViewModel {
    public final Lazy countryRepositoryLazy;
    public final MutableLiveData state;
    public final Lazy countryLazy = com.google.common.util.concurrent.c_2.o(StaticProvider.COUNTRY);

    public final Lazy cachePolicyLazy;
    public final Lazy regionLazy = com.google.common.util.concurrent.c_2.o(StaticProvider.REGION);

    public final MutableLiveData mutableState;

    public BeldaNexViewModel() {

        // DependencyProvider index 0 backs countryRepositoryLazy, which CollectCountryNames reads as a
        // CountryRepository. Index 1 backs cachePolicyLazy, which CheckAndClearCache reads as a
        // CachePolicy.
        this.countryRepositoryLazy = com.google.common.util.concurrent.c_2.o(new DependencyProvider(this, 0));
        this.cachePolicyLazy = com.google.common.util.concurrent.c_2.o(new DependencyProvider(this, 1));
        this.mutableState = new MutableLiveData();
        // mutableState must exist before the load is launched, but state is assigned only
        // afterwards. Code that runs synchronously inside launchLoad would see state as null.
        launchLoad();
        this.state = mutableState;
    }

    public final void launchLoad() {
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, null, new InitialLoad(this, null), 3);
    }
}
