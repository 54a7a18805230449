package observers

import android.content.Context
import android.view.View
import android.widget.TextView
import app.ui.state.ErrorResult
import app.ui.state.ErrorType
import app.ui.state.SuccessResult
import com.tordato.beldanex.R
import com.tordato.beldanex.screens.world.WorldPlayablesFragment

/**
 * Shows a load result on a screen; kind 13 is the world tab: its stations go into the station list,
 * a failure replaces the list with a message. Either way the loading bar is hidden.
 */
class PlayablesCallback(private val kind: Int, private val target: Any, private val context: Context) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        val fragment = target as WorldPlayablesFragment
        val view = fragment.view ?: return
        view.requireViewById<View>(R.id.pb_podcasts).visibility = View.GONE
        val message = view.requireViewById<TextView>(R.id.tv_podcasts_message)
        when (result) {
            is SuccessResult -> {
                message.visibility = View.GONE
                @Suppress("UNCHECKED_CAST")
                fragment.adapter?.submitStations(context, result.playables as List<Any>)
            }
            is ErrorResult -> {
                message.setText(
                    if (result.type == ErrorType.DATABASE_CRASH) R.string.world_error_database else R.string.world_error_request
                )
                message.visibility = View.VISIBLE
            }
        }
    }
}
