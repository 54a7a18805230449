package app.ui.list

import kotlinx.coroutines.CoroutineScope

/** The coroutine that (re)loads a home tab's stations. */
class LoadTabsAction(private val viewModel: HomeTabViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.load()
    }
}
