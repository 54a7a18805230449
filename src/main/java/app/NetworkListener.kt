package app

import com.tordato.beldanex.screens.home.nearme.NearMeFragment

/**
 * Hears that a network became available and refreshes its owner; [kind] says which owner:
 * 2 is the Near Me screen, which reads its stations again.
 */
class NetworkListener(private val owner: Any, private val kind: Int) {

    fun onNetworkAvailable() {
        when (kind) {
            2 -> {
                val fragment = owner as NearMeFragment
                if (fragment.isAdded) fragment.viewModel.reload()
            }
            else -> throw IllegalStateException("No network listener of kind $kind")
        }
    }
}
