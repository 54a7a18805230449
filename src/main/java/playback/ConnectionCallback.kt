package playback

import android.support.v4.media.MediaMetadataCompat
import com.tordato.beldanex.screens.preferences.PreferencesFragment
import connection.PlayerConnectionCallback
import media.PlaybackController
import media.PlaybackListener
import java.lang.ref.WeakReference

/**
 * Kind 7: the settings screen's media connection. Whenever another item starts (and once on
 * connecting) the recents have changed, so the screen's radio lists are rebuilt. The fragment is
 * held weakly, so the connection never keeps a closed screen alive.
 */
class ConnectionCallback(
    private val fragmentRef: WeakReference<PreferencesFragment>,
    private val kind: Int,
) : PlayerConnectionCallback, PlaybackListener {

    private var lastMediaId: String? = null

    override fun onConnected(playbackController: PlaybackController) {
        lastMediaId = mediaIdOf(playbackController)
        fragmentRef.get()?.updateRadioListPreferences()
    }

    override fun onPlaybackChanged(controller: PlaybackController) {
        val mediaId = mediaIdOf(controller)
        if (mediaId == lastMediaId) return
        lastMediaId = mediaId
        fragmentRef.get()?.updateRadioListPreferences()
    }

    private fun mediaIdOf(controller: PlaybackController): String? =
        controller.getMetadata()?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
}
