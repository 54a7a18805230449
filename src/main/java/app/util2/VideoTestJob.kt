/*
 * Runs one video playback measurement and reports its outcome. run() draws a configured video item
 * by weight, works out its platform, URL format and resource getters, then sets up a
 * VideoTestPlayer and starts its timeouts, timers, traffic counters and player thread. After that,
 * run() blocks on stopLatch until stop() halts the player and counts the latch down. run() then
 * calls finishJob(), which detaches the player callback and either turns videoResult into a
 * VideoJobResult for the result listener or reports a failure with status. session and videoResult
 * are the state shared by run(), stop() and finishJob(); videoResult is read here but never
 * assigned in this class.
 */
package app.util2

import android.app.Application
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Messenger
import android.os.SystemClock
import callback.ConfigHolder
import callback.PlayerCallback
import concurrent.SdkThreadFactory
import datasource.HttpDataSourceFactoryProvider
import device.DeviceSdk
import diagnostics.SdkDataMapper
import handler.PlayerMessageHandler
import live.HttpClientProvider
import live.LiveStatusHelper
import live.LiveVideoCheckerFactory
import mapper.VideoMeasurementResultMapper
import network.NetworkStatusProvider
import parser.JsonParser
import player.PlayerTypeChecker
import reporting.EventReporter
import resource.VideoResourceGetterFactory
import stats.TrafficStatsReader
import v4.TaskRunnable
import timer.PeriodicTimer
import v4.TrafficStatsCollector
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Random
import java.util.concurrent.CountDownLatch

/**
 * Most constructor collaborators go to the player, the resource getters or the final result
 * mapping; appUtils is only passed on to BaseTestJob.
 */
class VideoTestJob(
    val appComponents: ComponentHolder,
    val videoMeasurementResultMapper: VideoMeasurementResultMapper,
    val dateTimeRepository: PlatformHelper,
    val eventReporter: EventReporter,
    appUtils: AppUtils,
    val deviceSdk: DeviceSdk,
    val playerEventReporter: EventReporter,
    val exoPlayerVersionChecker: PlatformHelper,
    val exoPlayerVideoListenerFactory: ExoPlayerListenerFactory,
    val exoPlayerEventListenerFactory: ExoPlayerListenerFactory,
    val defaultHttpDataSourceFactoryProvider: HttpDataSourceFactoryProvider,
    val remoteUrlResponseMapper: SdkDataMapper,
    val liveVideoCheckerFactory: LiveVideoCheckerFactory,
    val remoteUrlRequester: RemoteUrlRequester,
    val playerTypeChecker: PlayerTypeChecker,
    val libraryVersionProvider: LiveStatusHelper
) : BaseTestJob(appUtils) {
    /**
     * run() assigns this once a video item is chosen. If stop() runs before that, it finds null,
     * skips the player steps and still releases the latch.
     */
    var session: VideoTestSession? = null
    /**
     * finishJob() treats null here as a failed test and calls onFailure instead of building a
     * VideoJobResult.
     */
    var videoResult: VideoTestResult? = null
    /**
     * run() installs this as the player's callback, and finishJob() clears it again through the
     * session's playerListener.
     */
    val playerCallback = PlayerCallback(this, 24)
    /**
     * One count, so the single countDown() in stop() releases run(). Once the latch is at zero,
     * any later await() on this instance returns at once.
     */
    val stopLatch = CountDownLatch(1)
    /**
     * Passed to onFailure when no videoResult exists; this class only reads it, so it stays at
     * STATUS_UNKNOWN unless code outside this class changes it.
     */
    var status = STATUS_UNKNOWN
    val jobTypeName = VideoType.VIDEO.name

    /**
     * Returns the VIDEO enum name, which is computed once when the job is built.
     */
    override fun jobType(): String = jobTypeName

    /**
     * Order matters here. The player is told to stop, marked as not playing, given an
     * INTENTIONAL_INTERRUPT event and stopped. Only then is run() released, which reports the
     * result once.
     */
    override fun stop(taskId: Long, taskName: String) {
        SdkLogger.info(TAG, "[$taskName:$taskId] Stop job")
        val videoTestSession = session
        // A session exists only after run() has reached the point where it builds one. Without it,
        // only the base stop and the latch release happen.
        if (videoTestSession != null) {
            val playerListener = videoTestSession.playerListener
            if (playerListener != null) {
                // run() always stores a VideoTestPlayer as playerListener, so this cast holds for
                // sessions built here; any other listener type would throw ClassCastException.
                val player = playerListener as VideoTestPlayer
                player.sendPlayerMessage(10, null)
                player.shouldPlay = false
                // The callback is still set while finishJob() has not detached it, so this log
                // line appears only during a live test.
                if (player.callback != null) {
                    SdkLogger.debug(TAG, "onIntentionalInterrupt")
                }
                player.addEvent("INTENTIONAL_INTERRUPT", null)
                player.stopTest()
            }
        }
        super.stop(taskId, taskName)
        // Counting down comes last so that run() resumes only after the player has been stopped.
        stopLatch.countDown()
    }

    override fun run(
        taskName: String,
        dataEndpoint: String,
        taskId: Long,
        isManualExecution: Boolean
    ) {
        super.run(taskName, dataEndpoint, taskId, isManualExecution)
        val videoConfig = configuration().measurementConfig.videoConfig
        // A fresh traffic stats task is made for every run; the player receives it and starts it
        // later, once the test is really launched.
        val trafficStatsTask = appComponents.trafficStatsTaskFactory.createTask(appComponents.trafficStatsConfig)
        val application = appComponents.context as Application
        // This player is configured field by field over the rest of run() and becomes the
        // session's playerListener, so stop() and finishJob() reach it through the session.
        val listener = VideoTestPlayer(
            deviceSdk,
            playerEventReporter,
            appComponents.threadFactory as SdkThreadFactory,
            appComponents.configHolder,
            exoPlayerVideoListenerFactory,
            exoPlayerEventListenerFactory,
            exoPlayerVersionChecker,
            dateTimeRepository,
            trafficStatsTask,
            application,
            defaultHttpDataSourceFactoryProvider,
            appComponents.exceptionHandlerProvider,
            appComponents.networkStatus
        )
        // Weighted random pick of one configured video item
        var totalDuration = 0
        val videoConfigItems = videoConfig.items
        // The draw is uniform in 1..100. Each item owns the range (sum of earlier probabilities,
        // that sum plus its own]. With probabilities [30, 70], a draw of 25 picks item 0 because 0
        // < 25 <= 30, and a draw of 31 picks item 1 because 30 < 31 <= 100.
        val index: Int = Random().nextInt(100) + 1
        var selectedVideoConfigItemIndex = -1
        for (itemIndex in videoConfigItems.indices) {
            val probability = videoConfigItems[itemIndex].probability
            if (index > totalDuration && index <= probability + totalDuration) {
                selectedVideoConfigItemIndex = itemIndex
                break
            }
            totalDuration += probability
        }
        // The pick relies on the probabilities covering the drawn value, which means they should
        // sum to at least 100. Otherwise the index can stay -1.
        val videoConfigItem = videoConfigItems[selectedVideoConfigItemIndex]
        val testLength = videoConfig.testLengthMs
        val quality = videoConfigItem.quality
        val resourceId = videoConfigItem.resource
        val ignoreScreenResolutionProbability = videoConfigItem.ignoreScreenResolutionProbability
        // This config is stored as listener.testConfig. Later steps read their timeouts, quality
        // and parser version from it rather than from videoConfig.
        val videoTestConfig = VideoTestConfig(
            videoConfigItem.probability,
            videoConfigItem.platform,
            resourceId,
            quality,
            videoConfig.testLengthMs,
            videoConfig.globalTimeoutMs,
            videoConfig.initialisationTimeoutMs,
            videoConfig.bufferingTimeoutMs,
            videoConfig.seekingTimeoutMs,
            videoConfig.videoInfoRequestTimeoutMs,
            videoConfig.collectTrafficStats,
            videoConfig.youtubeParserVersion,
            videoConfigItem.resourceOptions,
            ignoreScreenResolutionProbability
        )
        val platformType = videoConfigItem.platform
        // The value is upper-cased with Locale.US so the device locale cannot change the letters.
        // The contains() calls below are case-sensitive, so they compare against this upper-cased
        // text.
        val lowercase = platformType.uppercase(Locale.US)
        // The first keyword found wins, in the order listed. A platform string holding two
        // keywords resolves to the one checked earlier, and a string holding none gives UNKNOWN.
        val platform = (
                if (lowercase.contains(VideoPlatform.YOUTUBE.keyword(), false)) {
                    VideoPlatform.YOUTUBE
                } else if (lowercase.contains(VideoPlatform.FACEBOOK.keyword(), false)) {
                    VideoPlatform.FACEBOOK
                } else if (lowercase.contains(VideoPlatform.NETFLIX.keyword(), false)) {
                    VideoPlatform.NETFLIX
                } else if (lowercase.contains(VideoPlatform.CLOUDFRONT.keyword(), false)) {
                    VideoPlatform.CLOUDFRONT
                } else if (lowercase.contains(VideoPlatform.CLOUDFLARE.keyword(), false)) {
                    VideoPlatform.CLOUDFLARE
                } else if (lowercase.contains(VideoPlatform.GOOGLECLOUD.keyword(), false)) {
                    VideoPlatform.GOOGLECLOUD
                } else if (lowercase.contains(VideoPlatform.AKAMAI.keyword(), false)) {
                    VideoPlatform.AKAMAI
                } else if (lowercase.contains(VideoPlatform.TWITCH.keyword(), false)) {
                    VideoPlatform.TWITCH
                } else {
                    VideoPlatform.UNKNOWN
                })

            // YouTube keeps the configured format, Facebook and Twitch get fixed formats, and
            // every other platform gets null. A null format later turns into a blank resource
            // string, which sends those platforms straight to a plain VideoResource built from the
            // resource id.
            var urlFormat: String? = videoConfig.urlFormat
            when (platform) {
                VideoPlatform.YOUTUBE -> {}
                VideoPlatform.FACEBOOK -> urlFormat = "https://www.facebook.com/facebook/videos/%s"
                VideoPlatform.TWITCH -> urlFormat = "%s"
                else -> urlFormat = null
            }

            val videoResourceGetterFactory: VideoResourceGetterFactory =
                appComponents.resourceGetterFactory
            // Only YouTube and Facebook get a direct resource getter; it stays null for all other
            // platforms.
            val videoResourceGetter: VideoResourceGetter? = when (platform) {
                VideoPlatform.YOUTUBE -> {
                    val youtubeParserVersion = videoConfig.youtubeParserVersion
                    SdkLogger.debug(
                        "VideoResourceGetterFactory",
                        "getYoutubeParser() called with: youtubeParserVersion = [$youtubeParserVersion]"
                    )
                    // Parser version 4 uses the script from the config. Every other version gets
                    // PlatformHelper(5), even though the getter chosen below still differs for
                    // version 5.
                    val youtubeParser = if (youtubeParserVersion != 4) {
                        PlatformHelper(5)
                    } else {
                        ScriptYoutubeParser(videoConfig.youtubeParserScript)
                    }
                    // Version 4 also receives the parser headers and URL, version 5 receives
                    // innertubeConfig, and every other version falls back to the default getter
                    // without either.
                    when (videoConfig.youtubeParserVersion) {
                        4 -> ScriptedYoutubeResourceGetter(
                            videoResourceGetterFactory.networkStatus as NetworkStatusProvider,
                            videoResourceGetterFactory.httpClientProvider as HttpClientProvider,
                            quality,
                            videoConfigItem.resourceOptions,
                            youtubeParser,
                            ConfigHolder(videoConfig.youtubeParserHeaders),
                            videoConfig.youtubeParserUrl,
                            videoResourceGetterFactory.requestExecutor as RequestExecutor
                        )

                        5 -> EmbeddedYoutubeResourceGetter(
                            videoResourceGetterFactory.networkStatus as NetworkStatusProvider,
                            videoResourceGetterFactory.httpClientProvider as HttpClientProvider,
                            quality,
                            videoConfigItem.resourceOptions,
                            youtubeParser,
                            videoConfig.innertubeConfig,
                            videoResourceGetterFactory.requestExecutor as RequestExecutor
                        )

                        else -> DefaultYoutubeResourceGetter(
                            videoResourceGetterFactory.networkStatus as NetworkStatusProvider,
                            videoResourceGetterFactory.httpClientProvider as HttpClientProvider,
                            quality,
                            videoConfigItem.resourceOptions,
                            youtubeParser,
                            videoResourceGetterFactory.requestExecutor as RequestExecutor
                        )
                    }
                }

                VideoPlatform.FACEBOOK -> {
                    val facebookResourceGetter = FacebookResourceGetter(
                        videoResourceGetterFactory.networkStatus as NetworkStatusProvider,
                        videoResourceGetterFactory.httpClientProvider as HttpClientProvider,
                        videoResourceGetterFactory.requestExecutor as RequestExecutor
                    )
                    // Only the exact strings "HD" and "SD" are recognised; any other quality, such
                    // as "LIVE", falls back to HD.
                    facebookResourceGetter.quality = when (quality) {
                        "HD" -> FacebookQuality.HD
                        "SD" -> FacebookQuality.SD
                        else -> FacebookQuality.HD
                    }
                    facebookResourceGetter
                }

                else -> {
                    null
                }
            }
            // This source description is only used by the remote resource getter below.
            val videoSourceInfo = VideoSourceInfo(
                platform,
                quality,
                resourceId
            )
            val remoteUrlEndpoint = videoConfig.remoteUrlEndpoint
            // Only Facebook, YouTube and Twitch get a live checker; it is passed to the remote
            // getter and is null for all other platforms.
            val liveVideoChecker: LiveVideoChecker? = if (liveVideoCheckerFactory != null) {
                when (platform) {
                    VideoPlatform.FACEBOOK -> LiveStatusHelper(
                        liveVideoCheckerFactory.statusHelper as LiveStatusHelper,
                        liveVideoCheckerFactory.jsonParser as JsonParser
                    )
                    VideoPlatform.YOUTUBE -> YoutubeLiveChecker(6)
                    VideoPlatform.TWITCH -> PlatformHelper(6)
                    else -> null
                }
            } else {
                null
            }
            // The remote getter exists only for YouTube, Facebook or Twitch items whose quality
            // contains "ADAPTIVE" or "LIVE". For example, "HD" gives null while a quality
            // containing "LIVE" gets a getter.
            val remoteResourceGetter: RemoteResourceGetter? = when (platform) {
                VideoPlatform.YOUTUBE, VideoPlatform.FACEBOOK, VideoPlatform.TWITCH ->
                    if (!quality.contains("ADAPTIVE") && !quality.contains("LIVE")) {
                        null
                    } else {
                        RemoteResourceGetter(
                            videoResourceGetterFactory.networkStatus as NetworkStatusProvider,
                            videoResourceGetterFactory.httpClientProvider as HttpClientProvider,
                            remoteUrlResponseMapper,
                            videoSourceInfo,
                            remoteUrlEndpoint,
                            liveVideoChecker,
                            remoteUrlRequester,
                            videoResourceGetterFactory.requestExecutor as RequestExecutor
                        )
                    }

                else -> null
            }
            // These log lines only record the choices made above; they change no state.
            SdkLogger.debug(FACTORY_TAG, "videoConfigItem: $videoConfigItem")
            SdkLogger.debug(FACTORY_TAG, "videoTestConfig: $videoTestConfig")
            SdkLogger.debug(FACTORY_TAG, "videoPlatform: $platform")
            SdkLogger.debug(FACTORY_TAG, "urlFormat: $urlFormat")
            SdkLogger.debug(
                FACTORY_TAG,
                "videoResourceGetter: ${videoResourceGetter?.javaClass?.simpleName}"
            )
            SdkLogger.debug(
                FACTORY_TAG, "remoteResourceGetter: " +
                        (if (remoteResourceGetter == null) null else RemoteResourceGetter::class.java.simpleName)
            )
            listener.testLength = testLength
            listener.testConfig = videoTestConfig
            // The order is min buffer, max buffer, buffer for playback, buffer for playback after
            // rebuffer. This array is later sent unchanged under "buffer_array", so its receiver
            // depends on this order.
            listener.bufferArray = intArrayOf(
                videoConfig.minBufferMs,
                videoConfig.maxBufferMs,
                videoConfig.bufferForPlaybackMs,
                videoConfig.bufferForPlaybackAfterRebufferMs
            )
            // The adaptive options from the config are used as they are, unless the item's
            // probability below replaces them.
            var videoResourceGetterOptions = videoConfig.adaptiveConfig
            val retryOnEmptyResource = videoResourceGetterOptions.ignoreDeviceScreenResolution
            // A valid percentage decides randomly whether the screen resolution is ignored
            if (ignoreScreenResolutionProbability >= 0 && ignoreScreenResolutionProbability <= 100) {
                // Because the draw is in 1..100, a probability of 0 always gives false and 100
                // always gives true. With 40, draws 1 to 40 give true and draws 41 to 100 give
                // false.
                val result = Random().nextInt(100) + 1 <= ignoreScreenResolutionProbability
                SdkLogger.debug(
                    FACTORY_TAG,
                    "Override ignoreDeviceScreenResolution with $result"
                )
                // This is a copy of the adaptive options in which only
                // ignoreDeviceScreenResolution is replaced by the drawn result; every other field
                // is carried over.
                videoResourceGetterOptions = VideoTestOptions(
                    videoResourceGetterOptions.minDurationForQualityIncreaseMs,
                    videoResourceGetterOptions.maxDurationForQualityDecreaseMs,
                    videoResourceGetterOptions.minDurationToRetainAfterDiscardMs,
                    videoResourceGetterOptions.bandwidthFraction,
                    videoResourceGetterOptions.initialBitrateEstimate,
                    videoResourceGetterOptions.slidingWindowMaxWeight,
                    videoResourceGetterOptions.bandwidthEstimateMode,
                    videoResourceGetterOptions.bitrateEstimateWifi,
                    videoResourceGetterOptions.bitrateEstimate2g,
                    videoResourceGetterOptions.bitrateEstimate3g,
                    videoResourceGetterOptions.bitrateEstimate4g,
                    videoResourceGetterOptions.bitrateEstimate5gNsa,
                    videoResourceGetterOptions.bitrateEstimate5gSa,
                    videoResourceGetterOptions.bitrateEstimateEthernet,
                    videoResourceGetterOptions.bitrateEstimateOther,
                    videoResourceGetterOptions.bitrateEstimateCellular,
                    videoResourceGetterOptions.bitrateEstimateUnknown,
                    videoResourceGetterOptions.bitrateEstimateOffline,
                    result,
                    videoResourceGetterOptions.bufferedFractionToLiveEdge,
                    videoResourceGetterOptions.minBandwidthFraction
                )
            } else {
                // When the probability is outside 0..100, this only logs the configured flag; the
                // options are left as configured.
                SdkLogger.debug(
                    FACTORY_TAG, "IgnoreDeviceScreenResolution is " +
                            retryOnEmptyResource
                )
            }
            listener.adaptiveConfig = videoResourceGetterOptions
            listener.platform = platform
            listener.playerName = "EXO-PLAYER-API"
            // From here on, stop() can reach the player through this session.
            session = VideoTestSession(
                listener, platform,
                resourceId, urlFormat,
                videoResourceGetter, testLength, remoteResourceGetter
            )
            SdkLogger.debug(
                TAG, "initialisePlayerReadyListener $listener"
            )
            (session?.playerListener as? VideoTestPlayer)?.let { it.jobCallback = this }
            // A null format becomes an empty string, which fails both isBlank() checks below.
            val resource = urlFormat ?: ""
            val youtubeParserVersion = videoConfig.youtubeParserVersion
            // The remote getter is used when it exists, the format is set and the platform or
            // parser version needs a remote resource. Otherwise the direct getter is tried, and a
            // null from it becomes an EmptyVideoResource. Without a getter or format, the resource
            // is just the resource id.
            val videoResource = if (remoteResourceGetter != null && !resource.isBlank() &&
                VideoTest.needsRemoteResource(platform, youtubeParserVersion)
            ) {
                remoteResourceGetter.getResource(
                    resourceId,
                    resource
                )
            } else if (videoResourceGetter != null && !resource.isBlank()) {
                videoResourceGetter.getResource(
                    resourceId,
                    resource
                ) ?: EmptyVideoResource()
            } else {
                VideoResource(
                    resourceId
                )
            }
            // The callback is set before any error path, so reportError() and stopTest() below run
            // with it in place. isStopped is cleared so the check before player creation only sees
            // stops that happen after this point.
            listener.callback = playerCallback
            listener.isStopped.set(false)
            val mediaSourceType = listener.getMediaSourceType(videoResource)
            // DASH and HLS need their library classes present at runtime, and availability is
            // checked by class name. All other source types skip this check.
            val libraryUnavailable = when (mediaSourceType) {
                MediaSourceType.DASH ->
                    !PlatformHelper.isClassAvailable("com.google.android.exoplayer2.source.dash.DashMediaSource")
                MediaSourceType.HLS ->
                    !PlatformHelper.isClassAvailable("com.google.android.exoplayer2.source.hls.HlsMediaSource")
                else -> false
            }
            // The checks run in order: missing library, then empty URL, then no connection. The
            // first one that fails reports its error code and stops the player, and run() then
            // still waits on the latch.
            if (libraryUnavailable) {
                listener.reportError("${mediaSourceType!!.name}_LIBRARY_UNAVAILABLE")
                listener.stopTest()
            } else if (!videoResource.hasUrl()) {
                // The error code shows whether the empty URL came from the remote lookup or from
                // the local getter.
                if (VideoTest.needsRemoteResource(listener.platform, listener.testConfig.youtubeParserVersion)) {
                    listener.reportError("EMPTY_URL_RESOLVED_REMOTELY")
                    listener.stopTest()
                } else {
                    listener.reportError("EMPTY_URL")
                    listener.stopTest()
                }
            } else if (!listener.networkStatus.isConnected()) {
                listener.reportError("NO_CONNECTION")
                listener.stopTest()
            } else {
                val url = videoResource.url
                SdkLogger.debug(
                    TEST_TAG, "setUpTest() called with: resource = [" + url + "] From " +
                            "thread: " + Thread.currentThread().id + " isMainThread [" + (
                            Looper.myLooper() ===
                                    Looper.getMainLooper()
                            ) + "]"
                )
                // The URL and start time are recorded before any timer or thread starts, so the
                // later stages can measure from this moment.
                listener.resourceUrl = url
                listener.startTime = SystemClock.uptimeMillis()
                SdkLogger.debug(
                    TEST_TAG, "VideoTest started called with: url = [" + url + "]"
                )
                if (listener.callback != null) {
                    SdkLogger.debug(TAG, "onPlayerPreparing")
                }
                val progressThread = listener.progressThread
                // A new progress thread is made only if there is none or the old one was
                // interrupted; otherwise the running one is kept.
                if (progressThread == null || progressThread.isInterrupted) {
                    listener.progressThread = listener.threadFactory.newThread(listener.progressUpdater)
                    // Priority 10 is Thread.MAX_PRIORITY.
                    listener.progressThread!!.priority = 10
                    listener.progressThread!!.name = "PROGRESS-UPDATER-THREAD"
                    listener.progressThread!!.start()
                }
                SdkLogger.debug(
                    TEST_TAG, "detectIpAndHost() called with: resource = [" + url + "]"
                )
                // IP and host detection runs on the AsyncTask thread pool, so playback setup does
                // not wait for it. The task holds its callback only through a WeakReference.
                val ipHostCallback = IpHostCallback(listener, 1)
                val detectionTask = IpHostDetectionTask()
                detectionTask.callbackRef = WeakReference(ipHostCallback)
                detectionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url)
                listener.addEvent("START_INITIALISATION", null)
                listener.initialisationStartTime = SystemClock.uptimeMillis()
                // State is reset after the initialisation start time is set, and before any
                // timeout is scheduled.
                listener.resetState()
                val playerTimerDelay = listener.testConfig.globalTimeoutMs
                // A global timeout is scheduled only when the configured value is positive; zero
                // or a negative value means the test has no global timeout.
                if (playerTimerDelay > 0L) {
                    listener.globalTimeout = playerTimerDelay
                    val handler = Handler(listener.timeoutThread.looper)
                    handler.post(VideoTestRunnable(listener, 3))
                    // toInt() keeps only the low 32 bits of the Long, so values above
                    // Int.MAX_VALUE milliseconds would not survive the conversion.
                    listener.scheduleTimeout("GLOBAL_TIMEOUT", playerTimerDelay.toInt())
                }

                // The other timeouts are scheduled whatever their value. Initialisation, buffering
                // and video-info timeouts are also copied onto the player through also(); the
                // seeking timeout is not.
                listener.scheduleTimeout(
                    "INITIALISATION_TIMEOUT",
                    listener.testConfig.initialisationTimeoutMs.also { listener.initialisationTimeout = it }.toInt()
                )
                listener.scheduleTimeout(
                    "BUFFERING_TIMEOUT",
                    listener.testConfig.bufferingTimeoutMs.also { listener.bufferingTimeout = it }.toInt()
                )
                listener.scheduleTimeout(
                    "SEEKING_TIMEOUT",
                    listener.testConfig.seekingTimeoutMs.toInt()
                )
                listener.scheduleTimeout(
                    "VIDEO_INFO_REQUEST_TIMEOUT",
                    listener.testConfig.videoInfoRequestTimeoutMs.also { listener.videoInfoRequestTimeout = it }
                        .toInt()
                )
                // Work for the timeout thread goes through a Handler on that thread's looper, so
                // it runs there and not on the calling thread.
                val timeoutHandler = Handler(listener.timeoutThread.looper)
                timeoutHandler.post(VideoTestRunnable(listener, 0))
                val timerCallback = PlayerTimerCallback(listener, listener.scheduler, 5)
                // The periodic timer is built from the player's network status and thread factory;
                // its callback reaches the player through the player's scheduler.
                listener.playerTimer = PeriodicTimer(
                    listener.networkStatus,
                    timerCallback,
                    listener.threadFactory as SdkThreadFactory
                )
                listener.playerTimer!!.start()
                val trafficUpdateCallback = TrafficUpdateCallback(listener, listener.scheduler, 5)
                val playerTrafficStatsTask = listener.trafficStatsTask
                // The listener is attached before start(), so updates produced from the start
                // reach the player.
                playerTrafficStatsTask.listener = trafficUpdateCallback
                playerTrafficStatsTask.start(listener.context)
                val statsReader = TrafficStatsReader(6)
                val trafficStatsListener = HttpDataSourceFactoryProvider(listener, false)
                val threadFactory = listener.threadFactory
                val trafficStatsCollector = TrafficStatsCollector(statsReader, trafficStatsListener)
                listener.trafficStatsCollector = trafficStatsCollector
                // As with the progress thread, a collector thread is created and started only if
                // none exists or the existing one was interrupted.
                val collectorThread = trafficStatsCollector.thread as Thread?
                if (collectorThread == null || collectorThread.isInterrupted) {
                    val newThread = threadFactory.newThread(TaskRunnable(trafficStatsCollector, 20))
                    trafficStatsCollector.thread = newThread
                    newThread.name = "TRAFFIC-STATS-THREAD"
                    (trafficStatsCollector.thread as Thread).start()
                }
                // If the player was marked stopped between clearing isStopped above and this
                // point, no player thread is created and no start message is sent.
                if (!listener.isStopped.get()) {
                    // The traffic source, the handler thread, the handler and the messenger are
                    // all created while holding playerLock, so other code that takes the same lock
                    // sees them set together.
                    synchronized(listener.playerLock) {
                        val playerApplication = listener.context as Application
                        listener.trafficSource = TrafficSource(
                            playerApplication,
                            Looper.getMainLooper(),
                            listener.eventReporter,
                            listener.exoPlayerVersionChecker,
                            listener.dateTimeRepository
                        )
                        val playerThread = HandlerThread("PLAYER-THREAD")
                        // Exceptions not caught on the player thread go to the handler supplied by
                        // exceptionHandlerProvider.
                        playerThread.uncaughtExceptionHandler =
                            listener.exceptionHandlerProvider.handler as PlayerExceptionHandler
                        playerThread.start()
                        val threadLooper = playerThread.looper
                        // Messages sent to the player are handled on PLAYER-THREAD, because the
                        // handler is bound to that thread's looper.
                        val playerHandler = PlayerMessageHandler(listener, threadLooper, 10)
                        listener.playerHandler = playerHandler
                        listener.playerMessenger = Messenger(playerHandler)
                    }
                    val bufferArray = listener.bufferArray
                    val adaptiveConfig = listener.adaptiveConfig
                    val videoTestBundle = Bundle()
                    videoTestBundle.putIntArray("buffer_array", bufferArray)
                    // Adaptive options are sent only for a quality containing "ADAPTIVE". A
                    // network type observer is added as well only when bandwidthEstimateMode
                    // equals 3.
                    if (listener.testConfig.quality.contains("ADAPTIVE")) {
                        videoTestBundle.putSerializable(
                            "adaptive_configuration", adaptiveConfig
                        )
                        if (listener.adaptiveConfig.bandwidthEstimateMode == 3) {
                            val observer = NetworkTypeObserver.getInstance(
                                listener.context as Application,
                                listener.deviceSdk
                            )
                            observer.eventReporter = listener.eventReporter
                            videoTestBundle.putSerializable(
                                "network_type_observer", observer
                            )
                        }
                    }
                    videoTestBundle.putSerializable("video_resource", videoResource)
                    // The buffer array, the optional adaptive data and the video resource travel
                    // to the player thread together in one message with what 0.
                    listener.sendPlayerMessage(0, videoTestBundle)
                }
            }
        // Every path through run(), error or success, ends here and waits for stop(); in the code
        // shown, only stop() counts the latch down.
        stopLatch.await()
        this.taskId = taskId
        this.taskName = taskName
        // State is set to 4 before finishJob(), and the failure path in finishJob() then changes
        // it to 5.
        state = 4
        finishJob()
    }

    /**
     * Detaches the player callback first so that player events arriving later no longer reach this
     * job. This runs once, at the end of run().
     */
    fun finishJob() {
        // The callback is removed before any result is reported, so a late player event cannot
        // reach a job that has already finished.
        val videoTestSession = this.session
        if (videoTestSession != null) {
            val playerListener = videoTestSession.playerListener
            if (playerListener != null) {
                playerListener.callback = null
            }
        }
        val testResult = this.videoResult
        val jobType = jobTypeName
        if (testResult == null) {
            SdkLogger.info(TAG, "Video result on finish is null")
            // taskId and the task name are read before onFailure and written back after it, so
            // they keep these values whatever the listener call changes.
            val currentTaskId = taskId
            val currentName = currentTaskName()
            resultListener?.onFailure(jobType, this.status)
            taskId = currentTaskId
            taskName = currentName
            state = 5
            return
        }
        val jobId = jobId()
        val currentTaskId = taskId
        val currentName = currentTaskName()
        val endpoint = dataEndpoint
        val currentTime = System.currentTimeMillis()
        // Player library details are gathered at report time; DASH and HLS availability are looked
        // up separately from their versions.
        val exoPlayerVersion = libraryVersionProvider.libraryVersion(PlayerType.EXOPLAYER)
        val dashAvailable = playerTypeChecker.isLibraryAvailable(PlayerType.EXOPLAYER_DASH)
        val dashVersion = exoPlayerVersionChecker.dashVersion()
        val hlsAvailable = playerTypeChecker.isLibraryAvailable(PlayerType.EXOPLAYER_HLS)
        val hlsVersion = exoPlayerVersionChecker.hlsVersion()
        // averageLatency and stallDuration are multiplied by 1000 before storing, so 0.25 is
        // stored as 250.0. All other result fields are copied unchanged.
        val jobResult = VideoJobResult(
            jobId, currentTaskId,
            currentName, jobTypeName, endpoint,
            currentTime, testResult.timeToFirstFrame,
            testResult.initialisationTime, testResult.bufferingTime, testResult.bufferingCount,
            testResult.seekingTime, testResult.playingTime, testResult.events,
            testResult.trafficEvents, testResult.platform, testResult.`interface`,
            testResult.resource, testResult.testDuration, testResult.isLive,
            testResult.requestedQuality, testResult.qualityMatched, testResult.host,
            testResult.ip, testResult.bytesReceived, testResult.bytesSent,
            testResult.mime, testResult.bitrate, testResult.qualityChanges,
            testResult.codec, testResult.videoWidth, testResult.videoHeight,
            testResult.averageLatency * 1000.0, testResult.frameRate, 1000.0 * testResult.stallDuration,
            testResult.droppedFrames, testResult.renderedFrames, testResult.bufferingEvents,
            testResult.bufferingUpdatesEvents, testResult.retries, testResult.totalTraffic,
            testResult.screenInfo, exoPlayerVersion,
            dashAvailable, dashVersion, hlsAvailable,
            hlsVersion, testResult.isProxied
        )
        // Host and IP are reported under the taskId before the listener receives the full result.
        eventReporter.reportHost(taskId, testResult.host)
        eventReporter.reportIp(taskId, testResult.ip)
        resultListener?.onResult(jobType, jobResult)
    }

    companion object {
        private const val STATUS_UNKNOWN = "unknown"
        private const val TAG = "VideoJob"
        private const val TEST_TAG = "VideoTest"
        private const val FACTORY_TAG = "TestFactory"
    }
}
