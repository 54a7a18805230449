/*
 * Packs many unrelated callbacks and helpers into one class that holds a single untyped value and
 * an integer tag. Each method casts value to the type it expects, so a method works only when
 * value holds that type; otherwise the cast throws ClassCastException. The secondary constructor
 * chooses the starting value from the tag, and the primary constructor takes the value directly.
 * The tag also picks behaviour in onNavigate, onItemSelected and onItemPlayed, where 12 means a
 * RecommendedFragment and every other tag a HomeTabFragment. The ping callbacks share a PingJob:
 * results go into its results before its latch is counted down.
 */
package app.holder

import app.adcache.AdCache
import app.adcache.AdLoadTask
import app.adformats.LoadedAd
import app.ads.AdLoadListener
import app.ads.AdRequest
import app.analytics.AnalyticsEventReceiver
import collectionutil.CollectionUtils
import app.connection.ConnectionCallback
import com.google.firebase.analytics.connector.AnalyticsConnector
import app.continuation.ResultContinuation
import app.beldanex.BaseRadioApplication
import app.events.AlternateItemClickEvent
import app.events.FirstClickTracker
import app.events.MediaItemClickEvent
import app.favorites.FavoriteItemCoroutine
import app.functions.Action
import app.zalretix.NetworkState
import coroutines.CoroutineLauncher
import app.loader.MultiLoaderFactory
import app.loader.DataLoader
import app.loader.ResourceDataFactoryProvider
import app.loaderimpl.PooledPassiveSource
import logging.Logger
import app.media.AlternateMediaItem
import app.media.MediaItem
import app.media.PlayableItem
import media.PlaybackController
import app.navhost.NavigationHelper
import app.navigation.NavActionDirections
import app.netcompat.NetworkCapabilitiesCompat
import app.playback.PlaybackViewModel
import app.pool.ResourcePool
import app.track.TrackAttributes
import app.rewind.DataRewinder
import app.routing.RouteSelector
import app.selection.SelectionState
import app.text.StringUtils
import tracking.EventTracker
import app.ui.list.HomeTabFragment
import app.ui.list.ItemActionListener
import app.ui.list.PlayItemCoroutine
import app.util2.CallbackRunnable
import app.util2.ExperimentAware
import app.util2.PingCallback
import app.util2.PingJob
import app.util2.PingPayloadItem
import app.util2.SdkLogger
import app.util2.UdpTask
import app.viewtasks.ViewTask
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.lifecycleScope
import com.tordato.beldanex.screens.favoritesrecents.RecommendedFragment
import com.tordato.beldanex.screens.main.MainActivity
import com.criteo.publisher.a_2
import com.criteo.publisher.model.CdbResponseSlot
import com.facebook.FacebookSdk
import com.google.android.gms.tasks.OnFailureListener
import com.tappx.a.d8_2
import com.tappx.a.h1
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

/**
 * value is mutable and re-read on every call, so reassigning it changes which methods can run; tag
 * is fixed for the object's life.
 */
class TaggedHolder(@JvmField var value: Any?, @JvmField val tag: Int) : DataRewinder, ResourceDataFactoryProvider, AdLoadListener, ConnectionCallback, OnFailureListener, ItemActionListener, ExperimentAware, AnalyticsEventReceiver, a_2, d8_2 {
    /**
     * Tags 1, 4, 8, 26 and 28 get specific starting values, tag 10 leaves value null, and any
     * other tag gets an empty HashSet<String>.
     */
    constructor(tag: Int) : this(null, tag) {
        when (tag) {
            1 -> value = SelectionState(1)
            4 -> value = ResourcePool(3)
            8 -> value = LinkedHashSet<Any?>()
            10 -> {}
            26 -> {
                // The SharedPreferences object itself becomes value, read in private mode from the
                // SDK's global application context.
                val sharedPreferences = FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE)
                value = sharedPreferences
            }
            // The null assignment is overwritten at once, so value ends up as an empty
            // ArrayList<String>.
            28 -> { value = null; value = ArrayList<String>() }
            else -> value = HashSet<String>()
        }
    }


    override fun onPingStarted() {
        SdkLogger.log("PingSenderListener", "onPingStarted() called")
    }

    /**
     * value must be a PingJob whose udpJob task is a UdpTask. A null payload only logs a warning.
     * Otherwise progress is reported only when the task has progress enabled and a listener is
     * set, using a result built from the task, true and the payload.
     */
    override fun onPingProgress(pingPayloadItem: PingPayloadItem?) {
        SdkLogger.log("PingSenderListener", "onPingProgress() with payload: $pingPayloadItem")
        val udpJob = (this.value as PingJob).udpJob
        if (pingPayloadItem == null) {
            SdkLogger.warn("UdpJob", "Send progress payload is null")
        } else {
            val udpTask = udpJob.task as UdpTask
            if (udpTask.progressEnabled) {
                val result = UdpTask.buildResult(udpTask, true, pingPayloadItem)
                val listener = udpTask.listener
                if (listener != null) {
                    listener.onProgress(udpTask.taskId, result)
                }
            }
        }
    }

    /**
     * result must be non-null, because the !! in the log line throws before any job state changes.
     * Each item is stored under its index, so a later item with the same index overwrites an
     * earlier one. The latch is counted down once, after all items are stored.
     */
    override fun onPingResult(result: List<*>?) {
        SdkLogger.log("PingSenderListener", "onPingResult() called with: result size = [${result!!.size}]")
        result.toString()
        SdkLogger.trace()
        val pingJob = this.value as PingJob
        for (item in result) {
            val pingPayloadItem = item as PingPayloadItem
            pingJob.results[pingPayloadItem.index] = pingPayloadItem.value
        }
        pingJob.latch.countDown()
    }

    /**
     * The exception, possibly null, goes to the job's callback together with the job's current
     * state; this path does not count down the latch.
     */
    override fun onPingError(exception: Exception?) {
        SdkLogger.log("PingSenderListener", "onPingError() called with: exception = [$exception]")
        val pingJob = this.value as PingJob
        pingJob.callback.onError(exception, pingJob.currentState())
    }

    override fun onRelease() {}

    /**
     * Only position is reset to zero; limit and contents stay as they are, so the same buffer
     * object is reread from its start.
     */
    override fun rewindBuffer(): Any? {
        val byteBuffer = this.value as ByteBuffer
        byteBuffer.position(0)
        return byteBuffer
    }

    companion object {
        @JvmField
        @Volatile
        var instance: TaggedHolder? = null
        @JvmStatic
        fun checkDataLimits(usedBytes: Long, allowedKbytes: Long, periodInDays: Long, pingCallback: PingCallback?) {
            val aliasOrId = pingCallback?.clientName ?: "SDK"
            SdkLogger.log("DataUsageLimitsChecker", "Checking data limits for $aliasOrId with allowed data ${allowedKbytes}Kb in $periodInDays days")
            SdkLogger.log("DataUsageLimitsChecker", "$aliasOrId consumed $usedBytes/$allowedKbytes" + ", " + (100 * usedBytes / allowedKbytes) + "% of allowed data in this period")
        }
    }

    /**
     * value must be a ConnectivityManager or null. The result is null when the network, the
     * manager or its capabilities are missing. Otherwise three hasType checks on the capabilities
     * fill the NetworkState flags in the order passed.
     */
    fun buildNetworkState(network: Network?): NetworkState? {
        if (network != null) {
            val connectivityManager = this.value as ConnectivityManager?
            if (connectivityManager != null) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                if (networkCapabilities != null) {
                    return NetworkState(NetworkCapabilitiesCompat.hasType(networkCapabilities, 1), NetworkCapabilitiesCompat.hasType(networkCapabilities, 0), NetworkCapabilitiesCompat.hasType(networkCapabilities, 4))
                }
            }
        }
        return null
    }

    /**
     * Only tag 12 navigates, using value as a RecommendedFragment; other tags ignore the call.
     */
    override fun onNavigate() {
        if (this.tag == 12) {
            NavigationHelper.findNavController(this.value as RecommendedFragment).navigate(NavActionDirections(2131361857))
        }
    }

    /**
     * value must be a Context, because getPreferences casts it. commit writes synchronously, so
     * the calling thread waits for the write.
     */
    fun saveLastInitTime(lastInitTime: Long) {
        val editor: SharedPreferences.Editor? = getPreferences().edit().putLong("highPrioritySdkLastInitTime", lastInitTime)
        editor?.commit()
    }

    /**
     * The factory argument is not used; the loader is built from value as a ResourcePool, which
     * the tag-4 constructor supplies.
     */
    override fun build(factory: MultiLoaderFactory): DataLoader {
        return PooledPassiveSource(this.value as ResourcePool?)
    }

    /**
     * Wraps the action with a 0 argument and posts it to the Handler in value, so it runs later on
     * that handler's thread rather than inside this call.
     */
    fun postOnHandler(handlerRunnable: Action) {
        val runnable: CallbackRunnable = CallbackRunnable(handlerRunnable, 0)
        (this.value as Handler).post(runnable)
    }

    /**
     * value must be a mutable list. The element type is not checked at runtime because of generic
     * erasure.
     */
    fun addItem(item: TrackAttributes) {
        (this.value as MutableList<TrackAttributes>).add(item)
    }

    /**
     * b(1) runs before the slot is read, so a null slot throws at the !! after b has already been
     * called.
     */
    override fun onSlotLoaded(cdbResponseSlot: CdbResponseSlot?) {
        val publisherListener = this.value as com.criteo.publisher.g_2

        publisherListener.b(1)
        publisherListener.a(cdbResponseSlot!!.h)
    }

    /**
     * Uses the same listener in value, but passes 2 to b and does not call a.
     */
    override fun onNoBid() {
        (this.value as com.criteo.publisher.g_2).b(2)
    }

    /**
     * An empty list changes nothing. value is created lazily on the first item, and duplicates are
     * skipped, so adding [x, y, x] to an empty holder stores [x, y]. A null element throws
     * IllegalArgumentException, and any items before it stay added.
     */
    fun addControlCategories(categories: ArrayList<String?>) {
        if (categories.isNotEmpty()) {
            for (item in categories) {
                item ?: throw IllegalArgumentException("category must not be null")
                if ((this.value as ArrayList<String?>?) == null) {
                    this.value = ArrayList<String>()
                }
                val list = this.value as ArrayList<String?>
                if (!list.contains(item)) {
                    list.add(item)
                }
            }
        }
    }

    /**
     * value must be the MainActivity; the controller argument is not passed on.
     */
    override fun onConnected(playbackController: PlaybackController) {
        Logger.global.debug("onConnected()")
        MainActivity.handleConnected(this.value as MainActivity)
    }

    /**
     * Only an enabled call changes the selection; a disabled call leaves the SelectionState as it
     * was.
     */
    fun setSelectedItem(index: Int, isEnabled: Boolean) {
        val selection = this.value as SelectionState
        if (isEnabled) {
            selection.select(index)
        } else {
            selection.javaClass
        }
    }

    /**
     * Stores the task's ad in the cache's concurrent map under the request key, replacing any ad
     * already stored for that key.
     */
    override fun onAdLoaded() {
        val loadTask = this.value as AdLoadTask
        ((loadTask.cache as AdCache).loadedAds as ConcurrentHashMap<Any?, Any?>).put((loadTask.request as AdRequest).key, loadTask.ad as LoadedAd)
    }

    override fun onDisconnected() {
        Logger.global.debug("onDisconnected()")
    }

    /**
     * value must be a ResultContinuation, and it is resumed with whatever d_2.g returns for the
     * exception.
     */
    override fun onFailure(exception: Exception) {
        val failure = com.google.common.util.concurrent.d_2.g(exception)
        (this.value as ResultContinuation).resumeWith(failure)
    }

    /**
     * The cast to Void throws ClassCastException for any non-null result before a(true) is
     * reached.
     */
    fun onSuccess(result: Any?) {
        result as Void?
        (this.value as h1.c).a(true)
    }

    /**
     * Returns null when no running SDK id has been saved.
     */
    fun getRunningSdkId(): String? {
        return getPreferences().getString("runningSdkId", null)
    }

    /**
     * A null list yields the shared EMPTY selector. Otherwise the same list is passed to the
     * selector and also put into the Bundle under controlCategories.
     */
    fun getControlCategories(): RouteSelector {
        if ((this.value as ArrayList<String?>?) == null) {
            return RouteSelector.EMPTY
        }
        val bundle = Bundle()
        bundle.putStringArrayList("controlCategories", this.value as ArrayList<String?>)
        return RouteSelector(this.value as ArrayList<String?>, bundle)
    }

    /**
     * The stored string is split on commas and copied into an ArrayList. A missing preference
     * gives null, not an empty list.
     */
    fun getSdkInTheAppList(): ArrayList<*>? {
        val terminatedJobs = getPreferences().getString("sdkInTheAppList", null)
        if (terminatedJobs != null) {
            return CollectionUtils.toArrayList(StringUtils.split(terminatedJobs, arrayOf(","), 0, 6))
        }
        return null
    }

    /**
     * Looks the file up again from the Context in value on each call. saveLastInitTime,
     * getRunningSdkId and getSdkInTheAppList all go through here.
     */
    fun getPreferences(): SharedPreferences {
        return (this.value as Context).getSharedPreferences("sdkinsdkcontribution", Context.MODE_PRIVATE)
    }

    override fun onItemSelected(item: PlayableItem?) {
        // Tag 12 treats the value as a RecommendedFragment, and every other tag treats it as a
        // HomeTabFragment.
        when (this.tag) {
            12 -> {
                val favoritesFragment = this.value as RecommendedFragment
                (favoritesFragment.mainViewModel.value as PlaybackViewModel).play(item, "FAVORITES")
            }
            else -> {
                val homeTabFragment = this.value as HomeTabFragment
                val adapter = homeTabFragment.adapter
                // position is null when there is no adapter. indexOf gives -1 for an absent item,
                // so playPosition becomes 0 and the block below still runs. For a present item,
                // index 2 is tracked as position 3.
                val position = if (adapter != null) (adapter.items as ArrayList<*>).indexOf(item) else null
                position?.let {
                    val playPosition = it + 1
                    val tabType = homeTabFragment.tabType
                    val isTopTab = tabType == "REGIONAL_APP_COUNTRY_TOP" || tabType == "COUNTRY_TOP"
                    val app = BaseRadioApplication.instance

                    val session = com.facebook.appevents.AppAccessor.application().e()
                    // This runs only while the session count is at most 1. The first-click event
                    // is logged once, because the flag is set before logging.
                    if (session.getSessionCount() <= 1) {
                        val tabRepositoryLazy = homeTabFragment.tabRepositoryLazy
                        if (!session.isFirstClickLogged()) {
                            session.markFirstClickLogged()
                            if (isTopTab) {
                                val tracker = tabRepositoryLazy.value as FirstClickTracker
                                Logger.global.debug("firstSessionFirstClickInTopStations()")
                                EventTracker.logEvent(null, "FIRST_CLICK_PLAY_ITEM", tracker.context)
                            } else {
                                val tracker = tabRepositoryLazy.value as FirstClickTracker
                                Logger.global.debug("firstSessionFirstClickInCustomTab()")
                                EventTracker.logEvent(null, "FIRST_CLICK_PLAY_ITEM_CUSTOM_TAB", tracker.context)
                            }
                        }
                        // Every click in such a session is tracked, but only on top tabs and only
                        // for these two item types.
                        if (isTopTab) {
                            if (item is MediaItem) {
                                (tabRepositoryLazy.value as FirstClickTracker).track(MediaItemClickEvent(playPosition))
                            } else if (item is AlternateMediaItem) {
                                (tabRepositoryLazy.value as FirstClickTracker).track(AlternateItemClickEvent(playPosition))
                            }

                        }
                    }
                }

                // tabType must be non-null here even when there was no adapter, or the !! throws.
                // An empty type plays with a null method; COUNTRY_TOP plays with
                // HOMETAB:COUNTRY_TOP.
                val eventName = homeTabFragment.tabType!!
                val method = if (eventName.isNotEmpty()) String.format("HOMETAB:%s", homeTabFragment.tabType) else null
                (homeTabFragment.mainViewModel.value as PlaybackViewModel).play(item, method)
            }
        }
    }

    override fun logAnalyticsEvent(bundle: Bundle?) {
        (this.value as AnalyticsConnector).logEvent("clx", "_ae", bundle)
    }

    /**
     * Both branches launch the coroutine through CoroutineLauncher with the same trailing 3. Tag
     * 12 uses the fragment's lifecycleScope and also hands this holder to the coroutine; other
     * tags use the tab view model's scope.
     */
    override fun onItemPlayed(item: PlayableItem?) {
        when (this.tag) {
            12 -> {
                val favoritesFragment = this.value as RecommendedFragment
                CoroutineLauncher.launch(favoritesFragment.lifecycleScope, null, null, FavoriteItemCoroutine(favoritesFragment, item, this, null), 3)
            }
            else -> {
                val homeTabViewModel = (this.value as HomeTabFragment).getTabViewModel()
                CoroutineLauncher.launch(homeTabViewModel.viewModelScope, null, null, PlayItemCoroutine(homeTabViewModel, item, null), 3)
            }
        }
    }

    fun hideKeyboard() {
        // A null value returns without doing anything.
        val view = this.value as View? ?: return
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden through the window token of the view in value.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun focusView() {
        val target = this.value as View? ?: return
        // Text editors and edit-mode views request focus and become the target themselves; for any
        // other view, the root's currently focused view is used.
        val focused: View? = if (!target.isInEditMode && !target.onCheckIsTextEditor()) {
            target.rootView.findFocus()
        } else {
            target.requestFocus()
            target
        }
        // If nothing has focus, the root view's content view is used.
        val focusTarget = focused ?: target.rootView.findViewById<View>(android.R.id.content)
        // The task is posted only when the chosen view has window focus, so it runs later on that
        // view's UI thread queue, not inside this call.
        if (focusTarget != null && focusTarget.hasWindowFocus()) {
            focusTarget.post(ViewTask(focusTarget, 0))
        }
    }

    private fun doNothing() {}
}
