package nearme

import com.tordato.beldanex.screens.home.nearme.NearMeFragment

/**
 * Runs when the Near Me screen's view goes away; [kind] 0 detaches the list adapter from its click
 * listener, so no click reaches the screen while the adapter is torn down.
 */
class NearMeCallback(private val fragment: NearMeFragment, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> fragment.adapter.listener = null
            else -> throw IllegalStateException("No near-me callback of kind $kind")
        }
    }
}
