/*
 * One type serves two roles, picked by the constructor. Given a producer scope (kind 0), callback
 * turns platform network events into NetworkState values on that channel. Given kind 5, parse
 * decodes WebVTT cue data, and any other kind leaves parse throwing IllegalStateException.
 */
package app.util

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.webvtt.WebvttParser
import app.zalretix.NetworkState
import kotlinx.coroutines.channels.ProducerScope
import subtitle.CueParser
import subtitle.SubtitleParser

/**
 * Multi-kind: built on a flow's producer, [callback] sends each matching network's [NetworkState] into it,
 * and null when a network is lost; built with kind 5 it is the WebVTT (text/vtt) subtitle parser.
 */
class ProductQueryBuilder private constructor(private val kind: Int, private val scope: ProducerScope<*>?) :
    SubtitleParser {

    constructor(scope: ProducerScope<*>) : this(0, scope)

    constructor(kind: Int) : this(kind, null)

    /**
     * Null for every kind but 5, which is what makes parse throw for them.
     */
    private val subtitles: CueParser? = if (kind == 5) object : CueParser(WebvttParser()) {} else null

    override fun parse(data: ByteArray): List<CuesWithTiming> =
        (subtitles ?: throw IllegalStateException("Kind $kind is not a subtitle parser")).parse(data)

    @Suppress("UNCHECKED_CAST")
    private val events get() = scope as ProducerScope<NetworkState?>

    val callback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            // Each change yields three flags in this order: Wi-Fi, cellular, VPN transport.
            // trySend does not suspend and its outcome is ignored, so an event is dropped when the
            // channel is closed or cannot take it.
            events.trySend(
                NetworkState(
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI),
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR),
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN),
                )
            )
        }

        override fun onLost(network: Network) {
            // Null stands for a lost network; it is sent the same way, and dropped the same way if
            // the channel refuses it.
            events.trySend(null)
        }
    }
}
