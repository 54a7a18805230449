package headeractions

import android.view.View
import androidx.fragment.app.Fragment
import com.tordato.beldanex.R
import navigation.NavigationLookup

/** Buttons of a list's header row; kind 26 is the world tab's row, whose buttons open the world by country or by genre. */
class HeaderAction(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val destination = if (view.id == R.id.btn_world_by_country) R.id.action_world_to_by_country else R.id.action_world_to_by_genre
        NavigationLookup.findController(target as Fragment).navigate(destination)
    }
}
