package viewactions

import android.view.View
import miniplayerviews.MiniPlayerView

/**
 * Runs when a fade-in has ended. Kind 21: the mini player's controls are back after a failed
 * connection, so its loading animation is put away.
 */
class FadeEndAction(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            21 -> (target as MiniPlayerView.Binding).content.visibility = View.INVISIBLE
            else -> (target as View).alpha = 1f
        }
    }
}
