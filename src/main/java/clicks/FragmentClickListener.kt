package clicks

import android.view.View
import androidx.fragment.app.Fragment
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.home.nearme.NearMeFragment
import navigation.NavigationLookup

/**
 * A screen's button click; [kind] says which: 5 is the Near Me permission button, which asks for
 * the location (or refreshes it once granted); 6 is the Near Me tab's search bar, which opens the
 * search screen.
 */
class FragmentClickListener(private val fragment: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            5 -> (fragment as NearMeFragment).requestLocation()
            6 -> NavigationLookup.findController(fragment as Fragment).navigate(R.id.action_search)
            else -> throw IllegalStateException("No click listener of kind $kind")
        }
    }
}
