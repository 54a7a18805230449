package clicklisteners

import android.view.View
import androidx.fragment.app.Fragment
import com.tordato.beldanex.R
import navigation.NavigationLookup

/** Click listener of a screen header; kind 25 is the world tab's search bar, which opens the search screen. */
class ClickAction(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        NavigationLookup.findController(target as Fragment).navigate(R.id.action_search)
    }
}
