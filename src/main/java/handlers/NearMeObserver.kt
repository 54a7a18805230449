package handlers

import android.view.View
import com.tordato.beldanex.screens.home.nearme.NearMeFragment
import model.Station

/**
 * Shows a station list on its screen; [kind] 10 is the Near Me screen: loading bar while the list
 * is null, the permission step while the location permission is missing, the stations otherwise.
 */
class NearMeObserver(private val owner: Any, private val kind: Int) : (List<Station>?) -> Unit {

    override fun invoke(stations: List<Station>?) {
        when (kind) {
            10 -> {
                val fragment = owner as NearMeFragment
                val binding = fragment.binding
                binding.progressBar.visibility = if (stations == null) View.VISIBLE else View.GONE
                binding.permissionGroup.visibility = if (fragment.hasLocationPermission()) View.GONE else View.VISIBLE
                fragment.adapter.submitStations(fragment.requireContext(), stations ?: emptyList())
            }
            else -> throw IllegalStateException("No station observer of kind $kind")
        }
    }
}
