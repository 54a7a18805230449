/*
 * Packs several unrelated helper roles into one class, chosen by the constructor through kind,
 * with the shared primary, secondary and flag fields holding different objects in each role. The
 * roles include tracking requests with a pause state, moving a service into and out of the
 * foreground with a notification, building codec adapters on supplied handler threads, forwarding
 * transport events to a subchannel's sync context, producing queued messages, and deciding on and
 * reacting to audio focus loss. Every method casts the shared fields to the types its own role
 * stores, so a method may only be called on an instance built by the matching constructor;
 * otherwise a cast fails at runtime.
 */
package app.loader

import adapter.AsyncCodecAdapter

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaCodec
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.support.v4.media.session.PlaybackStateCompat

import base.Checks
import base.Supplier

import codec.AsyncBufferEnqueuer
import codec.BufferEnqueuer
import codec.CodecAdapterFactory
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import codec.ThreadSupplier

import collection.CollectionUtil

import androidx.core.content.ContextCompat

import coroutines.CoroutineLauncher as Builders

import crash.CrashLogger as CrashReporter

import enqueue.SyncBufferEnqueuer

import focus.AudioFocusController
import focus.FocusDispatchers
import focus.FocusLostTask

import focusloss.FocusLossType

import host.Host

import mediainfo.MediaInfo

import mediautil.TraceUtil
import mediautil.Versions

import mime.MimeTypeHelper

import notification.NotificationFactory

import pool.Pool

import queue.MessageQueue

import request.Request
import request.TrackedRequest

import rpc.Status

import rpcinternal.ClientTransport
import rpcinternal.DeferredTask
import rpcinternal.MessageProducer
import rpcinternal.Subchannel
import rpcinternal.TrackedTransport
import rpcinternal.TransportListener
import rpcinternal.TransportTask

import androidx.core.app.ServiceCompat

import stream.MessageSource

import tasks.InUseUpdate

import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ScheduledFuture

/**
 * One object serves as codec adapter factory, message producer and transport listener at once,
 * each interface reading the same three fields with its own casts.
 */
class MediaServiceHelper : CodecAdapterFactory, MessageProducer, TransportListener {

    // Selects which role this instance plays; the other fields are interpreted per role
    @JvmField
    val kind: Int

    /**
     * Holds the role's main object, for example the application context, the service, the weak
     * request set, the adapter thread supplier, the host, the transport, the start action or the
     * focus loss type.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Holds the role's companion object, for example the event receiver, the notification factory,
     * the pending request list, the enqueuer thread supplier, the pool, the focus controller, the
     * subchannel or the message source.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Role-specific state: receiver registered, service in foreground, requests paused,
     * synchronous queueing allowed, shutdown seen, or start action already run.
     */
    @JvmField
    var flag: Boolean = false

    /**
     * marker is not stored; only kind is set, and the other fields keep their null or false
     * defaults.
     */
    constructor(marker: Byte, kind: Int) {
        this.kind = kind
    }

    /**
     * General constructor for roles whose objects are passed in directly; flag always starts
     * false.
     */
    constructor(kind: Int, second: Any?, first: Any?) {
        this.kind = kind
        secondary = second
        flag = false
        primary = first
    }

    /**
     * Notification role; flag starts false, so the first moveToForeground call starts the service.
     */
    constructor(service: Service, notificationFactory: NotificationFactory?) {
        kind = 12
        primary = service
        secondary = notificationFactory
        CrashReporter.getInstance().log("Creating notification helper")
    }

    /**
     * The weak-keyed set drops requests once nothing else references them, while the pending list
     * keeps strong references to requests waiting for resume.
     */
    constructor() {
        kind = 1
        primary = Collections.newSetFromMap(WeakHashMap<Request, Boolean>())
        secondary = ArrayList<Request>()
    }

    /**
     * Registration is not done here; unregister only acts once flag has been set to true.
     */
    constructor(context: Context, handler: Handler?, listener: ReceiverListener?) {
        kind = 0
        primary = context.applicationContext
        secondary = EventReceiver(this, handler, listener, 0)
    }

    constructor(context: Context, handler: Handler?, listener: com.google.android.exoplayer2.a_2?) {
        kind = 8
        primary = context.applicationContext
        secondary = EventReceiver(this, handler, listener, 1)
    }

    constructor(first: String?, second: String?, flag: Boolean) {
        kind = 10
        primary = first
        secondary = second
        this.flag = flag
    }

    /**
     * Both suppliers share index and differ only in their second argument; createAdapter uses
     * primary for the adapter thread and secondary for the asynchronous enqueuer thread, and flag
     * true permits the synchronous path.
     */
    constructor(index: Int) {
        kind = 3
        val first = ThreadSupplier(index, 0)
        val second = ThreadSupplier(index, 1)
        primary = first
        secondary = second
        flag = true
    }

    constructor(host: Host?) {
        kind = 4
        primary = host
        secondary = Pool(3)
    }

    /**
     * primary stays null, so shouldHandleFocusLoss uses the controller's default until a loss type
     * is stored.
     */
    constructor(controller: AudioFocusController?) {
        kind = 9
        secondary = controller
    }

    constructor(target: Any?) {
        kind = 7
        primary = target
    }

    /**
     * Walks a snapshot instead of the live set; finished or cleared requests are skipped, and
     * every other request is cleared, then begun at once when not paused or queued in the pending
     * list when paused.
     */
    fun restartRequests() {
        for (item in CollectionUtil.getSnapshot(primary as Set<*>)) {
            val request = item as TrackedRequest
            if (!request.isComplete() && !request.isCleared()) {
                request.clear()
                if (!flag) {
                    request.begin()
                    continue
                }
                // While paused, restarted requests wait in the pending list
                (secondary as ArrayList<Any?>).add(request)
            }
        }
    }

    /**
     * Both branches behave the same: the receiver is unregistered only while flag is true, and
     * clearing flag makes repeated calls do nothing.
     */
    fun unregister() {
        when (kind) {
            0 -> {
                if (flag) {
                    (primary as Context).unregisterReceiver(secondary as EventReceiver)
                    flag = false
                }
                return
            }
            else -> {
                if (flag) {
                    (primary as Context).unregisterReceiver(secondary as EventReceiver)
                    flag = false
                }
                return
            }
        }
    }

    /**
     * Locks on primary, which therefore must be non-null; once flag is true the new future is
     * ignored and the stored one is left unchanged.
     */
    fun setScheduledFuture(future: ScheduledFuture<*>?) {
        synchronized(primary!!) {
            if (!flag) {
                secondary = future
            }
        }
    }

    /**
     * A null loss type defers to the controller's default; plain or transient loss is handled,
     * while a duckable transient loss is not.
     */
    fun shouldHandleFocusLoss(): Boolean {
        val lossType = primary as FocusLossType?
        return when (lossType) {
            null -> (secondary as AudioFocusController).handleFocusLossByDefault
            FocusLossType.LOSS, FocusLossType.LOSS_TRANSIENT -> true
            FocusLossType.LOSS_TRANSIENT_CAN_DUCK -> false
        }
    }

    /**
     * Builds the notification first; startForegroundService is called only while flag is false, so
     * repeated calls in the foreground skip it.
     */
    fun moveToForeground(playbackState: PlaybackStateCompat?, mediaInfo: MediaInfo?) {
        val notification = (secondary as NotificationFactory).build(playbackState, mediaInfo)
        CrashReporter.getInstance().log("Will call moveToForegroundIfNecessary()   wasInForeground=$flag")
        val wasInForeground = flag
        val service = primary as Service
        if (!wasInForeground) {
            ContextCompat.startForegroundService(service, Intent(service, service.javaClass))
            flag = true
        }

        if (Build.VERSION.SDK_INT >= 34) {
            val permissions = arrayOf(
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"
            )
            // Service type 2, or 10 once a location permission and the foreground location permission are granted
            var serviceType = 2
            // The first location permission found granted (0) ends the loop; for example, coarse
            // denied and fine granted with FOREGROUND_SERVICE_LOCATION granted gives 10, while the
            // same case with that permission denied keeps 2.
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(service, permission) != 0) {
                    continue
                }
                if (ContextCompat.checkSelfPermission(service, "android.permission.FOREGROUND_SERVICE_LOCATION") == 0) {
                    serviceType = 10
                }
                break
            }

            // runCatching keeps any exception from g inside this method; only a failure leads to
            // the f call and the crash keys.
            if (runCatching {
                    net.pubnative.lite.sdk.utils.svgparser.utils.a_2.g(service, notification, serviceType)
                }.exceptionOrNull() != null
            ) {
                // Retry without a service type and record the permission state
                net.pubnative.lite.sdk.utils.svgparser.utils.a_2.f(service, notification)
                // Permission states are stored as the strings true or false, so later crash
                // reports show them.
                val coarseGranted = ContextCompat.checkSelfPermission(service, "android.permission.ACCESS_COARSE_LOCATION") == 0
                val fineGranted = ContextCompat.checkSelfPermission(service, "android.permission.ACCESS_FINE_LOCATION") == 0
                CrashReporter.getInstance().setCustomKey("COARSE_LOCATION", coarseGranted.toString())
                CrashReporter.getInstance().setCustomKey("FINE_LOCATION", fineGranted.toString())
                if (Build.VERSION.SDK_INT >= 34) {
                    val foregroundLocationGranted =
                        ContextCompat.checkSelfPermission(service, "android.permission.FOREGROUND_SERVICE_LOCATION") == 0
                    CrashReporter.getInstance().setCustomKey("FOREGROUND_SERVICE_LOCATION", foregroundLocationGranted.toString())
                    return
                }
                CrashReporter.getInstance().setCustomKey("FOREGROUND_SERVICE_LOCATION", "NOOP")
            }
            // Returns on API 34 and above in every case, so startForeground below is reached only
            // on older versions.
            return
        }
        service.startForeground(34, notification)
    }

    /**
     * Clearing flag makes the next moveToForeground start the service again; the rebuilt
     * notification is then posted under the same id 34 so it stays visible.
     */
    fun moveToBackground(playbackState: PlaybackStateCompat?, mediaInfo: MediaInfo?) {
        ServiceCompat.stopForeground(primary as Service, 2)
        flag = false
        val factory = secondary as NotificationFactory
        val notification = factory.build(playbackState, mediaInfo)
        factory.manager.notify(34, notification)
    }

    /**
     * A null request counts as removed; both removals always run, and the request is cleared when
     * it was in either collection, for example found only in the pending list gives true and a
     * clear.
     */
    fun clearAndRemove(request: Request?): Boolean {
        var removed = true
        if (request == null) {
            return true
        }
        val removedFromRequests = (primary as MutableSet<Any?>).remove(request)
        if (!(secondary as ArrayList<Any?>).remove(request) && !removedFromRequests) {
            removed = false
        }
        if (removed) {
            (request as TrackedRequest).clear()
        }
        return removed
    }

    /**
     * Logs at level 2 and posts the follow-up TransportTask onto the subchannel's sync context
     * instead of running it on the calling thread.
     */
    override fun transportReady() {
        val subchannel = secondary as Subchannel
        subchannel.channelLogger.log(2, "READY")
        val task = TransportTask(this, 0)
        subchannel.syncContext.execute(task)
    }

    @Throws(IOException::class)
    override fun createAdapter(configuration: MediaCodecAdapter.Configuration): AsyncCodecAdapter {
        val codecName = configuration.codecInfo.name
        var adapter: AsyncCodecAdapter? = null
        var codec: MediaCodec? = null
        try {
            TraceUtil.beginSection("createCodec:$codecName")
            codec = MediaCodec.createByCodecName(codecName)
            var flags = 0
            val enqueuer: BufferEnqueuer
            // The synchronous path needs flag true, SDK 34 or later and a video MIME type; an
            // audio format on SDK 34 or any format below 34 uses the asynchronous enqueuer.
            if (flag && (if (Versions.sdkInt < 34) false else MimeTypeHelper.isVideoMimeType(configuration.format.sampleMimeType))) {
                // Synchronous queueing, configured with flag 4
                enqueuer = SyncBufferEnqueuer(codec, 12)
                flags = 4
            } else {
                enqueuer = AsyncBufferEnqueuer(codec, (secondary as Supplier<*>).get() as HandlerThread)
            }
            adapter = AsyncCodecAdapter(codec, (primary as Supplier<*>).get() as HandlerThread, enqueuer)
            // The trace section covers creating the codec and adapter only, ending before
            // initialize runs.
            TraceUtil.endSection()
            AsyncCodecAdapter.initialize(
                adapter,
                configuration.mediaFormat,
                configuration.surface,
                configuration.crypto,
                flags
            )
            return adapter
        } catch (e: Exception) {
            // Releases the adapter when it was built, otherwise the bare codec if one was created,
            // and then rethrows the original exception.
            if (adapter == null) {
                if (codec != null) {
                    codec.release()
                }
            } else {
                adapter.release()
            }
            throw e
        }
    }

    /**
     * The in-use change is applied on the subchannel's sync context, not on the caller's thread.
     */
    override fun transportInUse(inUse: Boolean) {
        val transport = primary as TrackedTransport
        val subchannel = secondary as Subchannel
        val update = InUseUpdate(subchannel, inUse, transport, 1)
        subchannel.syncContext.execute(update)
    }

    /**
     * The start action runs only on the first call; afterwards messages are polled from the queue,
     * and null is returned when it is empty.
     */
    override fun next(): InputStream? {
        // Runs the start action once before the first message is taken
        if (!flag) {
            (primary as Runnable).run()
            flag = true
        }
        return (((secondary as MessageSource).buffer as MessageQueue).messages as ArrayDeque<*>).poll() as InputStream?
    }

    override fun transportShutdown(status: Status?) {
        val subchannel = secondary as Subchannel
        subchannel.channelLogger.log(
            2,
            "{0} SHUTDOWN with {1}",
            (primary as ClientTransport).getLogId(),
            Subchannel.describe(status)
        )
        // Setting flag records the shutdown that transportTerminated checks before it proceeds.
        flag = true
        val task = DeferredTask(19, this, status)
        subchannel.syncContext.execute(task)
    }

    override fun transportTerminated() {
        // Fails unless transportShutdown ran first; then the transport's entry is dropped from the
        // registry, and an in-use false update followed by TransportTask 1 are posted in that
        // order.
        Checks.checkState("transportShutdown() must be called before transportTerminated().", flag)
        val subchannel = secondary as Subchannel
        val logger = subchannel.channelLogger
        val transport = primary as ClientTransport
        logger.log(2, "{0} Terminated", transport.getLogId())
        subchannel.registry.entries.remove(transport.getLogId().id)
        val update = InUseUpdate(subchannel, false, transport as TrackedTransport, 1)
        val syncContext = subchannel.syncContext
        syncContext.execute(update)
        syncContext.execute(TransportTask(this, 1))
    }

    /**
     * Stops the foreground state with mode 1 and stops the service; clearing flag makes a later
     * moveToForeground start the service again.
     */
    fun destroyNotification() {
        CrashReporter.getInstance().log("Will call destroyNotification()")
        val service = primary as Service
        ServiceCompat.stopForeground(service, 1)
        service.stopSelf()
        flag = false
    }

    override fun toString(): String {
        return when (kind) {
            // Reports the size of the weak request set only; requests in the pending list are not
            // counted.
            1 -> super.toString() + "{numRequests=" + (primary as Set<*>).size + ", isPaused=" + flag + "}"
            else -> super.toString()
        }
    }

    /** The focus role's controller (kind of the focus helper: [secondary]). */
    val delegate: Any? get() = secondary

    /**
     * Logs the loss type, then passes a FocusLostTask holding the loss type, the controller and
     * this helper to the launcher on the main focus dispatcher.
     */
    fun onFocusLost(lossType: FocusLossType?) {
        CrashReporter.getInstance().log("onFocusLost $lossType    before check")
        val dispatcher = FocusDispatchers.main
        val controller = secondary as AudioFocusController
        Builders.launch(controller, dispatcher, null, FocusLostTask(lossType, controller, this, null), 2)
    }
}
