/*
 * Packs many unrelated small jobs into one Runnable: run switches on type, casts target to the
 * class that branch expects and acts on it, so a wrong pairing of target and type fails with
 * ClassCastException. Several branches make a single call. Others loop in place and block the
 * calling thread: queue draining, network and traffic polling, message polling and downloads. Two
 * branches repost this same instance to a handler to poll again, every 200 ms for view bounds and
 * every 50 ms for bandwidth samples. Any type not listed falls through to the last branch, which
 * expects a ChannelHolder.
 */
package app.dispatch

import common.LocationClient
import tracking.Bounds
import tracking.DensityConverter
import tracking.ViewTracker
import tasks.TaskListener
import tracing.TraceLogger
import config.FetchScheduler
import requests.PendingRequest
import anim.AnimListener
import rpc.Status as CallStatus
import rpcinternal.Subchannel.State as ChannelState
import speedtest.BandwidthTask
import speedtest.ChannelCloser
import app.util2.ExoPlayerTest
import app.util2.JsonFieldReader
import speedtest.NamedValue
import speedtest.NetworkListener
import speedtest.NetworkStats
import speedtest.ResourceUrl
import app.util2.SdkLogger
import speedtest.SpeedTest
import speedtest.TrafficEntry
import speedtest.UploadTest
import app.util2.VideoTestPlayer
import transport.AddressChangeEvent
import transport.ChannelHolder
import transport.ConnectionHolder
import transport.InternalChannel
import transport.RequestTask
import transport.SubchannelHolder
import transport.SubchannelState
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.preference.PreferenceGroup
import inappdisplay.DismissTouchListener
import inappdisplay.DragTouchListener
import impression.ImpressionLog as FiamLogger
import inappdisplay.InAppMessageManager
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import app.bridge.ComponentHolder
import app.jobs.store.JobResultStore
import stats.SpeedHistory
import stats.TrafficCounter
import traffic.TrafficSample
import text.Formatter
import monitor.TrafficMonitor
import inapp.ShowInAppTask
import inappviews.DismissibleInAppMessage
import startup.Starter
import ignite.IgniteConnection
import ads.AdsCallback
import taskrunner.QueuedTask
import taskrunner.TaskDispatcher
import sources.TaskSource
import continuations.AllTasksContinuation
import errors.RequestErrorHandler
import registry.AdsRegistry
import app.holder.TaggedHolder
import messaging.TaggedCallback
import owners.ChannelOwner
import java.io.BufferedInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.BrokenBarrierException
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level
import threads.ThreadLocalHolder
import network.NetworkWatcher
import sheet.SheetTask
import ui.FocusTask
import ui.PreferenceTask
import ui.ScrollTask

/**
 * Runs one of several small tasks against [target]; [type] selects which one.
 */
class TypedRunnable(@JvmField val target: Any, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            // Marks the trace as too late for UI initialization when no onCreate time has been
            // recorded by the time this runs; an existing onCreate time leaves the flag untouched.
            0 -> {
                val t = target as AppStartTrace
                if (t.onCreateTime == null) {
                    t.isTooLateToInitUI = true
                }
            }
            // Samples the tracked view's window position and size in dp and reports them on the
            // first sample or when any of the four values changed, then reposts itself every 200
            // ms while the view's tree observer is alive.
            1 -> {
                val t = target as ViewTracker
                // A null view skips sampling; the second read below then normally sees null too,
                // and polling stops.
                val view = t.viewRef.get() as View?
                if (view != null) {
                    val location = IntArray(2)
                    view.getLocationInWindow(location)
                    val bounds = t.bounds
                    // Only y is shifted by the offset returned for this view; x is converted as it
                    // is.
                    val offset = DensityConverter.getStatusBarOffset(view)
                    val x = t.density.toDp(location[0])
                    val y = t.density.toDp(location[1] - offset)
                    val w = t.density.toDp(view.width)
                    val h = t.density.toDp(view.height)
                    // With no previous bounds this is the first sample, so it is reported and
                    // stored whatever its values.
                    if (bounds == null) {
                        val current = Bounds()
                        current.left = x
                        current.top = y
                        current.width = w
                        current.height = h
                        val reporter = t.reporter
                        // A closed or missing reporter is skipped, but the new bounds are still
                        // stored, so later samples are compared against them instead of being
                        // re-reported.
                        if (reporter != null && !reporter.closed) {
                            reporter.onBoundsChanged(x, y, w, h)
                        }
                        t.bounds = current
                    } else {
                        // A difference in any one of the four values counts as a change; equal
                        // values skip both the report and the store.
                        if (x != bounds.left || y != bounds.top || w != bounds.width || h != bounds.height) {
                            val current2 = Bounds()
                            current2.left = x
                            current2.top = y
                            current2.width = w
                            current2.height = h
                            val reporter2 = t.reporter
                            if (reporter2 != null && !reporter2.closed) {
                                reporter2.onBoundsChanged(x, y, w, h)
                            }
                            t.bounds = current2
                        }
                    }
                }
                val v = t.viewRef.get() as View?
                if (v != null && v.viewTreeObserver.isAlive) {
                    t.handlerHolder.handler.postDelayed(this, 200L)
                }
            }
            2 -> {
                val r = target as AdsCallback
                r.respond(null)
            }
            3 -> {
                val t = target as Starter
                t.worker.start()
            }
            4 -> {
                // A ThreadLocal set only affects the thread running this branch, so this must run
                // on the thread whose flag should become true.
                val t = target as ThreadLocalHolder<*>
                (t.value as ThreadLocal<Boolean>).set(true)
            }
            5 -> {
                val t = target as IgniteConnection
                // Binding happens while holding the connection's LOCK, so it cannot interleave
                // with other code synchronized on that lock; the connection itself is passed as
                // the ServiceConnection.
                synchronized(t.LOCK) {
                    val intent = android.content.Intent()
                    // The service is addressed explicitly by package and class name; with a null
                    // context no bind is attempted, and BIND_AUTO_CREATE creates the service if it
                    // is not running.
                    intent.setClassName(t.packageName, "com.digitalturbine.ignite.cl.IgniteRemoteService")
                    val context = t.context
                    context?.bindService(intent, t, android.content.Context.BIND_AUTO_CREATE)
                }
            }
            6 -> {
                val r = target as AdsCallback
                r.respond(null)
            }
            7 -> {
                val t = target as FetchScheduler
                // A disabled scheduler does nothing. While the stored snapshot's expiry is still
                // in the future, it fetches at once; otherwise it first asks the task source for
                // an ID and a token.
                if (t.isEnabled) {
                    val snapshot = t.store.load()
                    if (Date(t.clock.currentTimeMillis()).before(snapshot.expiry)) {
                        t.fetchNow()
                    } else {
                        val taskSource = t.taskSource as TaskSource
                        val idTask = taskSource.requestId()
                        val tokenTask = taskSource.requestToken()
                        // whenAllComplete finishes once both tasks are done, whether they
                        // succeeded or failed, so the continuation must check each task's own
                        // result.
                        val bothDone = Tasks.whenAllComplete(idTask, tokenTask)
                        val scheduler = t.scheduler
                        // Both continuations run on the scheduler's executor; the second waits for
                        // the stream task to complete in any outcome before the listener runs.
                        val streamTask = bothDone.continueWithTask(scheduler, AllTasksContinuation(t, idTask, tokenTask, 6))
                        Tasks.whenAllComplete(streamTask).continueWith(scheduler, TaskListener(9, t, streamTask))
                    }
                }
            }
            8 -> {
                // Drains the dispatcher: each pass takes the next task while holding the
                // dispatcher's monitor, runs it outside that lock, and returns once next yields
                // null.
                val t = target as TaskDispatcher
                while (true) {
                    val task: QueuedTask?
                    synchronized(t) {
                        task = t.next()
                    }
                    if (task == null) {
                        return
                    }
                    val info = task.info

                    // Timing uses nanoTime only when FINE logging is on; otherwise start stays -1
                    // and no duration is logged.
                    val doLog = TaskDispatcher.logger.isLoggable(Level.FINE)
                    val start = if (doLog) System.nanoTime() else -1L
                    if (doLog) {
                        TraceLogger.log(task, info, "starting")
                    }

                    try {
                        TaskDispatcher.runTask(t, task)
                    } catch (th: Throwable) {
                        try {
                            // Hand the loop to another thread before propagating the failure
                            (t.backend.target as ThreadPoolExecutor).execute(this)
                            // The rethrow ends this loop on the current thread while the
                            // resubmitted copy keeps draining; the finally still logs the failed
                            // run's duration.
                            throw th
                        } finally {
                            if (doLog) {
                                TraceLogger.log(task, info, "failed a run in ${TraceLogger.formatDuration(System.nanoTime() - start)}")
                            }
                        }
                    }
                    if (doLog) {
                        TraceLogger.log(task, info, "finished run in ${TraceLogger.formatDuration(System.nanoTime() - start)}")
                    }
                }
            }
            9 -> {
                // Clears pending first. If the drag helper is still settling, it settles again
                // toward proposedState; otherwise a sheet still in STATE_SETTLING is set straight
                // to proposedState, and any other state is left alone.
                val t = target as SheetTask
                t.pending = false
                val sheet = t.sheet as BottomSheetBehavior<*>
                val dragHelper = t.dragHelper
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    t.settle(t.proposedState)
                } else if (sheet.state == BottomSheetBehavior.STATE_SETTLING) {
                    sheet.setState(t.proposedState)
                }
            }
            10 -> {
                val t = target as PendingRequest
                t.flush()
            }
            11 -> {
                val t = target as ScrollTask
                t.scrollNow()
            }
            12 -> {
                val t = target as FocusTask
                val group: ViewGroup = t.container
                // Calls focusableViewAvailable with the container as both receiver and argument,
                // so the container reports itself as a view that can take focus.
                group.focusableViewAvailable(group)
            }
            13 -> {
                val t = target as PreferenceGroup
                // The lock is this runnable instance, so only runs of the same TypedRunnable
                // object are serialized; other instances clearing the same group do not share it.
                synchronized(this) {
                    PreferenceTask.clearIdCache(t)
                }
            }
            14 -> {
                val t = target as PreferenceTask
                t.refresh()
            }
            15 -> {
                val t = target as ExoPlayerTest
                // The poll handler is a new TaggedCallback bound to this runnable with tag 18.
                // While running, message 4 is then sent with no payload once per second, and
                // running is checked only between sleeps.
                t.pollHandler = TaggedCallback(this, 18)
                while (t.running) {
                    t.sendMessage(4, null)
                    JsonFieldReader.sleep(1000L)
                }
            }
            16 -> {
                val t = target as ChannelCloser
                // The log records the calling thread's id and whether it is running on the main
                // looper.
                SdkLogger.info(
                    "UdpPingReceiver",
                    Formatter.appendAndBuild(
                        JsonFieldReader.newBuilder("channelCloserRunnable run() called From thread: ")
                            .append(Thread.currentThread().id).append(" isMainThread ["),
                        Looper.myLooper() == Looper.getMainLooper(), "]"
                    )
                )
                t.closeSockets()
                // shutdownNow interrupts the executor's running tasks and drops queued ones; it
                // comes after the sockets are closed, and finish runs last.
                t.executor.shutdownNow()
                t.finish()
            }
            17 -> {
                val t = target as UploadTest
                try {
                    // Each upload thread waits at the shared barrier, so upload starts only after
                    // all parties arrive and the barrier trips.
                    t.barrier.await()
                    t.upload()
                } catch (e: InterruptedException) {
                    // Both failure kinds log the exception, report it together with a current
                    // snapshot, and set the thread's interrupt flag before returning.
                    SdkLogger.error("UploadTest", e)
                    t.reporter.onError(e, t.snapshot())
                    Thread.currentThread().interrupt()
                } catch (e: BrokenBarrierException) {
                    SdkLogger.error("UploadTest", e)
                    t.reporter.onError(e, t.snapshot())
                    Thread.currentThread().interrupt()
                }
            }
            18 -> {
                val t = target as BandwidthTask
                // Throughput is the byte growth since baseline over the seconds since startTime,
                // scaled as bytes/1000*8 per second. Example: 2,500,000 bytes above baseline after
                // 2 s gives 2,500,000/1000/2*8 = 10,000. A zero baseline, zero elapsed time or no
                // growth skips sampling but still reposts.
                val bytes = NetworkStats.getTotalBytes(t.counterA, t.counterB, false)
                val elapsed = (android.os.SystemClock.elapsedRealtime() - t.startTime) / 1000.0
                val baseline = t.baseline
                val delta = (bytes - baseline).toDouble()
                if (elapsed > 0.0 && delta > 0.0 && baseline > 0L) {
                    val mbps = delta / 1000.0 / elapsed * 8.0
                    val platform = t.platform
                    if (platform != null && mbps > 0.0) {
                        // Every positive sample is appended, even after history.done is set;
                        // smoothing only runs until a settled value has been found.
                        val history = platform.history as SpeedHistory
                        (history.samples as ArrayList<Double>).add(mbps)
                        if (!history.done) {
                            val samples = history.samples as ArrayList<Double>
                            // With fewer than 30 samples nothing more happens; after that, each
                            // new sample re-evaluates the newest 30.
                            if (samples.size >= 30) {
                                // The last 30 samples, newest first
                                val recent = ArrayList<Double>()
                                var index = samples.size - 1
                                while (index >= samples.size - 30) {
                                    recent.add(samples[index])
                                    index--
                                }

                                // Count the peaks and the widest distance between two of them
                                var lastPeak = -1
                                var position = 0
                                var peaks = 0
                                var widestGap = 0
                                while (true) {
                                    // Each step looks at the triple position, middle, position+2,
                                    // with middle running from 1 to 28. A peak must be higher than
                                    // both neighbours, and at least one of its two rises must be
                                    // 5% of its value or more. Example: 10, 12, 11 gives rises 2
                                    // and 1; 2/12 ≈ 0.17, so index 1 is a peak.
                                    val middle = position + 1
                                    if (middle >= recent.size - 1) {
                                        break
                                    }
                                    val value = recent[middle]
                                    val rise = value - recent[position]
                                    position += 2
                                    val fall = value - recent[position]
                                    if (!(rise <= 0.0) && !(fall <= 0.0)
                                        && (!(rise / value < 0.05) || !(fall / value < 0.05))
                                    ) {
                                        peaks++
                                        if (lastPeak == -1) {
                                            position = middle
                                            widestGap = middle
                                            lastPeak = middle
                                            continue
                                        }
                                        val gap = middle - lastPeak
                                        if (gap > widestGap) {
                                            widestGap = gap
                                        }
                                        position = middle
                                        lastPeak = middle
                                        continue
                                    }
                                    // With or without a peak, the next triple starts one index
                                    // later.
                                    position = middle
                                }

                                // The averaging window shrinks as peaks get more frequent
                                var windowSize = 10.0
                                var smooth = true
                                // No peaks keep the 10-sample window. Otherwise ceil(30/peaks)
                                // decides. With 10 or more peaks it falls below 4, and smoothing
                                // is skipped unless the widest gap reaches 10. With 3 to 9 peaks
                                // it becomes the window; for example, 5 peaks give 6. With 1 or 2
                                // peaks it is 30 or 15, above 10, so the window stays 10.
                                if (peaks != 0) {
                                    val ceil = Math.ceil(30.0 / peaks)
                                    if (ceil < 4.0) {
                                        if (widestGap < 10) {
                                            smooth = false
                                        }
                                    } else {
                                        if (!(ceil > 10.0)) {
                                            windowSize = ceil
                                        }
                                        if (windowSize < 4.0) {
                                            windowSize = 4.0
                                        }
                                    }
                                }
                                if (smooth) {
                                    // Slide the window until enough averages agree and barely drift
                                    val width = windowSize.toInt()
                                    var start = 0
                                    var count = 0
                                    var reference = 0.0
                                    var previous = 0.0
                                    var drift = 0.0
                                    var sum = 0.0
                                    var settled: Double
                                    while (true) {
                                        // Windows start at index 0 and advance by one; the first
                                        // window whose end reaches the list size ends the search
                                        // with settled 0. With width 10 that allows windows
                                        // starting at 0 through 19.
                                        val end = start + width
                                        if (end >= recent.size) {
                                            settled = 0.0
                                            break
                                        }
                                        var windowSum = 0.0
                                        for (k in start until end) {
                                            windowSum = recent[k] + windowSum
                                        }
                                        val average = windowSum / width
                                        // A zero reference marks the start of a run: this window's
                                        // average becomes the reference, the previous value and
                                        // the running sum, with count 1. Averages cannot be 0 here
                                        // because only positive samples are stored.
                                        if (reference == 0.0) {
                                            start++
                                            drift = 0.0
                                            reference = average
                                            previous = reference
                                            sum = previous
                                            count = 1
                                            continue
                                        }
                                        if (previous != 0.0) {
                                            // Drift adds up the relative step from one window's
                                            // average to the next; for example, going from 100 to
                                            // 102 adds 0.02.
                                            drift += (average - previous) / previous
                                        }
                                        val reset: Boolean
                                        // An average within 15% of the reference joins the run, so
                                        // a reference of 100 accepts 85 to 115. After ten members
                                        // in a row, the run settles on their mean if total drift
                                        // stayed within about 0.05; otherwise, or when an average
                                        // strays past 15%, the run is dropped.
                                        if (Math.abs((average - reference) / reference) <= 0.15) {
                                            sum += average
                                            count++
                                            if (count < 10) {
                                                reset = false
                                            } else {
                                                if (Math.abs(drift) <= 0.049999999999999996) {
                                                    settled = sum / count
                                                    break
                                                }
                                                reset = true
                                            }
                                        } else {
                                            reset = true
                                        }
                                        // A reset discards the run; since reference is now 0, the
                                        // next window becomes the new reference.
                                        if (reset) {
                                            reference = 0.0
                                            drift = 0.0
                                            sum = 0.0
                                            count = 0
                                        }
                                        start++
                                        previous = average
                                    }
                                    // Only a positive settled value with a listener present marks
                                    // the history done and publishes it in
                                    // NetworkStats.smoothedSpeed; without a listener, the same
                                    // work repeats on the next sample.
                                    if (settled > 0.0 && history.listener != null) {
                                        history.done = true
                                        NetworkStats.smoothedSpeed = settled
                                    }
                                }
                            }
                        }
                    }
                }
                // Reposting every 50 ms continues while the task runs and its handler's looper
                // thread is alive, whether or not a sample was taken this time.
                if (t.running) {
                    val handler = t.handler
                    if (handler.looper.thread.isAlive) {
                        handler.postDelayed(this, 50L)
                    }
                }
            }
            19 -> {
                // Reports the current network once as NETWORK_DETECTED, then polls every 300 ms
                // until the thread is interrupted, reporting only changes in type or subtype.
                val t = target as NetworkWatcher
                var networkInfo: android.net.NetworkInfo? = null
                val holder = t.holder as ComponentHolder
                // The ConnectivityManager is used only when the store reports the network-state
                // permission. Without it, or with no active network, type and subtype are both -1.
                val connectivityManager = if ((holder.secondary as JobResultStore).hasNetworkStatePermission()) {
                    holder.primary as ConnectivityManager?
                } else {
                    null
                }
                if (connectivityManager != null) {
                    networkInfo = connectivityManager.activeNetworkInfo
                } else {
                    SdkLogger.info("NetworkDetector", "getNetworkInfo: Manifest.permission.ACCESS_NETWORK_STATE NOT GRANTED")
                }

                var networkInfo2 = if (networkInfo == null) {
                    LocationClient(-1, -1)
                } else {
                    LocationClient(networkInfo.type, networkInfo.subtype)
                }

                val listener = t.listener as NetworkListener?
                if (listener != null) {
                    SdkLogger.info("OnNetworkChangedListene", "onNetworkDetected() called with: networkType = [$networkInfo2]")
                    listener.onEvent("NETWORK_DETECTED", networkInfo2)
                }

                while (!Thread.currentThread().isInterrupted) {
                    var currentInfo: android.net.NetworkInfo? = null
                    val currentHolder = t.holder as ComponentHolder
                    val cm = if ((currentHolder.secondary as JobResultStore).hasNetworkStatePermission()) {
                        currentHolder.primary as ConnectivityManager?
                    } else {
                        null
                    }
                    if (cm != null) {
                        currentInfo = cm.activeNetworkInfo
                    } else {
                        SdkLogger.info("NetworkDetector", "getNetworkInfo: Manifest.permission.ACCESS_NETWORK_STATE NOT GRANTED")
                    }

                    val newNetworkInfo = if (currentInfo == null) {
                        LocationClient(-1, -1)
                    } else {
                        LocationClient(currentInfo.type, currentInfo.subtype)
                    }

                    // Only a change in type or subtype is reported, and the stored value is
                    // replaced only then, so repeated readings of the same network produce no
                    // events.
                    if (networkInfo2.type != newNetworkInfo.type || networkInfo2.subtype != newNetworkInfo.subtype) {
                        val l = t.listener as NetworkListener?
                        l?.onNetworkChanged(newNetworkInfo)
                        networkInfo2 = newNetworkInfo
                    }

                    JsonFieldReader.sleep(300L)
                }
            }
            20 -> {
                // Takes one counter snapshot as the baseline, then every 30 ms records received
                // and sent bytes since that baseline, so each entry is cumulative rather than per
                // interval.
                val t = target as TrafficMonitor
                val start = (t.source as TrafficCounter).snapshot()
                while (!Thread.currentThread().isInterrupted) {
                    val current = (t.source as TrafficCounter).snapshot()
                    val rxDelta = current.rx - start.rx
                    val txDelta = current.tx - start.tx
                    val sample = TrafficSample(rxDelta, txDelta)
                    // One MB here is 1,048,576 bytes; for example, 5,242,880 received bytes logs
                    // as 5.00 MB.
                    val format = String.format(java.util.Locale.US, "[DOWNLOAD] %.02f MB - [UPLOAD] %.02f MB", rxDelta / 1048576.0, txDelta / 1048576.0)
                    SdkLogger.info("ContinuousTrafficStatsDetector", format)
                    val recorder = (t.store as ComponentHolder).primary as VideoTestPlayer
                    // Elapsed time is measured on the uptime clock from the recorder's startTime,
                    // and entries are appended while holding the entries list's monitor, so
                    // readers locking the same list never see a half-added entry.
                    val elapsed = android.os.SystemClock.uptimeMillis() - recorder.startTime
                    synchronized(recorder.entries) {
                        recorder.entries.add(TrafficEntry().apply {
                            this.sample = sample
                            this.elapsed = elapsed
                        })
                    }
                    JsonFieldReader.sleep(30L)
                }
            }
            21 -> {
                // One download worker: it registers its thread, waits on the start latch, then
                // counts bytes until end of stream, cancellation, interruption, a stop signal or
                // the threshold; the finally block always unregisters the thread and cleans up.
                val t = target as SpeedTest
                SdkLogger.info("DownloadTest", "[DOWNLOAD] ****** STARTED")
                val threadArg = arrayOf(NamedValue("THREAD_NAME", Thread.currentThread().name))
                var input: java.io.BufferedInputStream? = null
                var connection: HttpURLConnection? = null
                try {
                    t.threadTracker.track(Thread.currentThread())
                    t.startLatch.await()
                    t.notifyListeners("THREAD_STARTED", threadArg)
                    connection = t.resourceGetter.open()
                    // getAndSet lets only the first worker to reach this point record startTime,
                    // so with several workers it marks the earliest one.
                    if (!t.startedFlag.getAndSet(true)) {
                        t.startTime = android.os.SystemClock.elapsedRealtime()
                    }
                    connection.connect()
                    val buffer = ByteArray(8192)
                    // Bytes are read from a stream opened on the resource URL itself; connection
                    // is only connected here and disconnected in finally.
                    val url = java.net.URL((t.resourceGetter.resource as ResourceUrl).url)
                    input = java.io.BufferedInputStream(FirebasePerfUrlConnection.openStream(url))
                    // The first block is read and not counted
                    input.read(buffer)
                    while (!Thread.currentThread().isInterrupted) {
                        val bytesRead = input.read(buffer)
                        if (bytesRead == -1 || t.cancelled) {
                            break
                        }
                        // On a stop signal the worker ends and schedules timerTask to run at once.
                        // A java.util.Timer throws IllegalStateException if it was cancelled or
                        // the task is already scheduled, and that case is logged instead of
                        // failing the worker.
                        if (t.shouldStop(2)) {
                            t.prepareStop()
                            t.scheduleStop()
                            try {
                                t.timer.schedule(t.timerTask, 0L)
                            } catch (e: IllegalStateException) {
                                SdkLogger.error("BaseSpeedTest", e)
                            }
                            break
                        }
                        SpeedTest.accumulate(t, bytesRead)
                        // A worker that reaches the threshold sets the shared flag, notifies
                        // listeners and stops reading.
                        if (t.hasReachedThreshold(2)) {
                            SdkLogger.info("DownloadTest", "> download threshold reached: ${t.downloaded}")
                            t.thresholdReached.set(true)
                            t.notifyListeners("DOWNLOAD_THRESHOLD_REACHED", threadArg)
                            break
                        }
                    }
                } catch (e: Exception) {
                    SdkLogger.debug("DownloadTest", "Problem in DownloadTest.getTestRunnable(): ", e)
                    t.reporter.onError(e, android.os.SystemClock.elapsedRealtime() - t.startElapsed)
                } finally {
                    t.threadTracker.untrack(Thread.currentThread())
                    JsonFieldReader.closeQuietly(input)
                    connection?.disconnect()
                    t.finishStage()
                }
                SdkLogger.info("DownloadTest", "[DOWNLOAD] ****** FINISHED")
                t.notifyListeners("THREAD_FINISHED", threadArg)
                // The flag lives on the shared test, so a worker that stopped for another reason
                // still advances if any worker reached the threshold.
                if (t.thresholdReached.get()) {
                    t.advance(2)
                }
            }
            22 -> {
                // Shows the message as a window over the activity unless one is already visible or
                // the activity is finishing or destroyed, then records it as the current message.
                val t = target as ShowInAppTask
                var isShowing = false
                val currentView = t.controller.manager.current
                if (currentView != null && currentView.view().isShown) {
                    isShowing = true
                }
                val msg = t.message
                if (isShowing) {
                    FiamLogger.log("Fiam already active. Cannot show new Fiam.")
                } else if (t.activity.isFinishing || t.activity.isDestroyed) {
                    FiamLogger.log("Activity is finishing or does not have valid window token. Cannot show FIAM.")
                } else {
                    val displayLayout = msg.displayLayout()
                    // The window takes the message layout's width, height, flags and gravity, with
                    // a translucent pixel format.
                    val params = android.view.WindowManager.LayoutParams(displayLayout.width, displayLayout.height, 1003, displayLayout.flags, PixelFormat.TRANSLUCENT)
                    val insets = InAppMessageManager.getInsets(t.activity)
                    // Top-aligned messages sit below the top inset
                    if ((displayLayout.gravity and 0x30) == 48) {
                        params.y = insets.top
                    }
                    params.dimAmount = 0.3f
                    params.gravity = displayLayout.gravity
                    params.windowAnimations = 0
                    val windowManager = t.activity.getSystemService(android.content.Context.WINDOW_SERVICE) as android.view.WindowManager
                    windowManager.addView(msg.view(), params)
                    val finalInsets = InAppMessageManager.getInsets(t.activity)
                    FiamLogger.logValues("Inset (top, bottom)", finalInsets.top, finalInsets.bottom)
                    FiamLogger.logValues("Inset (left, right)", finalInsets.left, finalInsets.right)
                    if (msg is DismissibleInAppMessage) {
                        val listener = TaggedHolder(msg, 24)
                        // Full-width messages get a dismiss listener; narrower ones get the drag
                        // listener, which is also given the layout params and window manager.
                        val touchListener: DismissTouchListener = if (displayLayout.width == android.view.ViewGroup.LayoutParams.MATCH_PARENT) {
                            DismissTouchListener(msg.touchView(), listener)
                        } else {
                            DragTouchListener(msg.touchView(), listener, params, windowManager, msg)
                        }
                        msg.touchView().setOnTouchListener(touchListener)
                    }
                    t.controller.manager.current = msg
                }
                // This check sits outside the if/else above, so it applies in all three cases. The
                // view starts invisible and is moved up by its measured height over 1 ms, and the
                // controller's listener takes over from there.
                if (msg.displayLayout().animate) {
                    val c = t.controller
                    val currentView2 = msg.view()
                    currentView2.alpha = 0.0f
                    currentView2.measure(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                    val point = Point(0, currentView2.measuredHeight * -1)
                    currentView2.animate().translationX(point.x.toFloat()).translationY(point.y.toFloat()).setDuration(1L).setListener(AnimListener(2, currentView2, c.listener))
                }
            }
            23 -> {
                val t = target as RequestTask
                // Any throwable from begin or request goes to the task's error handler instead of
                // leaving run; the task must also be a RequestErrorHandler, or the cast throws.
                try {
                    AdsRegistry.begin()
                    t.source.request()
                } catch (th: Throwable) {
                    (t as RequestErrorHandler).handleError(th)
                }
            }
            24 -> {
                val t = target as ConnectionHolder
                t.transport.shutdown()
            }
            25 -> {
                val t = target as SubchannelHolder
                t.subchannel.start()
            }
            26 -> {
                // Both transport references are cleared before the old pending transport is shut
                // down with a CLOSED status, so the owner no longer refers to it once shutdown
                // starts.
                val t = target as AddressChangeEvent
                val owner = t.owner as SubchannelState
                val pending = owner.pendingTransport
                owner.activeTransport = null
                owner.pendingTransport = null
                pending.shutdown(CallStatus.CLOSED.withDescription("InternalSubchannel closed transport due to address change"))
            }
            27 -> {
                val h = target as ChannelOwner
                (h.channel as InternalChannel).exitIdle()
            }
            28 -> {
                // Acts only while a name resolver exists: it disposes the resolver, clears the
                // balancer's state, moves the channel to IDLE, then leaves IDLE at once if the
                // authority or the balancer is in idleSet's data.
                val t = target as InternalChannel
                val nameResolver = t.nameResolver
                if (nameResolver != null) {
                    t.disposeResolver(true)
                    val balancer = t.balancer
                    balancer.setState(null)
                    t.channelLogger.log(2, "Entering IDLE state")
                    t.stateManager.setState(ChannelState.IDLE)
                    val arr = arrayOf<Any?>(t.authority, balancer)
                    val idleSet = t.idleSet
                    for (v in arr) {
                        val set = idleSet.data as Set<*>
                        if (set.contains(v)) {
                            // Returning after exitIdle ends the check at the first match, so
                            // exitIdle runs at most once here.
                            t.exitIdle()
                            return
                        }
                    }
                }
            }
            else -> {
                // Reached by any type not matched above: cancels the channel's idle timer, and
                // stops its transport manager only while the channel is in use.
                val channel = (target as ChannelHolder).channel
                channel.idleTimer.cancel()
                if (channel.inUse) {
                    channel.transportManager.stop()
                }
            }
        }
    }
}
