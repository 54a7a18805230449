package picker

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tordato.beldanex.R

/**
 * Requests made from the regions list's header, carried out by the regions picker screen that
 * holds the list: the country is picked in the settings, and the search opens the search flow.
 */
class RegionsPickerViewModel : ViewModel() {
    private val request = MutableLiveData<Int?>()

    /** Destination or action to navigate to; null once the picker took it. */
    val navigation: LiveData<Int?> get() = request

    fun goToPickCountries() {
        request.value = R.id.settings_dest
    }

    fun goToSearchRegions(view: View) {
        if (view.isEnabled) request.value = R.id.action_search
    }

    fun navigationHandled() {
        request.value = null
    }
}
