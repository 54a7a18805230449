package clicks

import android.view.View
import com.tordato.beldanex.screens.home.nearme.NearMeFragment

/**
 * A screen's button click; [kind] says which: 5 is the Near Me permission button, which asks for
 * the location (or refreshes it once granted).
 */
class FragmentClickListener(private val fragment: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            5 -> (fragment as NearMeFragment).requestLocation()
            else -> throw IllegalStateException("No click listener of kind $kind")
        }
    }
}
