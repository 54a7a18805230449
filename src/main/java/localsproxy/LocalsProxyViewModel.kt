package localsproxy

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.tordato.beldanex.R

/**
 * Decides where the "locals" tab leads: with a location permission the stations near the user,
 * without one the regions list, where the user picks the region by hand.
 */
class LocalsProxyViewModel(application: Application) : AndroidViewModel(application) {
    private val target = MutableLiveData<Int>()

    /** The action to take from the locals tab; set once per model, on creation. */
    val destination: LiveData<Int> get() = target

    init {
        target.value = if (hasLocationPermission()) R.id.action_locals_to_near_me else R.id.action_locals_to_regions
    }

    private fun hasLocationPermission(): Boolean {
        val context = getApplication<Application>()
        return LOCATION_PERMISSIONS.any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
    }

    companion object {
        private val LOCATION_PERMISSIONS =
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

        @JvmField
        val Factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                val application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                return LocalsProxyViewModel(application) as T
            }
        }
    }
}
