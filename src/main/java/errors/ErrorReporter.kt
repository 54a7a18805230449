package errors

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.tordato.beldanex.R
import java.lang.ref.WeakReference
import media.PlaybackController
import media.PlaybackListener

/**
 * Tells the user that the station could not be played: the service's own message when it gave one.
 * The screen is held weakly; a screen that is gone or detached shows nothing.
 */
class ErrorReporter(private val target: WeakReference<*>) : PlaybackListener {

    override fun onPlaybackChanged(controller: PlaybackController) {
        val context = (target.get() as Fragment?)?.context ?: return
        val message = controller.getPlaybackState()?.errorMessage?.toString()
            ?: context.getString(R.string.world_playback_error)
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
