package miniplayerviews

import app.util.HelperUtils
import android.view.View
import android.widget.PopupMenu
import com.tordato.beldanex.R
import com.tordato.beldanex.common.miniplayer.MiniPlayerFragment
import premium.PremiumDialog
import services.AppServices

/**
 * Clicks on the mini player bar. Kind 0: the bar opens the full player; 1: "more" offers to open
 * the player or stop; 2: play/pause; 3: the pro button toggles the favourite once unlocked, and
 * offers the subscription otherwise.
 */
class MiniPlayerClickListener(private val fragment: MiniPlayerFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.openPlayerDetail()
            1 -> showMoreMenu(view)
            2 -> togglePlayback()
            else -> {
                if (AppServices.appUnlockRepository.t()) {
                    FavoriteToggle.toggle(fragment, fragment.view as? MiniPlayerView)
                } else {
                    PremiumDialog().show(fragment.parentFragmentManager, null)
                }
            }
        }
    }

    /** Pauses what plays or resumes it; without a connection there is nothing to control. */
    private fun togglePlayback() {
        val controller = fragment.getMediaController() ?: return
        if (HelperUtils.isPlaybackActive(controller.getPlaybackState())) controller.player.pause()
        else controller.player.play()
    }

    private fun showMoreMenu(anchor: View) {
        val menu = PopupMenu(anchor.context, anchor)
        menu.menu.add(0, OPEN, 0, R.string.mini_player_open)
        menu.menu.add(0, STOP, 1, R.string.mini_player_stop)
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                OPEN -> fragment.openPlayerDetail()
                else -> fragment.getMediaController()?.player?.stop()
            }
            true
        }
        menu.show()
    }

    private companion object {
        const val OPEN = 1
        const val STOP = 2
    }
}
