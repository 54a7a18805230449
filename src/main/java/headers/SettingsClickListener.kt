package headers

import android.view.View
import androidx.fragment.app.Fragment
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import com.tordato.beldanex.screens.podcasts.openSettings

/**
 * The settings button of a tab header; [kind] says which tab: 3 is the Near Me tab, which opens
 * the settings screen while its header's settings button is enabled.
 */
class SettingsClickListener(private val kind: Int, private val fragment: Any, private val header: Any) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            3 -> if ((header as MainActivityDynamicHeader).btnSettings.isEnabled) openSettings(fragment as Fragment)
            else -> throw IllegalStateException("No settings listener of kind $kind")
        }
    }
}
