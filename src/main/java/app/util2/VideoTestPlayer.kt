/*
 * Runs one video playback test with ExoPlayer and turns what the player reports into a
 * VideoTestResult. preparePlayer builds the player on a looper thread that is reached through
 * playerMessenger and playerHandler. The listeners from ExoPlayerListenerFactory, the transfer
 * listener, the timer tick and the traffic callbacks all feed counters guarded by one lock, and
 * timeouts, completion and errors are posted to the timeout thread's handler. A timeout, a player
 * error, the stream's end and reaching testLength all lead to stopTest(). isStopped lets only the
 * first call tear down and build the result, and every call then joins the test's threads.
 * IpHostDetectionTask resolves the stream's host in the background and hands it back through
 * IpHostCallback.
 */
package app.util2

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.os.SystemClock
import callback.ConfigHolder
import callback.PlayerCallback
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.video.VideoSize
import concurrent.SdkThreadFactory
import datasource.HttpDataSourceFactoryProvider
import device.DeviceSdk
import handler.PlayerMessageHandler
import network.NetworkStatusProvider
import org.json.JSONArray
import org.json.JSONObject
import reporting.EventReporter
import timer.PeriodicTimer
import timer.TimerCallback
import v4.TrafficStatsCollector
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.util.IdentityHashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Plays one test stream with ExoPlayer on the PLAYER-THREAD and measures it: start-up, buffering,
 * playing time, formats, frames, bytes and latency. Timeouts run on the TIMEOUT-THREAD. stopTest()
 * ends the test once, joins the threads the test started and hands the result to [callback].
 */
class VideoTestPlayer(
    @JvmField val deviceSdk: DeviceSdk,
    @JvmField val eventReporter: EventReporter,
    @JvmField val threadFactory: SdkThreadFactory,
    @JvmField val configHolder: ConfigHolder,
    private val videoListenerFactory: ExoPlayerListenerFactory,
    private val eventListenerFactory: ExoPlayerListenerFactory,
    @JvmField val exoPlayerVersionChecker: PlatformHelper,
    @JvmField val dateTimeRepository: PlatformHelper,
    @JvmField val trafficStatsTask: TrafficStatsTask,
    @JvmField val context: Context,
    private val dataSourceFactoryProvider: HttpDataSourceFactoryProvider,
    @JvmField val exceptionHandlerProvider: ExceptionHandlerProvider,
    @JvmField val networkStatus: NetworkStatusProvider,
) {
    /**
     * Playing time in milliseconds after which PlayerTimerCallback posts completeTest(); a value
     * of zero or less turns that check off.
     */
    @JvmField var testLength = 0L
    lateinit var testConfig: VideoTestConfig
    /**
     * Passed to DefaultLoadControl in setBufferDurationsMs order (min buffer, max buffer, buffer
     * for playback, buffer after rebuffer), but only when the bundle carries no "buffer_array".
     * Any array used there needs at least four entries.
     */
    @JvmField var bufferArray = IntArray(4)
    @JvmField var adaptiveConfig = VideoTestOptions()
    @JvmField var platform = VideoPlatform.UNKNOWN
    @JvmField var playerName = ""
    @Volatile @JvmField var callback: PlayerCallback? = null
    @Volatile @JvmField var jobCallback: VideoTestJob? = null
    /**
     * Set only by stopTest(). The updater loop, the timeouts, completeTest and preparePlayer check
     * it, so a finished test is not restarted or finished twice.
     */
    @JvmField val isStopped = AtomicBoolean(false)

    /** Cleared by the job when it stops the test; a test that ends by itself then tells the job. */
    @Volatile @JvmField var shouldPlay = true
    /**
     * Reported as the result's resource; null becomes an empty string.
     */
    @Volatile @JvmField var resourceUrl: String? = null
    /**
     * uptimeMillis base for every event, traffic and buffering time and for testDuration; while it
     * is zero, testDuration comes out as 0.
     */
    @JvmField var startTime = 0L
    @Volatile @JvmField var progressThread: Thread? = null
    @JvmField var globalTimeout = 0L
    @JvmField var initialisationTimeout = 0L
    @JvmField var bufferingTimeout = 0L
    @JvmField var videoInfoRequestTimeout = 0L
    /**
     * Base for timeToFirstFrame and initialisationTime in the result.
     */
    @JvmField var initialisationStartTime = 0L
    @Volatile @JvmField var playerTimer: PeriodicTimer? = null
    @Volatile @JvmField var trafficStatsCollector: TrafficStatsCollector? = null
    @Volatile @JvmField var trafficSource: PlayerTrafficSource? = null
    /**
     * Every read of playerHandler and playerMessenger in this class takes this lock, because the
     * updater, timeout and caller threads all read them.
     */
    @JvmField val playerLock = Any()
    @JvmField var playerHandler: PlayerMessageHandler? = null
    @JvmField var playerMessenger: Messenger? = null

    /**
     * Kept as its own Lazy so stopTest() can ask isInitialized() and avoid starting a thread only
     * to quit it.
     */
    private val timeoutThreadLazy = lazy { HandlerThread("TIMEOUT-THREAD").apply { start() } }
    val timeoutThread: HandlerThread by timeoutThreadLazy
    /**
     * The first use of scheduler starts the timeout thread.
     */
    val scheduler: Handler by lazy { Handler(timeoutThread.looper) }

    /** Asks the player thread for the buffered position every half second while the test runs. */
    @JvmField
    val progressUpdater = Runnable {
        try {
            while (!Thread.currentThread().isInterrupted && !isStopped.get()) {
                // The handler is read under the lock and posted to outside it. A null handler
                // skips the sample until the player thread exists. The sample itself runs on the
                // player thread because it reads exoPlayer.
                synchronized(playerLock) { playerHandler }?.post { recordBufferUpdate() }
                Thread.sleep(PROGRESS_INTERVAL_MS)
            }
        } catch (e: InterruptedException) {
            // stopTest() interrupts the updater; the thread just ends.
        }
    }

    // Touched on the player thread only.
    private var exoPlayer: ExoPlayer? = null

    // Everything below is written from several threads and read by buildResult().
    private val metrics = Any()
    /**
     * Kept in insertion order; buildResult copies the list into a new JSONArray.
     */
    private val events = ArrayList<JSONObject>()
    private val trafficEntries = JSONArray()

    /** The continuous traffic monitor's samples; each one also goes into the result's traffic events. */
    @JvmField
    val entries: MutableList<speedtest.TrafficEntry> = object : ArrayList<speedtest.TrafficEntry>() {
        // Only this single-element add copies the sample into trafficEntries.
        override fun add(element: speedtest.TrafficEntry): Boolean {
            // An entry without a sample is kept in the list but not reported.
            element.sample?.let { sample ->
                val entry = JSONObject().put("time", element.elapsed).put("rx", sample.rx).put("tx", sample.tx)
                synchronized(metrics) { trafficEntries.put(entry) }
            }
            return super.add(element)
        }
    }
    /**
     * One object per finished stall, with its start relative to startTime and its duration, both
     * in milliseconds.
     */
    private var bufferingEvents = JSONArray()
    private var bufferUpdates = JSONArray()
    /**
     * uptime of the first READY, or zero while start-up is still running. Stalls and the
     * initialisation and video-info timeouts depend on it.
     */
    private var firstReadyAt = 0L
    private var firstFrameAt = 0L
    /**
     * uptime at which the open stall began; zero means no stall is open.
     */
    private var bufferingSince = 0L
    private var bufferingTotal = 0L
    private var bufferingCount = 0
    private var seekingSince = 0L
    private var seekingTotal = 0L
    private var playingSince = 0L
    private var playingTotal = 0L
    /**
     * Counts network bytes only, as reported through transferListener.
     */
    private var bytesReceived = 0L
    /**
     * latencySumMs and latencyCount give averageLatency in the result, converted to seconds.
     */
    private var latencySumMs = 0L
    private var latencyCount = 0
    /**
     * Keyed by object identity, so each open DataSource has at most one pending start time.
     */
    private val transferStarts = IdentityHashMap<DataSource, Long>()
    /**
     * The format that is reported; video formats replace it, audio ones only fill it in (see
     * onFormat).
     */
    private var format: Format? = null
    private var qualityChanges = 0
    private var videoWidth = 0
    private var videoHeight = 0
    private var droppedFrames = 0
    private var renderedFrames = 0
    private var retries = 0
    private var isLive = false
    /**
     * Replaced by each traffic update, not summed.
     */
    private var totalTraffic = 0L
    private var host: String? = null
    private var ip: String? = null

    /** Counts the bytes the player downloads and the time from opening a request to its first byte. */
    private val transferListener = object : TransferListener {
        override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
            // A second initialisation of the same source overwrites the earlier start time.
            if (isNetwork) synchronized(metrics) { transferStarts[source] = SystemClock.elapsedRealtime() }
        }

        override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
            if (!isNetwork) return
            synchronized(metrics) {
                // A start with no recorded open time gives no latency sample. Example: opened at
                // 1000 and first byte at 1180 adds 180 ms and one count.
                val started = transferStarts.remove(source) ?: return
                latencySumMs += SystemClock.elapsedRealtime() - started
                latencyCount++
            }
        }

        override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
            if (isNetwork) synchronized(metrics) { bytesReceived += bytesTransferred }
        }

        override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
            // Drops any pending start, so a transfer that ends without starting leaves no stale
            // entry.
            synchronized(metrics) { transferStarts.remove(source) }
        }
    }

    /** Hands a message to the player thread; before the thread exists there is nobody to tell. */
    fun sendPlayerMessage(what: Int, data: Bundle?) {
        // Before the player thread has a messenger, the message is dropped.
        val messenger = synchronized(playerLock) { playerMessenger } ?: return
        val message = Message.obtain(null, what)
        if (data != null) message.data = data
        try {
            messenger.send(message)
        } catch (e: RemoteException) {
            SdkLogger.error(TAG, "Player message $what not delivered", e)
        }
    }

    /**
     * The event time is relative to startTime. A null value is stored as JSONObject.NULL so the
     * "value" key is still present.
     */
    fun addEvent(name: String, value: Any?) {
        val event = JSONObject()
            .put("name", name)
            .put("time", SystemClock.uptimeMillis() - startTime)
            .put("value", value ?: JSONObject.NULL)
        synchronized(metrics) { events.add(event) }
    }

    fun reportError(error: String) {
        SdkLogger.warn(TAG, "${logPrefix()}Video test error $error")
        addEvent("ERROR", error)
    }

    /** DASH and HLS by the manifest's file type, anything else as a plain file; no type without a URL. */
    fun getMediaSourceType(resource: VideoResource): MediaSourceType? {
        if (!resource.hasUrl()) return null
        val path = (Uri.parse(resource.url).path ?: resource.url).lowercase(Locale.US)
        return when {
            path.endsWith(".mpd") -> MediaSourceType.DASH
            path.endsWith(".m3u8") -> MediaSourceType.HLS
            else -> MediaSourceType.PROGRESSIVE
        }
    }

    /** Clears the playback measurements; events already recorded stay. */
    fun resetState() {
        // events and trafficEntries are not cleared here.
        synchronized(metrics) {
            bufferingEvents = JSONArray()
            bufferUpdates = JSONArray()
            firstReadyAt = 0L; firstFrameAt = 0L
            bufferingSince = 0L; bufferingTotal = 0L; bufferingCount = 0
            seekingSince = 0L; seekingTotal = 0L
            playingSince = 0L; playingTotal = 0L
            bytesReceived = 0L; latencySumMs = 0L; latencyCount = 0
            transferStarts.clear()
            format = null; qualityChanges = 0; videoWidth = 0; videoHeight = 0
            droppedFrames = 0; renderedFrames = 0; retries = 0; isLive = false; totalTraffic = 0L
        }
    }

    /** After [timeoutMs], ends the test if the phase the timeout guards has not passed. */
    fun scheduleTimeout(name: String, timeoutMs: Int) {
        // A zero or negative timeout schedules nothing.
        if (timeoutMs <= 0) return
        // Runs on the timeout thread. Timeouts are never cancelled one by one; stopTest() removes
        // all of them.
        scheduler.postDelayed({ onTimeout(name) }, timeoutMs.toLong())
    }

    private fun onTimeout(name: String) {
        // A timeout that fires after the test stopped does nothing.
        if (isStopped.get()) return
        // Each name expires only if its phase is still open when it fires: no READY yet, a stall
        // or a seek still open, or neither a format nor READY yet. Any other name always expires.
        val expired = synchronized(metrics) {
            when (name) {
                "INITIALISATION_TIMEOUT" -> firstReadyAt == 0L
                "BUFFERING_TIMEOUT" -> bufferingSince != 0L
                "SEEKING_TIMEOUT" -> seekingSince != 0L
                "VIDEO_INFO_REQUEST_TIMEOUT" -> format == null && firstReadyAt == 0L
                else -> true
            }
        }
        if (expired) {
            reportError(name)
            // stopTest() here runs on the timeout thread, which join() skips.
            stopTest()
        }
    }

    /** The time played so far, counting the stretch playing now. */
    fun playingTime(): Long = synchronized(metrics) {
        // Example: playingTotal 4000, playing since 10000 and now 12500 give 4000 + 2500 = 6500.
        playingTotal + if (playingSince != 0L) SystemClock.uptimeMillis() - playingSince else 0L
    }

    /** Ends a test that has played for its full length. */
    fun completeTest() {
        if (isStopped.get()) return
        // The event value is the time played in milliseconds.
        addEvent("TEST_COMPLETED", playingTime())
        stopTest()
    }

    fun onIpHostDetected(ip: String?, host: String?) {
        synchronized(metrics) {
            this.ip = ip
            this.host = host
        }
        // The value reads "host/ip", and a null part is printed as "null".
        addEvent("IP_HOST_DETECTED", "$host/$ip")
    }

    fun onTrafficUpdate(rxBytes: Long, txBytes: Long) {
        // Holds the latest received plus sent total.
        synchronized(metrics) { totalTraffic = rxBytes + txBytes }
    }

    fun addTrafficEntry(rxBytes: Long, txBytes: Long) {
        // The time is relative to startTime, like every other event.
        val entry = JSONObject().put("time", SystemClock.uptimeMillis() - startTime).put("rx", rxBytes).put("tx", txBytes)
        synchronized(metrics) { trafficEntries.put(entry) }
    }

    /** Message 0 on the player thread: builds the player for the bundle's resource and starts it. */
    fun preparePlayer(bundle: Bundle) {
        // Once the test is stopped, no player is built.
        if (isStopped.get()) return
        @Suppress("DEPRECATION")
        val resource = bundle.getSerializable("video_resource") as VideoResource
        @Suppress("DEPRECATION")
        val adaptive = bundle.getSerializable("adaptive_configuration") as VideoTestOptions?
        @Suppress("DEPRECATION")
        val observer = bundle.getSerializable("network_type_observer") as NetworkTypeObserver?
        val buffers = bundle.getIntArray("buffer_array") ?: bufferArray
        // Reads buffers[0] to buffers[3] in DefaultLoadControl's order.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(buffers[0], buffers[1], buffers[2], buffers[3])
            .build()
        val meter = DefaultBandwidthMeter.Builder(context)
        // With an adaptive configuration, the meter's window weight and initial estimate and the
        // track switching thresholds come from it.
        val selectionFactory = if (adaptive != null) {
            meter.setSlidingWindowMaxWeight(adaptive.slidingWindowMaxWeight)
            // The estimate for the observer's network type is used when there is an observer and
            // it yields a value; otherwise the configuration's default is used.
            meter.setInitialBitrateEstimate(observer?.let { adaptive.bitrateFor(it.networkType()) } ?: adaptive.initialBitrateEstimate)
            AdaptiveTrackSelection.Factory(
                adaptive.minDurationForQualityIncreaseMs,
                adaptive.maxDurationForQualityDecreaseMs,
                adaptive.minDurationToRetainAfterDiscardMs,
                adaptive.bandwidthFraction,
            )
        } else {
            // Without a configuration, ExoPlayer's default adaptive settings apply.
            AdaptiveTrackSelection.Factory()
        }
        val trackSelector = DefaultTrackSelector(context, selectionFactory)
        val parameters = trackSelector.buildUponParameters()
        // Lets track selection pick streams larger than the screen.
        if (adaptive?.ignoreDeviceScreenResolution == true) parameters.clearViewportSizeConstraints()
        // A fixed quality such as "720p" caps the picture height.
        requestedHeight()?.takeIf { adaptive == null }?.let { parameters.setMaxVideoSize(Int.MAX_VALUE, it) }
        // The height cap above applies only when no adaptive configuration was given.
        trackSelector.setParameters(parameters)
        // Binds the player to the calling thread's looper, so every later player call must run on
        // that thread. That is why recordBufferUpdate and releasePlayer are posted to
        // playerHandler. A thread without a looper fails requireNotNull.
        val player = ExoPlayer.Builder(context)
            .setLooper(requireNotNull(android.os.Looper.myLooper()))
            .setLoadControl(loadControl)
            .setBandwidthMeter(meter.build())
            .setTrackSelector(trackSelector)
            .build()
        player.addAnalyticsListener(videoListenerFactory.create(this))
        player.addAnalyticsListener(eventListenerFactory.create(this))
        // Every data source reports to transferListener, which feeds the byte and latency
        // counters; the configured headers go with each request.
        val dataSourceFactory = dataSourceFactoryProvider.create(transferListener, configHolder.headers)
        val item = MediaItem.fromUri(resource.url)
        // Only HLS gets its own source; every other type goes through ProgressiveMediaSource.
        val source = if (getMediaSourceType(resource) == MediaSourceType.HLS) {
            HlsMediaSource.Factory(dataSourceFactory).createMediaSource(item)
        } else {
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(item)
        }
        // Set before prepare() so that listener callbacks during preparation, such as
        // onPlaybackState, can read the player.
        exoPlayer = player
        player.setMediaSource(source)
        // When shouldPlay is false, the player is prepared but does not start.
        player.playWhenReady = shouldPlay
        player.prepare()
        addEvent("PLAYER_PREPARING", playerName)
    }

    /** Message 10 on the player thread, and the last step of stopTest(): closes open stretches and releases the player. */
    fun releasePlayer() {
        // Clearing the field first makes a second call return here, so message 10 and stopTest()
        // can both call this.
        val player = exoPlayer ?: return
        exoPlayer = null
        val now = SystemClock.uptimeMillis()
        synchronized(metrics) {
            closePlaying(now)
            closeBuffering(now)
            // Rendered frames are taken from the decoder counters before release; there are none
            // if no video decoder ran.
            player.videoDecoderCounters?.let { renderedFrames = it.renderedOutputBufferCount }
        }
        player.release()
        addEvent("PLAYER_RELEASED", null)
    }

    private fun recordBufferUpdate() {
        // After release the field is null, so samples still queued do nothing.
        val player = exoPlayer ?: return
        val update = JSONObject()
            .put("time", SystemClock.uptimeMillis() - startTime)
            .put("position", player.currentPosition)
            .put("buffered", player.bufferedPosition)
        synchronized(metrics) { bufferUpdates.put(update) }
    }

    internal fun onPlaybackState(state: Int) {
        val now = SystemClock.uptimeMillis()
        val player = exoPlayer
        synchronized(metrics) {
            when (state) {
                // Example: READY at 3000, then BUFFERING at 5000 sets bufferingSince to 5000 and
                // the count to 1. A second BUFFERING while that stall is open changes nothing.
                Player.STATE_BUFFERING -> if (firstReadyAt != 0L && bufferingSince == 0L) {
                    // Buffering before the first READY is start-up, not a stall.
                    bufferingSince = now
                    bufferingCount++
                }
                // READY closes any open stall and seek, so their time is added once.
                Player.STATE_READY -> {
                    if (firstReadyAt == 0L) firstReadyAt = now
                    closeBuffering(now)
                    if (seekingSince != 0L) {
                        seekingTotal += now - seekingSince
                        seekingSince = 0L
                    }
                    // Refreshed on every READY.
                    if (player != null) isLive = player.isCurrentMediaItemLive
                }
                // ENDED closes an open stall so its time counts.
                Player.STATE_ENDED -> closeBuffering(now)
            }
        }
        addEvent("PLAYER_STATE", stateName(state))
        // A stream that ends before the test length also ends the test.
        if (state == Player.STATE_ENDED) scheduler.post { completeTest() }
    }

    internal fun onPlaying(isPlaying: Boolean) {
        val now = SystemClock.uptimeMillis()
        synchronized(metrics) {
            // A stretch opens only if none is open, and isPlaying false closes it. Example: true
            // at 1000, true at 1500, false at 4000 adds 3000.
            if (isPlaying && playingSince == 0L) playingSince = now else if (!isPlaying) closePlaying(now)
        }
    }

    internal fun onPlayerError(error: PlaybackException) {
        // The event name is PLAYER_ERROR_ followed by the exception's error code name.
        reportError("PLAYER_ERROR_" + error.errorCodeName)
        // Released from the timeout thread, not from inside the player's own callback.
        scheduler.post { stopTest() }
    }

    internal fun onLoadRetry() {
        // Each load error reported by the listener adds one.
        synchronized(metrics) { retries++ }
    }

    internal fun onSeek() {
        // A seek during an unfinished seek keeps the first start; READY closes it.
        synchronized(metrics) { if (seekingSince == 0L) seekingSince = SystemClock.uptimeMillis() }
    }

    internal fun onFirstFrame() {
        // Only the first rendered frame is recorded.
        synchronized(metrics) { if (firstFrameAt == 0L) firstFrameAt = SystemClock.uptimeMillis() }
        addEvent("FIRST_FRAME", null)
    }

    internal fun onVideoSize(width: Int, height: Int) {
        synchronized(metrics) {
            videoWidth = width
            videoHeight = height
        }
    }

    internal fun onDroppedFrames(count: Int) {
        // Summed over all reports.
        synchronized(metrics) { droppedFrames += count }
    }

    internal fun onRenderedFrames(counters: DecoderCounters) {
        // Replaced with the decoder's latest total.
        synchronized(metrics) { renderedFrames = counters.renderedOutputBufferCount }
    }

    /** A new input format; a change of the video track's format is a quality change. */
    internal fun onFormat(newFormat: Format, isVideo: Boolean) {
        synchronized(metrics) {
            val old = format
            // A video format always replaces the stored one. An audio format is taken only when
            // nothing is stored or the stored one has no height. Example: audio first, then video
            // 720p replaces it, and later audio changes are ignored.
            if (isVideo || old == null || old.height <= 0) {
                // A quality change needs a previous video format with a height and a different
                // bitrate; a new resolution at the same bitrate is not counted.
                if (isVideo && old != null && old.height > 0 && old.bitrate != newFormat.bitrate) qualityChanges++
                format = newFormat
            }
        }
        // Recorded for every format, taken or not.
        addEvent("FORMAT", newFormat.sampleMimeType)
    }

    /**
     * Ends the test once: cancels the timeouts, stops the updater, timer and traffic threads,
     * releases the player, builds the result and hands it on. Every call then joins the test's
     * threads except the calling one.
     */
    fun stopTest() {
        // Only the first caller does the teardown; later and concurrent callers go straight to the
        // joins.
        if (isStopped.compareAndSet(false, true)) {
            if (timeoutThreadLazy.isInitialized()) {
                // Removes pending timeouts and posted completeTest or stopTest calls before the
                // thread quits.
                scheduler.removeCallbacksAndMessages(null)
                timeoutThread.quitSafely()
            }
            progressThread?.interrupt()
            playerTimer?.stop()
            // Stops the traffic task before the collector thread is interrupted.
            trafficStatsTask.stop()
            trafficStatsCollector?.thread?.interrupt()
            val handler = synchronized(playerLock) { playerHandler }
            val playerThread = handler?.looper?.thread
            if (handler != null) {
                // On the player thread the release runs at once. From any other thread it is
                // queued, and quitSafely still runs that queued release before the loop ends.
                if (playerThread === Thread.currentThread()) releasePlayer() else handler.post { releasePlayer() }
                handler.looper.quitSafely()
                // Waiting here lets the release close its stretches before buildResult reads the
                // counters.
                join(playerThread)
            }
            // Also closes stretches itself, in case the release has not run yet.
            val result = buildResult()
            SdkLogger.debug(TAG, "${logPrefix()}Video test stopped after ${result.testDuration} ms")
            callback?.onResult(result)
            // onTestEnded is called only when shouldPlay is still true, so a stop started by the
            // job does not call it back.
            if (shouldPlay) callback?.onTestEnded()
        }
        // These joins run on every call, so a second caller also waits for the threads to finish.
        join(progressThread)
        join(playerTimer?.thread)
        join(trafficStatsTask.thread)
        join(trafficStatsCollector?.thread)
        join(synchronized(playerLock) { playerHandler }?.looper?.thread)
        if (timeoutThreadLazy.isInitialized()) join(timeoutThread)
    }

    private fun join(thread: Thread?) {
        // Joining the current thread would only wait out the timeout, so it is skipped.
        if (thread == null || thread === Thread.currentThread()) return
        try {
            // Waits at most JOIN_TIMEOUT_MS; a thread still running after that is left running.
            thread.join(JOIN_TIMEOUT_MS)
        } catch (e: InterruptedException) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt()
        }
    }

    private fun buildResult(): VideoTestResult {
        val now = SystemClock.uptimeMillis()
        // Read before taking the metrics lock.
        val sent = trafficSource?.bytesSentSinceStart() ?: 0L
        synchronized(metrics) {
            closePlaying(now)
            closeBuffering(now)
            val current = format
            val display = context.resources.displayMetrics
            // Times that were never reached are -1. averageLatency divides as integers before
            // converting, so 1000 ms over 3 samples gives 333 and then 0.333 s. stallDuration is
            // bufferingTotal in seconds, and isProxied reads the http.proxyHost system property.
            return VideoTestResult(
                timeToFirstFrame = if (firstFrameAt != 0L) firstFrameAt - initialisationStartTime else -1L,
                initialisationTime = if (firstReadyAt != 0L) firstReadyAt - initialisationStartTime else -1L,
                bufferingTime = bufferingTotal,
                bufferingCount = bufferingCount,
                seekingTime = seekingTotal,
                playingTime = playingTotal,
                events = JSONArray(events).toString(),
                trafficEvents = trafficEntries.toString(),
                platform = platform.name,
                `interface` = networkStatus.connectionType(),
                resource = resourceUrl ?: "",
                testDuration = if (startTime != 0L) now - startTime else 0L,
                isLive = isLive,
                requestedQuality = if (this::testConfig.isInitialized) testConfig.quality else "",
                qualityMatched = qualityMatched(),
                host = host,
                ip = ip,
                bytesReceived = bytesReceived,
                bytesSent = sent,
                mime = current?.sampleMimeType,
                bitrate = current?.bitrate ?: Format.NO_VALUE,
                qualityChanges = qualityChanges,
                codec = current?.codecs,
                videoWidth = videoWidth,
                videoHeight = videoHeight,
                averageLatency = if (latencyCount > 0) latencySumMs / latencyCount / 1000.0 else 0.0,
                frameRate = current?.frameRate ?: Format.NO_VALUE.toFloat(),
                stallDuration = bufferingTotal / 1000.0,
                droppedFrames = droppedFrames,
                renderedFrames = renderedFrames,
                bufferingEvents = bufferingEvents.toString(),
                bufferingUpdatesEvents = bufferUpdates.toString(),
                retries = retries,
                totalTraffic = totalTraffic,
                screenInfo = "${display.widthPixels}x${display.heightPixels}@${display.densityDpi}",
                isProxied = !System.getProperty("http.proxyHost").isNullOrBlank(),
            )
        }
    }

    // Callers hold metrics.
    private fun closePlaying(now: Long) {
        // Adds the open stretch to the total and marks it closed.
        if (playingSince != 0L) {
            playingTotal += now - playingSince
            playingSince = 0L
        }
    }

    // Callers hold metrics.
    private fun closeBuffering(now: Long) {
        // Example: a stall from 5000, closed at 6200 with startTime 1000, adds 1200 and records
        // start 4000 with duration 1200.
        if (bufferingSince != 0L) {
            bufferingTotal += now - bufferingSince
            bufferingEvents.put(JSONObject().put("start", bufferingSince - startTime).put("duration", now - bufferingSince))
            bufferingSince = 0L
        }
    }

    /**
     * Takes the first three or four digits followed by p or P: "1080p" gives 1080, "720P60" gives
     * 720, "HD" gives null.
     */
    private fun requestedHeight(): Int? =
        if (this::testConfig.isInitialized) Regex("(\\d{3,4})[pP]").find(testConfig.quality)?.groupValues?.get(1)?.toInt() else null

    /** Whether the picture played has the height asked for; unknown without a picture or a fixed quality. */
    private fun qualityMatched(): Boolean? {
        // With no picture size reported yet, the match is unknown.
        if (videoHeight <= 0) return null
        val quality = if (this::testConfig.isInitialized) testConfig.quality.uppercase(Locale.US) else return null
        return when {
            // Example: "720p" matches only a height of exactly 720. "HD" matches 720 or more and
            // "SD" anything below 720.
            requestedHeight() != null -> requestedHeight() == videoHeight
            quality == "HD" -> videoHeight >= 720
            quality == "SD" -> videoHeight < 720
            else -> null
        }
    }

    /**
     * Empty when no job is attached.
     */
    private fun logPrefix(): String = jobCallback?.let { "[${it.taskName}:${it.taskId}] " } ?: ""

    /**
     * Any value not listed, not only STATE_ENDED, is named ENDED.
     */
    private fun stateName(state: Int): String = when (state) {
        Player.STATE_IDLE -> "IDLE"
        Player.STATE_BUFFERING -> "BUFFERING"
        Player.STATE_READY -> "READY"
        else -> "ENDED"
    }

    companion object {
        private const val TAG = "VideoTest"
        private const val PROGRESS_INTERVAL_MS = 500L
        private const val JOIN_TIMEOUT_MS = 5_000L
    }
}

/** One test's player with the getters its resource was looked up with. */
class VideoTestSession(
    @JvmField val playerListener: VideoTestPlayer?,
    @JvmField val platform: VideoPlatform,
    @JvmField val resourceId: String,
    @JvmField val urlFormat: String?,
    @JvmField val videoResourceGetter: VideoResourceGetter?,
    @JvmField val testLength: Long,
    @JvmField val remoteResourceGetter: RemoteResourceGetter?,
)

/**
 * Makes the player's listeners. Kind 0 follows playback (state, playing, errors, retries, seeks),
 * kind 1 the picture (first frame, size, formats, frames).
 */
class ExoPlayerListenerFactory(@JvmField val kind: Int) {
    /**
     * Any kind other than 1 gets the playback listener.
     */
    fun create(player: VideoTestPlayer): AnalyticsListener =
        if (kind == 1) VideoListener(player) else EventListener(player)

    private class EventListener(private val player: VideoTestPlayer) : AnalyticsListener {
        override fun onPlaybackStateChanged(eventTime: EventTime, state: Int) = player.onPlaybackState(state)

        override fun onIsPlayingChanged(eventTime: EventTime, isPlaying: Boolean) = player.onPlaying(isPlaying)

        override fun onPlayerError(eventTime: EventTime, error: PlaybackException) = player.onPlayerError(error)

        // Counted whether or not the load was cancelled.
        override fun onLoadError(eventTime: EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) =
            player.onLoadRetry()

        override fun onPositionDiscontinuity(eventTime: EventTime, oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            // Only seeks open a seeking stretch; other discontinuities are ignored.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) player.onSeek()
        }
    }

    private class VideoListener(private val player: VideoTestPlayer) : AnalyticsListener {
        override fun onRenderedFirstFrame(eventTime: EventTime, output: Any, renderTimeMs: Long) = player.onFirstFrame()

        override fun onVideoSizeChanged(eventTime: EventTime, videoSize: VideoSize) = player.onVideoSize(videoSize.width, videoSize.height)

        override fun onDroppedVideoFrames(eventTime: EventTime, droppedFrames: Int, elapsedMs: Long) = player.onDroppedFrames(droppedFrames)

        /**
         * When the video renderer is disabled, its final counters update renderedFrames.
         */
        override fun onVideoDisabled(eventTime: EventTime, decoderCounters: DecoderCounters) = player.onRenderedFrames(decoderCounters)

        override fun onVideoInputFormatChanged(eventTime: EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) =
            player.onFormat(format, true)

        /**
         * Audio formats are passed as non-video, so onFormat only stores them while no video
         * format is stored.
         */
        override fun onAudioInputFormatChanged(eventTime: EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) =
            player.onFormat(format, false)
    }
}

/**
 * Runs on the timeout thread once the timeouts are queued. Kind 3 records the global timeout,
 * kind 0 the whole set.
 */
class VideoTestRunnable(private val player: VideoTestPlayer, private val kind: Int) : Runnable {
    override fun run() {
        // Any kind other than 3 records the full set.
        if (kind == 3) {
            player.addEvent("GLOBAL_TIMEOUT_SET", player.globalTimeout)
        } else {
            player.addEvent(
                "TIMEOUTS_SET",
                JSONObject()
                    .put("initialisation", player.initialisationTimeout)
                    .put("buffering", player.bufferingTimeout)
                    .put("videoInfoRequest", player.videoInfoRequestTimeout),
            )
        }
    }
}

/**
 * The player timer's tick (kind 5: the video test). Notes lost and regained connections, and ends
 * the test on [scheduler] once it has played for its full length.
 */
class PlayerTimerCallback(private val player: VideoTestPlayer, private val scheduler: Handler, @JvmField val kind: Int) : TimerCallback {
    /**
     * Starts as connected, so the first tick records nothing unless it reports a lost connection.
     */
    private var wasConnected = true

    override fun onTick(connected: Boolean) {
        if (connected != wasConnected) {
            player.addEvent(if (connected) "CONNECTION_REGAINED" else "CONNECTION_LOST", null)
            wasConnected = connected
        }
        // Later ticks can post again; completeTest() returns once the test is stopped.
        if (player.testLength > 0 && player.playingTime() >= player.testLength) scheduler.post { player.completeTest() }
    }
}

/** Hears the app's traffic totals (kind 5: the video test) and records them on [scheduler]. */
class TrafficUpdateCallback(private val player: VideoTestPlayer, private val scheduler: Handler, @JvmField val kind: Int) : TrafficUpdateListener {
    override fun onTrafficUpdate(rxBytes: Long, txBytes: Long) {
        // Updates that arrive after the stop are dropped; the rest run on the scheduler's thread.
        if (!player.isStopped.get()) scheduler.post { player.onTrafficUpdate(rxBytes, txBytes) }
    }
}

/** Receives the address and host name a stream URL resolves to. */
interface IpHostListener {
    /**
     * In IpHostDetectionTask, ip is the resolved address and host the canonical name.
     */
    fun onIpHost(ip: String?, host: String?)
}

/** Hands a detected address to the player (kind 1: the video test). */
class IpHostCallback(private val player: VideoTestPlayer, @JvmField val kind: Int) : IpHostListener {
    /**
     * Runs on the thread that calls onIpHost, so the player takes its metrics lock.
     */
    override fun onIpHost(ip: String?, host: String?) = player.onIpHostDetected(ip, host)
}

/** Resolves the host of a URL to its address and canonical name, off the main thread. */
@Suppress("DEPRECATION")
class IpHostDetectionTask : AsyncTask<String, Void, Array<String?>?>() {
    @JvmField
    var callbackRef: WeakReference<IpHostCallback>? = null

    override fun doInBackground(vararg urls: String): Array<String?>? {
        // No URL or a URL without a host gives null, and then no callback.
        val host = urls.firstOrNull()?.let { Uri.parse(it).host } ?: return null
        return try {
            val address = InetAddress.getByName(host)
            arrayOf(address.hostAddress, address.canonicalHostName)
        } catch (e: IOException) {
            // A host that cannot be resolved raises an IOException subclass and gives null.
            SdkLogger.warn("IpHostDetector", "Unable to resolve $host: $e")
            null
        }
    }

    override fun onPostExecute(result: Array<String?>?) {
        // Runs on the main thread as AsyncTask does; if the callback has been collected, nothing
        // is reported.
        if (result != null) callbackRef?.get()?.onIpHost(result[0], result[1])
    }
}
