package clicklisteners

import android.view.View
import com.tordato.beldanex.common.miniplayer.MiniPlayerFragment
import miniplayerviews.FavoriteToggle
import miniplayerviews.MiniPlayerView

/**
 * A click whose kind names the screen part; kind 17 is the mini player's favourite button: it
 * toggles the station shown and redraws the heart in [view].
 */
class IndexedClickListener(private val kind: Int, private val owner: Any, private val view: Any) : View.OnClickListener {
    override fun onClick(clicked: View) {
        FavoriteToggle.toggle(owner as MiniPlayerFragment, view as MiniPlayerView)
    }
}
