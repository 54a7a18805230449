package nearme

import androidx.lifecycle.ViewModel
import analytics.AnalyticsManager
import androidx.lifecycle.ViewModelProvider
import appbase.BaseApplication
import prompt.PromptPrefs

/** What the Near Me screen is built with, as producers its lazies and view-model lookup call. */
object NearMeProviders {

    private val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = NearMeViewModel() as T
    }

    @JvmField
    val viewModelFactory: () -> ViewModelProvider.Factory = { factory }

    @JvmField
    val networkMonitor: () -> NetworkMonitor =
        { NetworkMonitor(checkNotNull(BaseApplication.appContext) { "application not attached" }) }

    @JvmField
    val permissionPrefs: () -> PromptPrefs = { PromptPrefs() }

    /** The analytics the Near Me tab's grid/list toggle logs to (the one the application made). */
    @JvmField
    val primarySource: () -> AnalyticsManager = { AnalyticsManager.instance }

    /** The connectivity watch of the Near Me tab, shared with the hosted Near Me list. */
    @JvmField
    val secondarySource: () -> NetworkMonitor = networkMonitor
}
