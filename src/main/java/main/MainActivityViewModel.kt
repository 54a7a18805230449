package main

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tordato.beldanex.R

/**
 * Activity-wide UI state shared by the main screen and its tabs: the loading flag a tab mirrors
 * into the main screen, and the settings/search requests that the main screen turns into
 * navigation (a tab's header only asks; the activity owns the NavController).
 */
class MainActivityViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData(false)

    private val navigationRequest = MutableLiveData<Int?>()

    /** Destination or action id to navigate to; null once the main screen took it. */
    val pendingNavigation: LiveData<Int?> get() = navigationRequest

    /** The settings button of a tab header was tapped: open the settings screen. */
    fun onSettingsClicked(view: View) {
        if (view.isEnabled) navigationRequest.value = R.id.settings_dest
    }

    /** The search bar of a tab header was tapped: open the search flow. */
    fun openSearch() {
        navigationRequest.value = R.id.action_search
    }

    /** Called by the main screen once it navigated, so the request runs only once. */
    fun navigationHandled() {
        navigationRequest.value = null
    }
}
