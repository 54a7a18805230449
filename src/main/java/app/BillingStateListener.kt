package app

import androidx.fragment.app.Fragment
import app.beldanex.PurchaseUpdateListener
import com.tordato.beldanex.screens.preferences.PreferencesFragment
import com.tordato.beldanex.screens.world.WorldPlayablesFragment

/**
 * A screen that follows the purchase state; the kind says which screen [fragment] is.
 * - 11: the world tab: its station rows are redrawn, on the main thread.
 * - 8: the settings screen: the subscription row and the (unlocked-only) equalizer presets are
 *   brought in line with the new state, on the main thread.
 */
class BillingStateListener(private val fragment: Fragment, kind: Int) : PurchaseUpdateListener(fragment, kind) {

    override fun onPurchasesUpdated(unlocked: Boolean) {
        val activity = fragment.activity ?: return
        when (kind) {
            11 -> activity.runOnUiThread { (fragment as WorldPlayablesFragment).adapter?.refreshAll() }
            8 -> activity.runOnUiThread {
                val settings = fragment as PreferencesFragment
                settings.updatePremiumPreferences()
                settings.populateEqualizerPresets()
            }
            else -> super.onPurchasesUpdated(unlocked)
        }
    }
}
