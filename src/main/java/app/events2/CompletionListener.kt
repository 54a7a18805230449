/*
 * Forwards MediaPlayer completion by kind: kind 0 hands the player to f8_2.a, and any other kind
 * invokes a CompletionCallback without it.
 */
package app.events2

import android.media.MediaPlayer
import callback.CompletionCallback
import com.inmobi.media.f8_2

class CompletionListener(@JvmField val callback: Any?, @JvmField val kind: Int) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        when (kind) {
            0 -> f8_2.a(callback as f8_2?, mediaPlayer)
            else -> (callback as CompletionCallback).invoke()
        }
    }
}
