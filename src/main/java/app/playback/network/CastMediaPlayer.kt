/*
 * Adapts Google Cast playback, and several device network queries, to the PlaybackApi and
 * PlaybackControls interfaces. Eight untyped fields are filled by six constructors with unrelated
 * kinds of objects, and each method casts the fields back to the type it expects, so a method only
 * works on an instance built by the constructor that stored those types. For Cast, the Context
 * constructor creates the CastPlayer and a PlayerListener, setMediaType stores the stream URL and
 * metadata, and prepareAsync then either queues a CastLoadTask or reports that no session exists.
 * The transport controls wrap RemoteMediaClient calls in commands run by CastExecutor, and they do
 * nothing while no remote client exists.
 */
package app.playback.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.impl.WorkDatabase
import trackers.AnalyticsTracker
import media.PlaybackListener
import app.cast.CastCommand
import app.cast.CastCommandRelease
import app.cast.CastCommandReset
import app.cast.CastCommandSeek
import app.cast.CastExecutor
import app.cast.CastLoadInfo
import app.cast.CastLoadTask
import app.cast.CastPlayer
import app.config2.TaggedHolder
import app.controls.PlaybackControls
import app.device.DeviceState
import app.engine.PlayerEngine
import app.media.dispatch.ActionHandler
import app.playback.PlaybackApi
import app.player.PlayerListener
import app.session.PlayerHolder
import app.settings.SettingsStore
import app.support.Dispatcher
import app.util.ProductQueryBuilder
import app.util2.TaskScheduler
import app.util2.AppUtils
import app.util2.ConnectionState
import app.util2.ExoPlayerListenerFactory
import app.util2.ImageUrlResolver
import app.util2.IpObfuscator
import app.util2.LocationHistory
import app.util2.SdkLogger
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.util.concurrent.ExecutorService

/**
 * Implements [PlaybackApi] and [PlaybackControls] for Google Cast.
 *
 * What each field holds depends on the constructor used.
 */
internal class CastMediaPlayer : PlaybackApi, PlaybackControls {

    /**
     * Read as a String stream URL by prepareAsync, but cast to DeviceState by getConnectionState,
     * getDataSaverStatus and getDnsServerAddresses.
     */
    @JvmField
    var context: Any? = null

    /**
     * Read as the String title by prepareAsync; setMediaType and the String constructor fill it.
     */
    @JvmField
    var metadataTitle: Any? = null

    /**
     * Cast to ConnectivityManager by the network helpers, and to a String subtitle by
     * prepareAsync, so one instance can serve only one of these uses.
     */
    @JvmField
    var connectivityManager: Any? = null

    /**
     * Read as the String image URL by prepareAsync.
     */
    @JvmField
    var metadataImageUrl: Any? = null

    /**
     * Cast to TaggedHolder for the permission checks in getDnsServerAddresses and
     * isMeteredNetwork. Because it is a val, like the next two fields, every constructor assigns
     * it.
     */
    @JvmField
    val permissionChecker: Any?

    @JvmField
    val castPlayer: Any?

    @JvmField
    val ipV6Obfuscator: Any?

    @JvmField
    var listener: Any? = null

    constructor(deviceSdkLogger: DeviceState?,
                wifiManager: WifiManager?,
                connectivityManager: ConnectivityManager?,
                imageUrlResolver: ImageUrlResolver?,
                internalSdkLogger: TaggedHolder?,
                ipV4Obfuscator: IpObfuscator,
                ipV6Obfuscator: IpObfuscator,
                listener: PlaybackListener?) {
        this.context = deviceSdkLogger
        this.metadataTitle = wifiManager
        this.connectivityManager = connectivityManager
        this.metadataImageUrl = imageUrlResolver
        this.permissionChecker = internalSdkLogger
        this.castPlayer = ipV4Obfuscator
        this.ipV6Obfuscator = ipV6Obfuscator
        this.listener = listener
    }

    constructor(application: Application?,
                searchContext: LocationHistory?,
                station: AppUtils?,
                settings: AppUtils?,
                ipHostDetector: Dispatcher,
                executor: ExecutorService?,
                playerVideoEventListenerFactory: ExoPlayerListenerFactory,
                statusUpdateDispatcher: LocationHistory?) {
        this.context = application
        this.metadataTitle = searchContext
        this.connectivityManager = station
        this.metadataImageUrl = settings
        this.permissionChecker = ipHostDetector
        this.castPlayer = executor
        this.ipV6Obfuscator = playerVideoEventListenerFactory
        this.listener = statusUpdateDispatcher
    }

    /**
     * Builds the Cast setup: a new CastPlayer, and a PlayerListener bound to this instance that
     * prepareAsync installs on the player. The mutable fields stay null until setMediaType fills
     * them.
     */
    constructor(context: Context) {
        this.permissionChecker = context
        this.castPlayer = CastPlayer(context)
        // The PlayerListener keeps this instance as its owner, and prepareAsync reaches back
        // through that owner to read listener when no session exists.
        this.ipV6Obfuscator = PlayerListener(this, 6)
    }

    constructor(view: FrameLayout?,
                button: Button?,
                button2: Button?,
                button3: Button?,
                imageView: ImageView?,
                imageView2: ImageView?,
                textView: TextView?,
                textView2: TextView?) {
        this.context = view
        this.metadataTitle = button
        this.connectivityManager = button2
        this.metadataImageUrl = button3
        this.permissionChecker = imageView
        this.castPlayer = imageView2
        this.ipV6Obfuscator = textView
        this.listener = textView2
    }

    /**
     * Stores Strings in the four fields that prepareAsync reads back as Strings.
     */
    constructor(networkType: String?,
                dnsChecker: String?,
                networkQualityScore: ArrayList<*>?,
                context: String?,
                ipV4Obfuscator: String?,
                callbackRunner: String?,
                detail: String?,
                delayUtil: ProductQueryBuilder?) {
        this.context = networkType
        this.metadataTitle = dnsChecker
        this.ipV6Obfuscator = networkQualityScore
        this.connectivityManager = context
        this.metadataImageUrl = ipV4Obfuscator
        this.permissionChecker = callbackRunner
        this.castPlayer = detail
        this.listener = delayUtil
    }

    constructor(context: Context,
                playerInit: Configuration?,
                progressStore: SettingsStore?,
                progressLoader: AnalyticsTracker?,
                delayProvider: WorkDatabase?,
                loader: TaskScheduler?,
                list: ArrayList<*>?) {
        this.listener = ActionHandler(21)
        // Keeps the application Context rather than the Context passed in.
        this.context = context.applicationContext
        this.connectivityManager = progressStore
        this.metadataTitle = progressLoader
        this.metadataImageUrl = playerInit
        this.permissionChecker = delayProvider
        this.castPlayer = loader
        this.ipV6Obfuscator = list
    }

    override fun getSessionToken(): String { return "" }

    /**
     * Each null metadata field raises a NullPointerException naming that field before anything
     * reaches the Cast player.
     */
    override fun prepareAsync(position: Long, playWhenReady: Boolean) {
        val streamUrl: String = context as String?
            ?: throw NullPointerException("prepareAsync() exception, StreamUrl can't be null")
        val title: String = this.metadataTitle as String?
            ?: throw NullPointerException("prepareAsync() exception, MetadataTitle can't be null")
        val subtitle: String = this.connectivityManager as String?
            ?: throw NullPointerException("prepareAsync() exception, MetadataSubtitle can't be null")
        val imageUrl: String = this.metadataImageUrl as String?
            ?: throw NullPointerException("prepareAsync() exception, MetadataImageUrl can't be null")
        val castLoadInfo = CastLoadInfo(streamUrl, title, subtitle, imageUrl)
        // Only the Context constructor puts a PlayerListener in this field.
        val playerListener: PlayerListener? = ipV6Obfuscator as PlayerListener?
        val castPlayer: CastPlayer = this.castPlayer as CastPlayer
        castPlayer.listener = playerListener
        // The current session is looked up only once the player reports isReady, so a player that
        // is not ready takes the no-session branch.
        val castSession: CastSession? = if (castPlayer.isReady) {
            castPlayer.castContext!!.sessionManager.currentCastSession
        } else {
            null
        }
        if (castSession == null) {
            // No cast session: notify the player held by the listener's owner
            val holder = (castPlayer.listener!!.owner as CastMediaPlayer).listener as PlayerHolder?
            if (holder != null) {
                (holder.player as PlayerEngine).eventListener?.onEvent(0, 0, "REMOTE")
            }
        } else {
            // The load runs on CastExecutor with playWhenReady and the start position, so this
            // method returns before the receiver loads anything.
            CastExecutor.execute(CastLoadTask(castPlayer, castSession, castLoadInfo, playWhenReady, position))
        }
    }

    /**
     * Intentionally empty; the stream type has no effect on Cast playback here.
     */
    override fun setStreamType(streamType: Short) {}

    /**
     * Stores values only, so it must run before prepareAsync, which fails on any of these that is
     * still null.
     */
    override fun setMediaType(streamUrl: String, title: String?, subtitle: String?, imageUrl: String?) {
        // prepareAsync reads these four fields back as Strings, so title, subtitle and imageUrl
        // must be non-null before it runs.
        context = streamUrl
        metadataTitle = title
        connectivityManager = subtitle
        metadataImageUrl = imageUrl
    }

    override fun isBuffering(): Boolean {
        // A missing remote client or media status leaves playerState null, so the result is false.
        val remoteClient: RemoteMediaClient? = (castPlayer as CastPlayer).remoteClient
        val playerState: Int? = remoteClient?.mediaStatus?.playerState
        // True only for remote player states 4 and 5.
        return playerState == 4 || playerState == 5
    }

    /**
     * Returns CONNECTED when the active network matches the expected transport, and DISCONNECTED
     * otherwise. The modern path tests privateFlags as a transport, while the legacy path compares
     * lastError with the NetworkInfo type.
     */
    fun getConnectionState(privateFlags: Int, lastError: Int): ConnectionState {
        val useModernApi: Boolean = (context as DeviceState).useModernApi()
        val connectivityManager = this.connectivityManager as ConnectivityManager
        if (useModernApi) {
            val networkCapabilities: NetworkCapabilities? =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            return if (networkCapabilities == null) {
                // With no capabilities for the active network, the state is UNKNOWN, not
                // DISCONNECTED.
                ConnectionState.UNKNOWN
            } else if (networkCapabilities.hasTransport(privateFlags)) {
                ConnectionState.CONNECTED
            } else {
                ConnectionState.DISCONNECTED
            }
        }
        // With no active network on the legacy path, the result is UNKNOWN and nothing is logged.
        val activeNetworkInfo: NetworkInfo = connectivityManager.activeNetworkInfo ?: return ConnectionState.UNKNOWN
        val connected: Boolean = activeNetworkInfo.isConnected
        // Example: lastError 1 with an active connected network of type 1 gives CONNECTED; with
        // type 0, or while not connected, it gives DISCONNECTED.
        val expectedConnected: Boolean = activeNetworkInfo.type == lastError && connected
        val typeDescription: String = describeNetworkType(activeNetworkInfo.type)
        SdkLogger.log("DeviceNetworkStateRepository", "hardware: ${activeNetworkInfo.isConnected} text: $typeDescription")
        SdkLogger.log("DeviceNetworkStateRepository", "expectedConnectedTransport: $expectedConnected")
        return if (expectedConnected) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
    }

    override fun getCurrentPosition(): Long {
        val remoteClient: RemoteMediaClient? = (castPlayer as CastPlayer).remoteClient
        return remoteClient?.approximateStreamPosition ?: -1L
    }

    override fun getDuration(): Long {
        val remoteClient: RemoteMediaClient? = (castPlayer as CastPlayer).remoteClient
        return remoteClient?.streamDuration ?: -1L
    }

    fun getDataSaverStatus(): Int? {
        // Null when DeviceState reports no data-saver support; otherwise the
        // restrictBackgroundStatus of ConnectivityManager.
        return if ((context as DeviceState).supportsDataSaver()) (connectivityManager as ConnectivityManager).restrictBackgroundStatus else null
    }

    fun getDnsServerAddresses(): ArrayList<String>? {
        val deviceState = context as DeviceState
        val hasPermission: Boolean = deviceState.hasNetworkPermission()
        var result: ArrayList<String>? = null
        // A null result from the permission check counts as denied because of the comparison with
        // true.
        if (hasPermission && deviceState.hasNetworkPermission()
            && (permissionChecker as TaggedHolder).checkPermission("android.permission.ACCESS_NETWORK_STATE") == true) {
            val dnsServers = ArrayList<InetAddress>()
            val connectivityManager = this.connectivityManager as ConnectivityManager
            val allNetworks: Array<Network> = connectivityManager.allNetworks
            for (network in allNetworks) {
                val networkCapabilities: NetworkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: continue
                // Only networks of the active network's transport with internet capability count
                val transportType: Int = when (getActiveNetworkType()) {
                    0, 2, 3, 4, 5 -> 0
                    1, 6 -> 1
                    else -> continue
                }
                if (networkCapabilities.hasTransport(transportType) && networkCapabilities.hasCapability(12)) {
                    val linkProperties: LinkProperties = connectivityManager.getLinkProperties(network) ?: continue
                    val servers: List<InetAddress> = linkProperties.dnsServers
                    // Duplicate servers from several networks are kept, so one address can appear
                    // more than once.
                    dnsServers.addAll(servers)
                }
            }
            val hostAddresses = ArrayList<String>()
            for (address in dnsServers) {
                // Local addresses are skipped, public ones are obfuscated
                val hostAddress: String? = if (!address.isSiteLocalAddress && !address.isLinkLocalAddress) {
                    when (address) {
                        is Inet4Address -> (castPlayer as IpObfuscator).obfuscate(address.hostAddress)
                        is Inet6Address -> (ipV6Obfuscator as IpObfuscator).obfuscate(address.hostAddress)
                        else -> address.hostAddress
                    }
                } else {
                    null
                }
                if (hostAddress != null) {
                    hostAddresses.add(hostAddress)
                }
            }
            if (hostAddresses.isNotEmpty()) {
                result = hostAddresses
            }
        }
        return result
    }

    override fun isPlaying(): Boolean {
        val remoteClient: RemoteMediaClient? = (castPlayer as CastPlayer).remoteClient
        val playerState: Int? = remoteClient?.mediaStatus?.playerState
        // Counts states 4 and 5, which isBuffering also reports, as playing, together with state
        // 2.
        return playerState == 2 || playerState == 4 || playerState == 5
    }

    fun getActiveNetworkType(): Int {
        val activeNetworkInfo: NetworkInfo? = (connectivityManager as ConnectivityManager).activeNetworkInfo
        // Example: with no active network the type is -1, which is logged as "None (-1)".
        val type: Int = activeNetworkInfo?.type ?: -1
        SdkLogger.log("DeviceNetworkStateRepository", "Network type: ${describeNetworkType(type)}")
        return type
    }

    fun isMeteredNetwork(): Boolean? {
        // Returns null, not false, when the permission check does not return true.
        return if ((permissionChecker as TaggedHolder).checkPermission("android.permission.ACCESS_NETWORK_STATE") == true) {
            (connectivityManager as ConnectivityManager).isActiveNetworkMetered
        } else {
            null
        }
    }

    override fun pause() {
        val remoteMediaClient: RemoteMediaClient? = (castPlayer as CastPlayer).remoteClient
        if (remoteMediaClient != null) {
            // Command code 0 is used for pause and 1 for play; neither is sent without a remote
            // client.
            CastExecutor.execute(CastCommand(remoteMediaClient, 0))
        }
    }

    override fun play() {
        val remoteMediaClient: RemoteMediaClient? = (castPlayer as CastPlayer).remoteClient
        if (remoteMediaClient != null) {
            CastExecutor.execute(CastCommand(remoteMediaClient, 1))
        }
    }

    override fun release() {
        val castPlayer = this.castPlayer as CastPlayer
        // The session coordinator is stopped on every call, but the release command is queued only
        // when the player is ready.
        castPlayer.castSessionCoordinator.stop()
        if (castPlayer.isReady) {
            CastExecutor.execute(CastCommandRelease(castPlayer, 1))
        }
    }

    override fun reset() {
        val castPlayer = this.castPlayer as CastPlayer
        val remoteMediaClient: RemoteMediaClient? = castPlayer.remoteClient
        if (remoteMediaClient != null) {
            // Uses the CastCommandReset constructor that takes the client first;
            // seekToDefaultPosition passes the same two objects in the reverse order.
            CastExecutor.execute(CastCommandReset(remoteMediaClient, castPlayer))
        }
    }

    override fun seekTo(position: Long) {
        val castPlayer = this.castPlayer as CastPlayer
        val remoteMediaClient: RemoteMediaClient? = castPlayer.remoteClient
        if (remoteMediaClient != null) {
            // The seek is queued with the requested position; without a remote client the call is
            // dropped.
            CastExecutor.execute(CastCommandSeek(position, remoteMediaClient, castPlayer, 0))
        }
    }

    override fun seekToDefaultPosition() {
        val castPlayer = this.castPlayer as CastPlayer
        val remoteMediaClient: RemoteMediaClient? = castPlayer.remoteClient
        if (remoteMediaClient != null) {
            CastExecutor.execute(CastCommandReset(castPlayer, remoteMediaClient))
        }
    }

    /**
     * Intentionally empty; volume is not forwarded to the Cast receiver.
     */
    override fun setVolume(volume: Float) {}

    companion object {
        /**
         * Describes a [ConnectivityManager] network type for logging.
         */
        @JvmStatic
        fun describeNetworkType(type: Int): String {
            // Example: 1 gives "WIFI (1)", and 7 falls through to "Unknown type (7)".
            return when (type) {
                -1 -> "None ($type)"
                0 -> "Mobile ($type)"
                1 -> "WIFI ($type)"
                else -> "Unknown type ($type)"
            }
        }
    }
}
