package datasource

import app.util2.VideoTestPlayer
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import v4.TrafficSampleListener

/**
 * Makes the HTTP data sources a video test's player loads with; one made for a [player] also
 * takes the test's traffic samples to it.
 */
class HttpDataSourceFactoryProvider(
    private val player: VideoTestPlayer?,
    private val allowCrossProtocolRedirects: Boolean,
) : TrafficSampleListener {
    fun create(listener: TransferListener, headers: Map<String, String>): DefaultHttpDataSource.Factory =
        DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects)
            .setDefaultRequestProperties(headers)
            .setTransferListener(listener)

    override fun onTrafficSample(rxBytes: Long, txBytes: Long) {
        player?.addTrafficEntry(rxBytes, txBytes)
    }
}
