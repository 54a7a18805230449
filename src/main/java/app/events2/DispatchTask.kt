/*
 * Bundles many unrelated deferred actions into one Runnable. The task code picks a branch, and
 * that branch casts asset and item to the types it needs, so a mismatched pairing fails with
 * ClassCastException only when run() executes. The branches cover ad and SDK callbacks,
 * stream-period preparation, experiment activation, queued and prioritized runnables, one-shot and
 * set provider wiring, and completing futures. Nothing is kept between runs beyond the three
 * constructor values, and each branch changes only the objects passed in.
 */
package app.events2

import abt.ExperimentInfo
import activity.BackDispatcher
import activity.BaseActivity
import ads.AdContainerHost
import ads.BannerLoader
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.C
import com.criteo.publisher.p_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.abt.AbtException
import com.inmobi.media.J1_2
import com.inmobi.media.y5_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import components.DeferredProvider
import components.SetProvider
import concurrent.ResultFuture
import concurrent.ThreadSettings
import config.ConfigFetcher
import core.VideoController
import core.WorkProcessor
import diagnostics.Logging
import extractor.SeekInfo
import extractor.UnseekableInfo
import futures.CancelledState
import images.ImageLoader
import inapp.ExperimentTracker
import inject.ValueSource
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.Future
import media.StreamPeriod
import messaging.ExperimentData
import net.pubnative.lite.sdk.utils.PNBitmapDownloader
import net.pubnative.lite.sdk.viewability.ViewabilityManager
import net.pubnative.lite.sdk.views.endcard.HyBidEndCardView
import net.pubnative.lite.sdk.vpaid.CloseButtonListener
import perf.PerfPreferences
import reporting.Event
import reporting.EventDispatcher
import scheduling.WorkStopper
import tasks.TaskQueue
import work.StopToken
import work.WorkRunner

// task selects the action; asset and item are its two operands
class DispatchTask(@JvmField val task: Int, @JvmField val asset: Any?, @JvmField val item: Any?) : Runnable {

    override fun run() {
        when (task) {
            // Codes 0, 2, 11 to 14 and 21 just forward their operands to static handlers.
            0 -> y5_2.a(this.asset as y5_2?, this.item as J1_2?)
            1 -> {
                val activity: BaseActivity = this.asset as BaseActivity
                val dispatcher: BackDispatcher = this.item as BackDispatcher
                activity.addObserverForBackInvoker(dispatcher)
            }
            2 -> InMobiSdk.c(this.asset as SdkInitializationListener?, this.item as String?)
            3 -> {
                val view: View = this.asset as View
                // The optional follow-up runs only after hiding.
                view.setVisibility(View.GONE)
                val runnable: Runnable? = this.item as Runnable?
                runnable?.run()
            }
            // Completes a stream period from the extractor's seek info. When ICY headers are
            // present, the period is forced unseekable with an unset duration, but durationUs and
            // the seekability reported to the listener still come from the given info.
            4 -> {
                val period: StreamPeriod = this.asset as StreamPeriod
                val icyHeaders = period.icyHeaders
                val seekInfo: SeekInfo = this.item as SeekInfo
                period.seekInfo = if (icyHeaders == null) seekInfo else UnseekableInfo(C.TIME_UNSET)
                period.durationUs = seekInfo.getDurationUs()
                val length = period.length
                // The length counts as unknown only when both the byte length is -1 and the
                // duration is unset. For example, length -1 with a duration of 5,000,000 us leaves
                // z false and dataType 1.
                val z: Boolean = length == -1L && seekInfo.getDurationUs() == C.TIME_UNSET
                period.lengthUnknown = z
                period.dataType = if (z) 7 else 1
                // The listener is told first, and finishPrepare runs only for a period not yet
                // prepared, so a repeated dispatch only re-reports the info.
                period.listener.onSourceInfoChanged(period.durationUs, seekInfo.isSeekable(), period.lengthUnknown)
                if (!period.prepared) {
                    period.finishPrepare()
                }
            }
            // Registers one in-app-messaging experiment with A/B testing. The triggerEvent key is
            // removed before the ExperimentInfo is rebuilt, so the added entry carries no trigger
            // event.
            5 -> {
                val data: ExperimentData = this.item as ExperimentData
                val tracker: ExperimentTracker = this.asset as ExperimentTracker
                try {
                    Logging.info("Updating active experiment: " + data.toString())
                    val abTesting = tracker.abTesting
                    val info = ExperimentInfo(data.getExperimentId(), data.getVariantId(), data.getTriggerEvent(), Date(data.getStartTimeMillis()), data.getTriggerTimeoutMillis(), data.getTimeToLiveMillis())
                    // An AbtException raised anywhere in this block is only logged, and the
                    // experiment is left unset.
                    abTesting.checkAvailable()
                    ExperimentInfo.validate(info.toStringMap())
                    val arrayList = ArrayList<ExperimentInfo>()
                    val map = info.toStringMap()
                    map.remove("triggerEvent")
                    arrayList.add(ExperimentInfo.fromMap(map))
                    abTesting.addExperiments(arrayList)
                } catch (e: AbtException) {
                    Log.e("FIAM.Headless", "Unable to set experiment as active with ABT, missing analytics?\n" + e.message)
                }
            }
            // scheduleNext sits in finally, so the queue keeps draining even when the runnable
            // throws, and the exception still propagates after the next task is scheduled.
            6 -> {
                val runnable: Runnable = this.item as Runnable
                val queue: TaskQueue = this.asset as TaskQueue
                try {
                    runnable.run()
                } finally {
                    queue.scheduleNext()
                }
            }
            7 -> {
                val controller: VideoController = this.asset as VideoController
                val videoId: String = this.item as String
                controller.webPlayer.callFunction(videoId, "playVideo")
            }
            8 -> {
                val loader: BannerLoader = this.asset as BannerLoader
                val builder: AdRequest.Builder = this.item as AdRequest.Builder
                // adView is asserted non-null, so this throws NullPointerException if the loader
                // has not created its view yet.
                loader.adView!!.loadAd(builder.build())
            }
            9 -> {
                val host: AdContainerHost = this.asset as AdContainerHost
                val viewGroup: ViewGroup? = host.container
                if (viewGroup != null) {
                    viewGroup.removeAllViews()
                    // The value -1 is MATCH_PARENT, so the item view fills the container in both
                    // directions. Without a container nothing happens.
                    val params = ViewGroup.LayoutParams(-1, -1)
                    viewGroup.addView(this.item as View?, params)
                    viewGroup.setVisibility(View.VISIBLE)
                }
            }
            10 -> {
                val imageLoader: ImageLoader = this.asset as ImageLoader
                imageLoader.pending = false
                imageLoader.load(this.item as Uri?)
            }
            11 -> PNBitmapDownloader.a(this.asset as PNBitmapDownloader?, this.item as Bitmap?)
            12 -> PNBitmapDownloader.b(this.asset as PNBitmapDownloader?, this.item as Exception?)
            13 -> ViewabilityManager.a(this.asset as ViewabilityManager?, this.item as Application?)
            14 -> HyBidEndCardView.b(this.asset as HyBidEndCardView?, this.item as CloseButtonListener?)
            // The fetch runs synchronously on this thread, and the TaskCompletionSource is settled
            // either way, so waiters on its Task receive the result or the thrown exception.
            15 -> {
                @Suppress("UNCHECKED_CAST")
                val taskCompletionSource: TaskCompletionSource<Any?> = this.item as TaskCompletionSource<Any?>
                val fetcher: ConfigFetcher = this.asset as ConfigFetcher
                try {
                    taskCompletionSource.setResult(fetcher.fetch())
                } catch (e2: Exception) {
                    taskCompletionSource.setException(e2)
                }
            }
            16 -> {
                val runner: WorkRunner = this.asset as WorkRunner
                val future: Future<*> = this.item as Future<*>
                // The given future is cancelled with interruption only when the runner's own
                // future already holds a CancelledState. Otherwise it keeps running.
                if (runner.future.value is CancelledState) {
                    future.cancel(true)
                }
            }
            17 -> {
                val stopper: WorkStopper = this.asset as WorkStopper
                val token: StopToken = this.item as StopToken
                (stopper.processor as WorkProcessor).enqueueWork(token, 3)
            }
            18 -> {
                val perfPreferences: PerfPreferences = this.asset as PerfPreferences
                val context: Context? = this.item as Context?
                if (perfPreferences.preferences == null && context != null) {
                    perfPreferences.preferences = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
                }
            }
            19 -> {
                val provider: DeferredProvider = this.asset as DeferredProvider
                val source: ValueSource? = this.item as ValueSource?
                if (provider.delegate !== DeferredProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Under the lock, the waiting handler is taken and cleared and the source is
                // stored. The handler is then notified outside the lock.
                val handler = synchronized(provider) {
                    val previous = provider.handler
                    provider.handler = null
                    provider.delegate = source
                    previous
                }
                handler!!.onAvailable(source)
            }
            20 -> {
                val provider: SetProvider = this.asset as SetProvider
                val source: ValueSource = this.item as ValueSource
                // Before values exist, the source is parked in pending. Afterwards its value is
                // fetched at once and added. Both paths run under the provider's lock.
                synchronized(provider) {
                    if (provider.values == null) {
                        provider.pending.add(source)
                    } else {
                        provider.values!!.add(source.get())
                    }
                }
            }
            // Only item is used here, and asset is ignored.
            21 -> EventDispatcher.dispatch(this.item as Event?)
            22 -> {
                val settings: ThreadSettings = this.asset as ThreadSettings
                // The priority and any StrictMode policy are applied to the current thread before
                // item runs, and they stay in effect on that thread afterwards.
                android.os.Process.setThreadPriority(settings.priority)
                val policy: StrictMode.ThreadPolicy? = settings.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (this.item as Runnable).run()
            }
            else -> {
                // Every code above 22 lands here. The callable's result or its exception completes
                // the publisher's ResultFuture.
                val callable: Callable<*> = this.asset as Callable<*>
                val publisher: p_2 = this.item as p_2
                try {
                    val result = callable.call()
                    (publisher.b as ResultFuture).set(result)
                } catch (e22: Exception) {
                    (publisher.b as ResultFuture).setException(e22)
                }
            }
        }
    }
}
