package main

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tordato.beldanex.R
import model.ListItem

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

    private val selection = MutableLiveData<ItemSelection?>()

    /** The item a tab's list asked to play; null once the main screen started it. */
    val selectedItem: LiveData<ItemSelection?> get() = selection

    /** A list row was picked: the main screen plays it. [source] says where (e.g. "HOMETAB:NEAR_ME"). */
    fun selectItem(item: ListItem, source: String) {
        selection.value = ItemSelection(item, source)
    }

    /** Called by the main screen once it started the selected item. */
    fun selectionHandled() {
        selection.value = null
    }

    /** Called by the main screen once it navigated, so the request runs only once. */
    fun navigationHandled() {
        navigationRequest.value = null
    }
}

/** An item picked in a list, and where it was picked. */
class ItemSelection(val item: ListItem, val source: String)
