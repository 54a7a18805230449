package homescreen

import analytics.AnalyticsManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import screens.ScreenContext

/** The main screen's view model: a row picked on the home tab is played from there. */
typealias HomeViewModel = main.MainActivityViewModel

/** What the home tab's actions work with: the screen tracker and the main view model. */
class HomeController(fragment: Fragment) {
    val screenTracker: Lazy<AnalyticsManager> = lazy { AnalyticsManager.instance }

    val viewModel: Lazy<HomeViewModel> = lazy { ViewModelProvider(fragment.requireActivity())[HomeViewModel::class.java] }
}

/** Opens the picked row: the main view model plays it, saying where it was picked. */
class OpenItemTask(
    private val viewModel: HomeViewModel,
    private val selection: ScreenContext,
    unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.selectItem(selection.item, selection.source)
    }
}
