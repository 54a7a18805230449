package app.cast

import android.content.Context
import app.player.PlayerListener
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import logging.Logger

/**
 * The Cast state of one backend: the shared Cast context when Cast is available on this device,
 * and the media client of the session now connected.
 */
class CastPlayer(context: Context) {
    var listener: PlayerListener? = null

    val castContext: CastContext? = sharedContext(context)

    val isReady: Boolean
        get() = castContext != null

    val remoteClient: RemoteMediaClient?
        get() = castContext?.sessionManager?.currentCastSession?.remoteMediaClient

    val castSessionCoordinator = CastSessionCoordinator(castContext)

    companion object {
        // Null without Play services or without the app's Cast options; the backend then reports
        // that no session is there, and the service stays on its local player, instead of failing.
        fun sharedContext(context: Context): CastContext? =
            try {
                CastContext.getSharedInstance(context.applicationContext)
            } catch (e: RuntimeException) {
                Logger.warn("Cast unavailable: ${e.message}")
                null
            }
    }
}
