package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/** Scope accessors for Java callers: the scope of a view model, or of a lifecycle owner. */
object X_2 {
    @JvmStatic
    fun i(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

    @JvmStatic
    fun g(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope
}
