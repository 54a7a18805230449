/*
 * View model that starts loading playables as soon as it is created and exposes the outcome as
 * LiveData. The repository is the shared singleton, and state is the same LiveData object as
 * result.
 */
package app.ui.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import coroutines.CoroutineLauncher;
import repository.PlayablesRepository;

public final class PlayablesViewModel extends ViewModel {
    public final MutableLiveData result;
    public final PlayablesRepository repository;
    public final MutableLiveData state;

    public PlayablesViewModel() {
        // Assigned before the launch so the coroutine can reach it through this view model.
        PlayablesRepository repo = PlayablesRepository.INSTANCE;
        this.repository = repo;
        this.result = new MutableLiveData();
        // Runs in the view model scope and is cancelled when the model is cleared; the LiveData
        // already exists by then.
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, null, new LoadPlayablesCoroutine(this, null), 3);
        // Holds a reference to result, not a copy, so observers of either see the same values.
        this.state = this.result;
    }
}
