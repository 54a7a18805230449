/*
 * Runs one of many small deferred jobs as a Runnable: kind picks a branch of run, and target and
 * argument are cast to whatever that branch needs, so each kind must be paired with matching
 * objects or the cast throws ClassCastException. Branches cover guarded event logging and search
 * indexing, media period setup after a seek map arrives, a countdown latch, billing queries, host
 * lookup, delayed network-event callbacks, location checks, log-file appends, queueing and
 * profile-install scheduling. The remaining kinds pass both values to a single SDK call.
 */
package app.dispatch2

import serialization.EventSerializer
import app.telephony.SdkLocationRepository
import mediasource.SeekMapWrapper
import media.StreamPeriod
import app.util2.LocationSettings
import app.util2.SdkSettings
import app.util2.CountCallback
import app.util2.LogFileManager
import app.util2.NetworkEventStabiliser
import app.util2.LocationHistory
import app.util2.CounterHolder
import app.util2.IpHostDetector
import app.util2.DeviceLocation
import app.util2.EventCallback
import tasks.TaskQueue
import app.util2.LocationExpiryListener
import app.util2.SdkLogger
import app.util2.NetworkEvent
import app.util2.IpHostInfo
import extractor.UnseekableInfo
import extractor.SeekInfo
import latch.TimeoutLatch
import inmobicallbacks.BannerCallback
import billing.BillingManager
import crashshield.CrashShieldHandler as CrashShield
import auth.AccessTokens
import locationvalidation.LocationValidator
import app.settings.SettingsHolder
import profileinstall.AsyncHandlerFactory
import profileinstall.ProfileInstallTask
import appeventsgateway.CustomEventSender
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager as EventForwarder
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper.EventType
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MotionEvent
import android.webkit.WebView
import androidx.media3.common.C
import androidx.media3.extractor.metadata.icy.IcyHeaders
import androidx.profileinstaller.ProfileInstallerInitializer
import com.amazon.aps.ads.util.adview.ApsAdViewImpl
import com.amazon.aps.ads.util.adview.ApsAdViewWebBridge
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.p9_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.NativeCrashReporter
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinBidTokenCollectionListener
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.facebook.AccessToken
import com.facebook.internal.w_2
import com.inmobi.ads.InMobiBanner
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.net.InetAddress
import java.net.URL
import java.util.ArrayDeque
import java.util.Date
import java.util.LinkedList
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Kinds 0 to 28 select named branches; any other value falls to the final else branch, which still
 * casts both values.
 */
class DispatchTask(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {

    /**
     * Takes the values in the order argument, target, kind and forwards them reordered; target is
     * typed String? here, so it fits branches whose target is a String, such as 0, 2, 6 and 14.
     */
    constructor(argument: Any?, target: String?, kind: Int) : this(kind, target, argument)

    /**
     * Reads count while holding the holder's lock, then calls the callback after releasing it, so
     * the callback runs without the lock and may see a value that is already stale.
     */
    private fun flushCounter() {
        val counterHolder = target as CounterHolder
        val callback = argument as CountCallback
        val count: Int
        synchronized(counterHolder.lock) {
            count = counterHolder.count
        }
        callback.onCount(count)
    }

    /**
     * With no store the location is dropped and nothing is logged; otherwise it is written while
     * synchronized on the store object itself.
     */
    private fun deliverLocation() {
        val repository = target as SdkLocationRepository
        val deviceLocation = argument as DeviceLocation
        val store = repository.locationStore
        if (store != null) {
            SdkLogger.debug("SdkLocationRepository", "onLocationReceived time: " + deviceLocation.time)
            synchronized(store) {
                store.update(deviceLocation)
            }
        }
    }

    override fun run() {
        var live = false
        val defaultDataType = 1
        var detected: IpHostInfo? = null
        when (kind) {
            0 -> {
                val eventName = target as String
                val parameters = argument as Bundle
                // Once ClickTracker is flagged as crashing, events queued here are dropped; a
                // failure while logging is reported against ClickTracker.
                if (!CrashShield.isObjectCrashing(ClickTracker::class.java)) {
                    try {
                        val context: Context = com.facebook.FacebookSdk.getApplicationContext()
                        com.facebook.appevents.InternalAppEventsLogger(context, null).logEvent(eventName, parameters)
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(ClickTracker::class.java, e)
                    }
                }
                return
            }
            1 -> {
                val indexer = target as SearchIndexer
                val indexingTask = argument as TimerTask
                if (!CrashShield.isObjectCrashing(SearchIndexer::class.java)) {
                    try {
                        try {
                            // The old timer is cancelled first, so rescheduling through this
                            // branch does not leave it firing alongside the new one.
                            val currentTimer = indexer.timer
                            currentTimer?.cancel()
                            // Clearing the stored digest makes the next comparison in branch 2
                            // differ, so the first tree after rescheduling is sent even if
                            // unchanged.
                            indexer.previousDigest = null
                            val timer = Timer()
                            // The task runs at once and then every 1000 ms, for example at about
                            // 0, 1000 and 2000 ms.
                            timer.scheduleAtFixedRate(indexingTask, 0L, 1000L)
                            indexer.timer = timer
                        } catch (e: Exception) {
                            // An ordinary Exception while scheduling is only logged; other
                            // throwables reach the outer catch and the crash-shield handler.
                            Log.e(SearchIndexer.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(SearchIndexer::class.java, e)
                    }
                }
                return
            }
            2 -> {
                val tree = target as String
                val indexer = argument as SearchIndexer
                if (!CrashShield.isObjectCrashing(SearchIndexer::class.java)) {
                    try {
                        val bytes = tree.toByteArray(Charsets.UTF_8)
                        val digest = w_2.D("MD5", bytes)
                        val accessTokenDate: Date = Date(Long.MAX_VALUE)
                        val token = AccessTokens.currentAccessToken()
                        // A request is sent when the digest is null or differs from the last one
                        // recorded on the indexer; an identical tree is skipped.
                        if (digest == null || digest != indexer.previousDigest) {
                            indexer.sendIndexRequest(com.google.common.util.concurrent.c_2.c(tree, token, com.facebook.FacebookSdk.getApplicationId()), digest)
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(SearchIndexer::class.java, e)
                    }
                }
                return
            }
            3 -> {
                val period = target as StreamPeriod
                val icyHeaders: IcyHeaders? = period.icyHeaders
                val seekMap = argument as SeekInfo
                // Icy headers force an unseekable map with unknown duration in place of the
                // extractor's map; without them the given map is used.
                period.seekMap = if (icyHeaders == null) seekMap else UnseekableInfo(C.TIME_UNSET)
                // If the extractor reports no duration but the period already knows one, the
                // chosen map is wrapped together with the period.
                if (seekMap.getDurationUs() == C.TIME_UNSET && period.durationUs != C.TIME_UNSET) {
                    val wrapped = period.seekMap
                    period.seekMap = SeekMapWrapper(period, wrapped)
                }
                period.durationUs = period.seekMap.getDurationUs()
                // Uses the extractor's map, not the possibly replaced period.seekMap: with
                // lengthKnown false and no duration the period is live and dataType becomes 7,
                // otherwise it stays 1.
                if (!period.lengthKnown && seekMap.getDurationUs() == C.TIME_UNSET) {
                    live = true
                }
                period.isLive = live
                period.dataType = if (live) 7 else defaultDataType
                val durationUs = period.durationUs
                val seekable = seekMap.isSeekable()
                val isLive = period.isLive
                // Seekability comes from the extractor's map even when icy headers replaced it,
                // and the listener hears it before preparation is finished.
                period.listener.onSourceInfoRefreshed(durationUs, seekable, isLive)
                if (!period.prepared) {
                    period.maybeFinishPrepare()
                }
                return
            }
            4 -> {
                val latch = target as TimeoutLatch
                val task = argument as Runnable
                // Every step below runs under latch.lock; the inner synchronized blocks re-enter
                // the same monitor, which Java permits.
                synchronized(latch.lock) {
                    // A stopped latch ignores the call. With remaining 2, the first call leaves 1
                    // and does nothing, the second reaches 0, cancels the timeout and runs the
                    // task, and a third goes to -1 and records an IllegalStateException.
                    if (!latch.isStopped) {
                        latch.remaining -= 1L
                        val remaining = latch.remaining
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                val error = IllegalStateException()
                                synchronized(latch.lock) {
                                    latch.error = error
                                }
                            } else {
                                latch.cancelTimeout()
                                try {
                                    // The task runs with the lock held. An IllegalStateException
                                    // it throws is stored as is, any other Exception is wrapped in
                                    // one, and Errors propagate.
                                    task.run()
                                } catch (e: IllegalStateException) {
                                    synchronized(latch.lock) {
                                        latch.error = e
                                    }
                                } catch (e: Exception) {
                                    val wrapped = IllegalStateException(e)
                                    synchronized(latch.lock) {
                                        latch.error = wrapped
                                    }
                                }
                            }
                        }
                    }
                    return
                }
            }
            5 -> {
                val billingManager = target as BillingManager
                val queryPurchaseHistoryRunnable = argument as Runnable
                if (!CrashShield.isObjectCrashing(BillingManager::class.java)) {
                    try {
                        // Copied into an ArrayList so the query receives a snapshot of the product
                        // ids taken at this moment.
                        val productIds: CopyOnWriteArraySet<*> = billingManager.productIds
                        billingManager.queryPurchaseDetails(ArrayList(productIds), queryPurchaseHistoryRunnable)
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(BillingManager::class.java, e)
                    }
                }
                return
            }
            6 -> {
                val detector = argument as IpHostDetector
                val url = target as String
                try {
                    // A malformed URL or failed lookup is logged and leaves detected null.
                    val byName = InetAddress.getByName(URL(url).host)
                    val hostAddress = byName.hostAddress
                    val canonicalHostName = byName.canonicalHostName
                    detected = IpHostInfo(hostAddress, canonicalHostName)
                } catch (e: Exception) {
                    SdkLogger.error("IpHostDetectorImpl", "Unable to detect IP and host", e)
                }
                // Assigned even on failure, so a failed lookup replaces any earlier result with
                // null.
                detector.ipHostInfo = detected
                return
            }
            7 -> {
                val executeArgs = arrayOfNulls<Any>(1)
                val waitArgs = arrayOfNulls<Any>(1)
                val event = target as NetworkEvent
                val stabiliser = argument as NetworkEventStabiliser
                waitArgs[0] = "Start wait time for " + event
                SdkLogger.debug("NetworkEventStabiliser", *waitArgs)
                // Blocks the running thread for 4000 ms before any callback fires.
                Thread.sleep(4000L)
                executeArgs[0] = "Execute " + event + " event"
                SdkLogger.debug("NetworkEventStabiliser", *executeArgs)
                // Ordinals 0 to 4 map to the stabiliser's five callbacks in order; a missing
                // callback or any other ordinal does nothing.
                when (event.ordinal) {
                    0 -> {
                        val callback = stabiliser.firstCallback as EventCallback?
                        callback?.onEvent()
                    }
                    1 -> {
                        val callback = stabiliser.secondCallback as EventCallback?
                        callback?.onEvent()
                    }
                    2 -> {
                        val callback = stabiliser.thirdCallback as EventCallback?
                        callback?.onEvent()
                    }
                    3 -> {
                        val callback = stabiliser.fourthCallback as EventCallback?
                        callback?.onEvent()
                    }
                    4 -> {
                        val callback = stabiliser.fifthCallback as EventCallback?
                        callback?.onEvent()
                    }
                    else -> {}
                }
                SdkLogger.debug("NetworkEventStabiliser", "Clear $event event")
                // The matching pending slot is cleared even when no callback was set; if the
                // callback throws, this clear is skipped and the slot stays set.
                when (event.ordinal) {
                    0 -> stabiliser.firstPendingEvent = null
                    1 -> stabiliser.secondPendingEvent = null
                    2 -> stabiliser.thirdPendingEvent = null
                    3 -> stabiliser.fourthPendingEvent = null
                    4 -> stabiliser.fifthPendingEvent = null
                    else -> {}
                }
                return
            }
            8 -> {
                flushCounter()
                return
            }
            9 -> {
                deliverLocation()
                return
            }
            10 -> {
                val deviceLocation = target as DeviceLocation
                val validator = argument as LocationValidator
                // Nothing happens while the location is set and valid against the history and
                // current settings; an unset or invalid location counts as expired and the
                // listener, if present, is told.
                if (deviceLocation.isSet()) {
                    val locationSettings: LocationSettings =
                        ((validator.settingsHolder as SettingsHolder).value as SdkSettings).config.locationSettings
                    if (deviceLocation.isValid(validator.locationSource as LocationHistory, locationSettings)) {
                        return
                    }
                }
                SdkLogger.debug("LocationValidator", "Location has expired")
                val listener = validator.expiryListener as LocationExpiryListener?
                listener?.onLocationExpired()
                return
            }
            11 -> {
                val manager = target as LogFileManager
                val logMessageCopy = argument as LinkedList<String>
                try {
                    try {
                        val directoryPath = "${manager.filesPath}/logs/"
                        val directory = File(directoryPath)
                        if (!directory.exists()) {
                            directory.mkdirs()
                        }
                        val logFilePath = directoryPath + "mlvis-logs.json"
                        val logFile = File(logFilePath)
                        val length = logFile.length()
                        // The check uses the size before appending, so a write can push the file
                        // past the limit: with a 1000-byte maximum and a 990-byte file, the next
                        // batch is still appended, and only later batches are discarded.
                        if (length >= (manager.settingsHolder.value as SdkSettings).config.logSettings.maxFileSize) {
                            logMessageCopy.clear()
                            return
                        }
                        // An empty or absent file marks the manager as starting a new file before
                        // the content is built.
                        if (length == 0L) {
                            manager.isNewFile = true
                        }
                        val builder = manager.buildLogContent(logMessageCopy)
                        FileWriter(logFile, true).use { writer ->
                            writer.write(builder.toString())
                        }
                    } catch (e: IOException) {
                        manager.logger.javaClass
                    }
                } catch (e: Throwable) {
                    // The batch is cleared on every exit: on the size-limit return, after an
                    // IOException is swallowed, after a normal write, and here before a rethrow.
                    logMessageCopy.clear()
                    throw e
                }
                logMessageCopy.clear()
                return
            }
            12 -> {
                val runnableQueue = target as TaskQueue
                val runnable = argument as Runnable
                // The task is appended, then scheduleNext is asked to start the next one; a
                // refused offer throws and nothing is scheduled.
                if (!(runnableQueue.queue as ArrayDeque<Runnable>).offer(runnable)) {
                    val message = "cannot enqueue any more runnables"
                    throw IllegalStateException(message)
                }
                runnableQueue.scheduleNext()
                return
            }
            13 -> {
                (target as ProfileInstallerInitializer).javaClass
                val handler: Handler
                // On API 28 and above the main-looper handler comes from AsyncHandlerFactory;
                // below that a plain Handler is used.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = AsyncHandlerFactory.create(Looper.getMainLooper())
                } else {
                    val mainLooper = Looper.getMainLooper()
                    handler = Handler(mainLooper)
                }
                // nextInt is 0 to 999, so the install task starts 5000 to 5999 ms later; nextInt
                // 250 gives 5250 ms.
                val nextInt = Random().nextInt(Math.max(1000, 1))
                val context = argument as Context
                handler.postDelayed(ProfileInstallTask(context, 0), (nextInt + 5000).toLong())
                return
            }
            14 -> {
                val applicationId = target as String
                val event = argument as com.facebook.appevents.AppEvent
                // Two guards: serialising is reported against the forwarder class and sending
                // against CustomEventSender, so a send failure does not flag the forwarder, while
                // a serialising failure skips the send.
                if (!CrashShield.isObjectCrashing(EventForwarder::class.java)) {
                    try {
                        val list = EventSerializer.serializeEvents(event)
                        if (!CrashShield.isObjectCrashing(CustomEventSender::class.java)) {
                            try {
                                CustomEventSender.instance.send(EventType.CUSTOM_APP_EVENTS, applicationId, list)
                            } catch (e: Throwable) {
                                CrashShield.handleThrowable(CustomEventSender::class.java, e)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(EventForwarder::class.java, e)
                    }
                }
                return
            }
            15 -> {
                // Kinds 15 to 28 and the else branch each cast both values and make one call with
                // no crash-shield guard; in kinds 16, 17 and 25 the argument is passed first and
                // the String target second.
                InMobiBanner.a(target as InMobiBanner, argument as BannerCallback)
                return
            }
            16 -> {
                ApsAdViewImpl.f(argument as ApsAdViewImpl, target as String)
                return
            }
            17 -> {
                ApsAdViewWebBridge.a(argument as ApsAdViewWebBridge, target as String)
                return
            }
            18 -> {
                (target as AppLovinFullscreenActivity).dismiss()
                return
            }
            19 -> {
                com.applovin.impl.adview.a_2.o(target as com.applovin.impl.adview.a_2, argument as AppLovinAd)
                return
            }
            20 -> {
                com.applovin.impl.adview.a_2.a(target as com.applovin.impl.adview.a_2, argument as MotionEvent)
                return
            }
            21 -> {
                com.applovin.impl.adview.a_2.u(target as com.applovin.impl.adview.a_2, argument as WebView)
                return
            }
            22 -> {
                p9_2.c(target as AppLovinAdServiceImpl, argument as p9_2)
                return
            }
            23 -> {
                (target as NativeCrashReporter).a(argument as com.applovin.impl.sdk.g.b)
                return
            }
            24 -> {
                com.applovin.impl.sdk.i_2.d(target as com.applovin.impl.sdk.i_2, argument as Activity)
                return
            }
            25 -> {
                com.applovin.impl.sdk.i_2.a(argument as com.applovin.impl.sdk.i_2, target as String)
                return
            }
            26 -> {
                com.applovin.impl.sdk.j_2.k(target as com.applovin.impl.sdk.j_2,
                    argument as AppLovinSdkInitializationConfiguration)
                return
            }
            27 -> {
                com.applovin.impl.sdk.k_2.a(target as com.applovin.impl.sdk.k_2, argument as AppLovinBidTokenCollectionListener)
                return
            }
            28 -> {
                (target as com.applovin.impl.sdk.m).a(argument as Long)
                return
            }
            else -> {
                com.applovin.impl.sdk.nativeAd.b_2.e(target as com.applovin.impl.sdk.nativeAd.b_2,
                    argument as AppLovinNativeAdImpl)
                return
            }
        }
    }
}
