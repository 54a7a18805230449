package player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer

/** Builds the player a video test plays with. */
fun interface PlayerFactory {
    fun createPlayer(context: Context): ExoPlayer
}
