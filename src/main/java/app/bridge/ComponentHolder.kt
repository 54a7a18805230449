/*
 * Bundles many unrelated adapters into one class: each constructor stores a kind code and fills
 * the two slots, and each method casts those slots to the types it expects. A method called on an
 * instance built for a different kind fails with a ClassCastException. The groups are a weak-value
 * map guarded by a ReentrantLock, DHCP and connectivity queries gated on a permission store, DAO
 * query conditions, closed-caption track setup, cue lookup by event time, a copy-on-write context
 * map, WebView script calls, action-mode forwarding, window-insets dispatch, native-ad view
 * rendering and AES-CBC helpers. Some paths need a set order: createNativeView before
 * renderNativeView, and putEntry or removeEntry before build.
 */
package app.bridge

import com.tordato.beldanex.R
import actionmode.ActionMode
import actionmode.ActionModeCallback
import analytics.AnalyticsManager
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import androidx.media3.common.Format
import androidx.viewpager.widget.ViewPager
import appcompatimpl.ActionBarDelegate
import appcompatimpl.AnimatorListener
import attributes.ContextKey
import attributes.ContextMap
import bitmappool.BitmapSink
import app.events.BroadcastHelper
import app.beldanex.callbacks.DispatchLambda
import captions.CaptionWriter
import com.criteo.publisher.advancednative.CriteoMediaView
import com.criteo.publisher.advancednative.CriteoNativeAd
import com.criteo.publisher.advancednative.CriteoNativeRenderer
import com.criteo.publisher.advancednative.RendererHelper
import dao.AbstractDao
import dao.Property
import decoder.Buffer
import decoder.SdkListener
import dom.Node
import dom.OutputSettings
import edittext.EditTextWatcher
import edittext.EditableFactory
import extractor.CaptionInput
import identity.WeakCache
import insets.InsetsSnapshot
import insetsutil.InsetsApplier
import java.io.IOException
import java.io.Serializable
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.lang.reflect.AccessibleObject
import java.lang.reflect.Field
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import app.jobs.store.JobResultStore
import loading.SubtitleSession
import logging.Logger
import manifest.SubtitleSessionImpl
import mediachecks.Checks
import mediaformat.FormatBuilder
import mediaformat.MimeTypes
import mediautil.Assertions
import mediautil.Searches
import menu.MenuBuilder
import org.greenrobot.greendao.DaoException
import org.jsoup.SerializationException
import output.SeekIndex
import output.TrackOutput
import output.TrackProvider
import playlist.SessionContext
import playlist.SessionFactory
import playlist.SessionMode
import prefs.PreferenceStore
import query.Condition
import app.util2.LocationHistory
import sdkcore.RandomIds
import app.util2.RemoteFormatHelper
import app.util2.SdkLogger
import sdklogging.DebugLogger
import sdklogging.LoggerFactory
import prefs.PrefUtils
import sql.SqlHelper
import streams.ErrorHolder
import subtitles.EventTimeSource
import analytics.AnalyticsEvents
import tracks.EndTracksRunnable
import tracks.MediaTrackHolder
import traversal.NodeSerializer
import viewcompat.TransferCallback
import viewcompat.ViewCompat
import viewcompat.ViewGroupCompat
import viewcompat.WindowInsetsCompat
import work.Processor
import work.WorkSpecId
import workexecutor.TaskExecutor
import workrunner.StartWorkRunnable

/**
 * Holder of two values whose meaning depends on [kind]; each kind only uses the members that
 * fit the values it was built with.
 */
class ComponentHolder(
    val kind: Int,
    var primary: Any?,
    var secondary: Any?,
) : SdkListener,
    SessionFactory,
    TrackProvider,
    TransferCallback,
    WeakCache,
    NodeSerializer,
    CriteoNativeRenderer,
    ActionModeCallback,
    EventTimeSource {

    /**
     * The flag is ignored and both slots start null, for kinds whose slots are filled later, as
     * createNativeView does.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * Kind 24: the EditText gets a text watcher, kept in secondary, and the process-wide editable
     * factory, which is created lazily.
     */
    constructor(editText: EditText) : this(24, editText, null) {
        val watcher = EditTextWatcher(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked creation: the outer test skips the lock once the factory exists, and the
        // inner test stops two threads that both passed the outer test from each building one.
        if (EditableFactory.instance == null) {
            synchronized(EditableFactory.lock) {
                if (EditableFactory.instance == null) {
                    val factory = EditableFactory()
                    try {
                        // The class is looked up without being initialized; if the lookup fails,
                        // the error is swallowed and this call leaves watcherClass unset.
                        EditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            EditableFactory::class.java.classLoader,
                        )
                    } catch (e: Throwable) {
                        // the watcher class is optional
                    }
                    // The shared instance is assigned last, after the lookup attempt.
                    EditableFactory.instance = factory
                }
            }
        }
        // Every EditText passed to this constructor ends up with the same shared factory instance.
        editText.setEditableFactory(EditableFactory.instance)
    }

    /**
     * Parameter order differs from the primary constructor: secondary comes first and kind last;
     * the flag is ignored.
     */
    constructor(secondaryValue: Any?, flag: Boolean, primaryValue: Any?, kind: Int) : this(
        kind,
        primaryValue,
        secondaryValue,
    )

    /**
     * Kind 16: secondary is a fresh entry list, which trimToMaxSize bounds.
     */
    constructor(location: LocationHistory) : this(
        16,
        primary = location,
        secondary = ArrayList<Any?>(),
    )

    /**
     * Kind 14: secondary is the JobResultStore whose permission checks getDhcpInfo and
     * hasNetworkConnection consult; the Charset lookup's result is discarded and only matters if
     * it throws.
     */
    constructor(remoteFormatHelper: RemoteFormatHelper, masterKey: JobResultStore) : this(
        14,
        primary = remoteFormatHelper,
        secondary = masterKey,
    ) {
        Charset.forName("UTF-8")
    }

    /**
     * Kind 7: the slots setGridPresentation reads.
     */
    constructor(app: Application, analyticsManager: AnalyticsManager) : this(
        7,
        primary = app,
        secondary = analyticsManager,
    )

    /**
     * Kind 0: the WebView receives script calls from invokeMraid, and secondary logs each call.
     */
    constructor(webView: WebView) : this(
        0,
        primary = webView,
        secondary = LoggerFactory.getLogger(ComponentHolder::class.java),
    )

    /**
     * Kind 17 gets the map and lock used by put, get, clear, removeWeak, lock and unlock; any
     * other kind gets two AtomicInteger counters.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            17 -> {
                primary = HashMap<Any?, Any?>()
                secondary = ReentrantLock()
            }
            else -> {
                primary = AtomicInteger()
                secondary = AtomicInteger()
            }
        }
    }

    /**
     * Kind 19: secondary collects conditions from addFilters, which appendWhereClause renders in
     * insertion order.
     */
    constructor(abstractDao: AbstractDao) : this(
        19,
        primary = abstractDao,
        secondary = ArrayList<Condition?>(),
    )

    /**
     * Kind 4: the output array has one slot per format in the list, filled at the same index by
     * createTracks.
     */
    constructor(list: List<*>) : this(
        4,
        primary = list,
        secondary = arrayOfNulls<TrackOutput>(list.size),
    )

    /**
     * Kind 27: the processor and executor that executeWork combines.
     */
    constructor(processor: Processor, workTaskExecutor: TaskExecutor) : this(
        27,
        primary = processor,
        secondary = workTaskExecutor,
    )

    /**
     * Kind 26: looks up a declared field of Throwable by name; on any failure secondary stays
     * null, so overrideStackTrace becomes a no-op.
     */
    constructor(fieldName: String) : this(26, fieldName, null) {
        var declaredField: AccessibleObject?
        try {
            val field = Throwable::class.java.getDeclaredField(fieldName)
            field.isAccessible = true
            declaredField = field
        } catch (e: Throwable) {
            val message = "Field `" + (primary as String?) + "` not present in Throwable class"
            // take(23) keeps the tag within 23 characters, the log-tag length limit that older
            // Android releases enforce.
            Log.d(("CriteoSdk" + "ThrowableInternal").take(23), message, e)
            declaredField = null
        }
        secondary = declaredField
    }

    /**
     * Kind 10: a null secondary means no pending edits, and putEntry creates the pending map on
     * first use.
     */
    constructor(map: ContextMap) : this(
        10,
        primary = map,
        secondary = null,
    )

    /**
     * Kind 18: the Rect is scratch space that applyWindowInsets reuses on each call.
     */
    constructor(viewPager: ViewPager) : this(
        18,
        primary = Rect(),
        secondary = viewPager,
    )

    /**
     * Keeps the newest 10 entries: with 13 entries, drop(3) keeps indices 3 to 12. The lock is the
     * list itself, so other code touching the list must synchronize on it too.
     */
    fun trimToMaxSize() {
        val entries = secondary as ArrayList<Any?>
        synchronized(entries) {
            if (entries.size > 10) {
                val kept = entries.drop(entries.size - 10)
                entries.clear()
                entries.addAll(kept)
            }
        }
    }

    /**
     * Without the network-state permission it returns false at once; otherwise it is true only
     * when an active network exists and reports itself connected.
     */
    fun hasNetworkConnection(): Boolean {
        val permissions = secondary as JobResultStore
        if (!permissions.hasNetworkStatePermission()) {
            return false
        }
        val networkInfo: NetworkInfo? =
            if (permissions.hasNetworkStatePermission() && (primary as ConnectivityManager?) != null) {
                (primary as ConnectivityManager).activeNetworkInfo
            } else {
                SdkLogger.log("NetworkDetector", "getNetworkInfo: Manifest.permission.ACCESS_NETWORK_STATE NOT GRANTED")
                null
            }
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Membership uses identity (===), so a Property equal in content but a different instance is
     * rejected. With a null DAO nothing is checked.
     */
    fun requireProperty(property: Property) {
        val dao = primary as AbstractDao?
        if (dao != null) {
            val properties = dao.properties
            for (known in properties) {
                if (property === known) {
                    return
                }
            }
            throw DaoException("Property '" + property.name + "' is not part of " + dao)
        }
    }

    /**
     * For each caption format i, this asks the provider for a fresh type-3 track, checks the MIME
     * type and builds a format that copies the channel's flags and data. The format is applied to
     * the output, which is then stored at outputs[i].
     */
    fun createTracks(extractorOutput: TrackProvider, idGenerator: CaptionInput) {
        val outputs = secondary as Array<TrackOutput?>
        for (i in outputs.indices) {
            // A new id is generated for each channel before trackId is read.
            idGenerator.generateNewId()
            idGenerator.checkInitialized()
            val output = extractorOutput.track(idGenerator.trackId, 3)
            val channelFormat = (primary as List<*>)[i] as Format
            val mimeType = channelFormat.sampleMimeType
            // Only CEA-608 and CEA-708 MIME types pass; anything else fails the check before the
            // output is stored.
            Checks.checkArgument(
                "application/cea-608" == mimeType || "application/cea-708" == mimeType,
                "Invalid closed caption MIME type provided: $mimeType",
            )
            // A channel format without its own id falls back to the generator's formatId.
            var formatId = channelFormat.id
            if (formatId == null) {
                idGenerator.checkInitialized()
                formatId = idGenerator.formatId
            }
            val builder = FormatBuilder()
            builder.id = formatId
            builder.sampleMimeType = MimeTypes.normalizeMimeType(mimeType)
            builder.selectionFlags = channelFormat.selectionFlags
            builder.roleFlags = channelFormat.roleFlags
            builder.accessibilityChannel = channelFormat.accessibilityChannel
            builder.initializationData = channelFormat.initializationData
            CaptionWriter.applyFormat(builder, output)
            outputs[i] = output
        }
    }

    /**
     * All DHCP getters return null when getDhcpInfo does, that is, without the Wi-Fi-state
     * permission or without a WifiManager.
     */
    fun getLeaseDuration(): Int? {
        val info = getDhcpInfo()
        return info?.leaseDuration
    }

    /**
     * Copy-on-write: an existing ContextMap is never mutated; a new one is built from an identity
     * copy without the key. The key is also dropped from the pending edits, or build would put it
     * back.
     */
    fun removeEntry(key: ContextKey) {
        if ((primary as ContextMap).data.containsKey(key)) {
            val entries = IdentityHashMap((primary as ContextMap).data)
            entries.remove(key)
            primary = ContextMap(entries)
        }
        val entries = secondary as IdentityHashMap<Any?, Any?>?
        entries?.remove(key)
    }

    fun getIpAddress(): Int? {
        val info = getDhcpInfo()
        return info?.ipAddress
    }

    fun getDns1(): Int? {
        val info = getDhcpInfo()
        return info?.dns1
    }

    fun getNetmask(): Int? {
        val info = getDhcpInfo()
        return info?.netmask
    }

    /**
     * Returns null when the Wi-Fi-state permission is missing or primary holds no WifiManager.
     */
    fun getDhcpInfo(): DhcpInfo? {
        if ((secondary as JobResultStore).hasWifiStatePermission()) {
            val wifiManager = primary as WifiManager?
            if (wifiManager != null) {
                return wifiManager.dhcpInfo
            }
        }
        return null
    }

    /**
     * Builds a call such as window.mraid.notifyError(m, a), with each parameter formatted by
     * DispatchLambda and the results joined by ", ". The null callback discards the script's
     * result.
     */
    fun invokeMraid(functionName: String, vararg params: Any?) {
        val js = "window.mraid." + functionName + "(" +
            params.copyOf().joinToString(", ", transform = DispatchLambda(this, 24)) + ")"
        (secondary as DebugLogger).debug("Calling mraid object with js: $js")
        (primary as WebView).evaluateJavascript(js, null)
    }

    /**
     * Saves the layout preference, broadcasts the change, then logs the analytics event that
     * matches the chosen layout.
     */
    fun setGridPresentation(isGrid: Boolean) {
        val application = primary as Application
        PrefUtils.putBoolean(application, R.string.pref_is_grid_layout, isGrid)
        BroadcastHelper.sendEvent(application, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        val analyticsManager = secondary as AnalyticsManager
        if (isGrid) {
            Logger.tree.debug("clickedListingGrid()")
            AnalyticsEvents.logEvent(null, "V2_CLICKED_LISTING_GRID", analyticsManager.analytics)
        } else {
            Logger.tree.debug("clickedListingList()")
            AnalyticsEvents.logEvent(null, "V2_CLICKED_LISTING_LIST", analyticsManager.analytics)
        }
    }

    fun reportError(message: String, action: String?) {
        invokeMraid("notifyError", message, action)
    }

    /**
     * The pending map is created with capacity 1 on first use. Keys match by reference, so a
     * second call with the same key replaces its value.
     */
    fun putEntry(key: ContextKey, value: Any?) {
        if ((secondary as IdentityHashMap<*, *>?) == null) {
            secondary = IdentityHashMap<ContextKey, Any?>(1)
        }
        (secondary as IdentityHashMap<ContextKey, Any?>)[key] = value
    }

    /**
     * Does nothing when the field lookup failed; a failure to set the field is logged, not thrown.
     */
    fun overrideStackTrace(throwable: Throwable, value: Serializable?) {
        try {
            val field = secondary as Field?
            field?.set(throwable, value)
        } catch (e: Throwable) {
            val message = "Impossible to set field `" + (primary as String?) + '`'
            Log.d(("CriteoSdk" + "ThrowableInternal").take(23), message, e)
        }
    }

    /**
     * The work is wrapped with the flag false and runs on the executor's task thread, not on the
     * caller's.
     */
    fun executeWork(workSpecId: WorkSpecId, reason: Int) {
        val task = StartWorkRunnable(primary as Processor, workSpecId, false, reason)
        (secondary as TaskExecutor).executeOnTaskThread(task)
    }

    override fun onCreateActionMode(mode: ActionMode, menu: MenuBuilder): Boolean =
        (primary as ActionModeCallback).onCreateActionMode(mode, menu)

    /**
     * With an exception pending, the bitmap, if any, goes back to the sink before the exception is
     * rethrown; with no exception nothing happens.
     */
    override fun deliverBitmap(bitmapSink: BitmapSink, bitmap: Bitmap?) {
        val exception = (secondary as ErrorHolder).exception
        if (exception != null) {
            if (bitmap != null) {
                bitmapSink.put(bitmap)
            }
            throw exception
        }
    }

    /**
     * Forwards to the wrapped callback first, then tears down the delegate's action-mode UI: it
     * cancels a pending popup show, fades the view out, notifies the app and clears the mode.
     */
    override fun finishActionMode(mode: ActionMode) {
        (primary as ActionModeCallback).finishActionMode(mode)
        val delegate = secondary as ActionBarDelegate
        if (delegate.actionModePopup != null) {
            delegate.window.decorView.removeCallbacks(delegate.showActionModePopup)
        }
        if (delegate.actionModeView != null) {
            // Any running fade is cancelled before a new alpha-0 animation replaces it in
            // fadeAnimation.
            delegate.fadeAnimation?.cancel()
            val animator = ViewCompat.animate(delegate.actionModeView)
            animator.alpha(0f)
            delegate.fadeAnimation = animator
            animator.setListener(AnimatorListener(this, 2))
        }
        delegate.appCompatCallback?.onSupportActionModeFinished(delegate.actionMode)
        // Cleared only after the app callback has received the ending mode.
        delegate.actionMode = null
        ViewGroupCompat.requestApplyInsets(delegate.subDecor)
        delegate.updateBackCallbackState()
    }

    override fun clear() {
        val lock = secondary as ReentrantLock
        lock.lock()
        try {
            (primary as HashMap<Any?, Any?>).clear()
        } finally {
            lock.unlock()
        }
    }

    /**
     * Both media views are created here, the product image above the advertiser logo.
     * renderNativeView fails unless this has run first.
     */
    override fun createNativeView(context: Context, parent: ViewGroup?): View {
        // Each call replaces the views from an earlier call, so renderNativeView fills the most
        // recent pair.
        primary = CriteoMediaView(context)
        secondary = CriteoMediaView(context)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(primary as View)
            addView(secondary as View)
        }
    }

    /**
     * Kind 9 applies a copy of the stored initial padding; every other kind treats primary as a
     * Rect and secondary as a ViewPager.
     */
    override fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            9 -> {
                // A fresh snapshot is passed, so the applier can change it without altering the
                // stored initial padding.
                val padding = InsetsSnapshot()
                val initialPadding = secondary as InsetsSnapshot
                padding.start = initialPadding.start
                padding.top = initialPadding.top
                padding.end = initialPadding.end
                padding.bottom = initialPadding.bottom
                return (primary as InsetsApplier).apply(view, insets, padding)
            }
            else -> {
                // The pager handles the insets first; if they are not consumed, each child gets
                // the same insets, and each side keeps the smallest value any child left. Example:
                // top 50, with children returning 0 and 50, gives top 0. With no children the
                // insets stay unchanged.
                var applied = ViewCompat.onApplyWindowInsets(view, insets)
                if (!applied.impl.isConsumed()) {
                    val rect = primary as Rect
                    rect.left = applied.leftInset()
                    rect.top = applied.topInset()
                    rect.right = applied.rightInset()
                    rect.bottom = applied.bottomInset()
                    val pager = secondary as ViewPager
                    val childCount = pager.childCount
                    for (i in 0 until childCount) {
                        val childInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), applied)
                        rect.left = Math.min(childInsets.leftInset(), rect.left)
                        rect.top = Math.min(childInsets.topInset(), rect.top)
                        rect.right = Math.min(childInsets.rightInset(), rect.right)
                        rect.bottom = Math.min(childInsets.bottomInset(), rect.bottom)
                    }
                    applied = applied.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom)
                }
                return applied
            }
        }
    }

    /**
     * Removal happens under the same lock as put, get and clear.
     */
    override fun removeWeak(key: Long?) {
        val lock = secondary as ReentrantLock
        lock.lock()
        try {
            (primary as HashMap<Any?, Any?>).remove(key)
        } finally {
            lock.unlock()
        }
    }

    /**
     * Ending is posted to the holder's handler, so it runs later on that handler's thread.
     */
    override fun endTracks() {
        val holder = secondary as MediaTrackHolder
        holder.handler.post(EndTracksRunnable(holder, 0))
    }

    /**
     * Wraps the inner factory's queue with the stored list, the flag false and the value 9;
     * createPeriod wraps the same way.
     */
    override fun createMediaPeriodQueue(): SubtitleSession =
        SubtitleSessionImpl(
            (primary as SessionFactory).createMediaPeriodQueue(),
            false,
            secondary as List<*>,
            9,
        )

    /**
     * Unlike put, this writes without the lock; lock() and unlock() expose the same ReentrantLock
     * to callers.
     */
    override fun putWeak(key: Any?, value: Any?) {
        (primary as HashMap<Any?, Any?>)[key] = WeakReference(value)
    }

    /**
     * The lock covers only the map lookup; the weak reference is read after unlocking. The result
     * is null when the key is absent or its value was collected.
     */
    override fun get(key: Any?): Any? {
        val lock = secondary as ReentrantLock
        lock.lock()
        val reference = try {
            (primary as HashMap<Any?, Any?>)[key] as Reference<*>?
        } finally {
            lock.unlock()
        }
        if (reference != null) {
            return reference.get()
        }
        return null
    }

    /**
     * Secondary holds event times and primary a cue list per time, at the same indices. If
     * floorIndex returns -1, no cues apply and an empty list comes back.
     */
    override fun getCues(timeUs: Long): List<*> {
        val index = Searches.floorIndex(secondary as List<*>, timeUs, false)
        if (index == -1) {
            return Collections.emptyList<Any>()
        }
        return (primary as List<*>)[index] as List<*>
    }

    /**
     * The index must be within 0 and the size minus one.
     */
    override fun getEventTime(index: Int): Long {
        Assertions.checkArgument(index >= 0)
        val eventTimes = secondary as List<*>
        Assertions.checkArgument(index < eventTimes.size)
        return eventTimes[index] as Long
    }

    override fun getEventTimeCount(): Int = (secondary as List<*>).size

    /**
     * Returns the first index whose time is strictly greater than timeUs, or -1. For times
     * [0,10,10,20], timeUs 10 gives 3, 5 gives 1 and 25 gives -1. The list must be sorted
     * ascending; binarySearch may land on any equal entry, hence the loop.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val eventTimes = secondary as List<Long>
        var index = Collections.binarySearch(eventTimes, timeUs)
        if (index < 0) {
            index = index.inv()
        } else {
            val size = eventTimes.size
            while (++index < size && eventTimes[index].compareTo(timeUs) == 0) {
                // skip the entries equal to timeUs
            }
        }
        return if (index >= eventTimes.size) -1 else index
    }

    /**
     * Writes the node's opening part into the builder and turns the checked IOException into an
     * unchecked SerializationException.
     */
    override fun serializeNode(node: Node, depth: Int) {
        try {
            node.outerHtmlHead(primary as StringBuilder, depth, secondary as OutputSettings)
        } catch (e: IOException) {
            throw SerializationException(e)
        }
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean =
        (primary as ActionModeCallback).onActionItemClicked(mode, item)

    override fun getWeak(key: Any?): Any? {
        val reference = (primary as HashMap<Any?, Any?>)[key] as Reference<*>?
        if (reference != null) {
            return reference.get()
        }
        return null
    }

    /**
     * Insets are re-requested before the wrapped callback prepares the menu.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        ViewGroupCompat.requestApplyInsets((secondary as ActionBarDelegate).subDecor)
        return (primary as ActionModeCallback).onPrepareActionMode(mode, menu)
    }

    override fun onCountChanged(count: Int) {}

    /**
     * Each call must be paired with unlock() on the same thread, as ReentrantLock requires.
     */
    override fun lock() {
        (secondary as ReentrantLock).lock()
    }

    override fun createPeriod(playlist: SessionMode, previous: SessionContext): SubtitleSession =
        SubtitleSessionImpl(
            (primary as SessionFactory).createPeriod(playlist, previous),
            false,
            secondary as List<*>,
            9,
        )

    /**
     * Under the buffer's monitor, markLimit is set to the full byte-array length.
     */
    override fun releaseData() {
        val buffer = primary as Buffer
        synchronized(buffer) {
            buffer.markLimit = buffer.bytes.size
        }
    }

    fun getGateway(): Int? {
        val info = getDhcpInfo()
        return info?.gateway
    }

    override fun onTransferInitialized(seekMap: SeekIndex) {}

    override fun put(key: Any?, value: Any?) {
        val lock = secondary as ReentrantLock
        lock.lock()
        try {
            (primary as HashMap<Any?, Any?>)[key] = WeakReference(value)
        } finally {
            lock.unlock()
        }
    }

    /**
     * A stored id is reused; a null or empty one counts as missing. A new id is the current time
     * in milliseconds, an underscore and 8 random characters, and it is saved so later calls
     * return it.
     */
    fun getOrCreateDeviceId(): String {
        val preferences = primary as PreferenceStore
        val stored = preferences.getString("DEVICE_ID_TIME", null)
        if (!stored.isNullOrEmpty()) {
            SdkLogger.log("InstallationInfoRepository", "Device id - $stored")
            return stored
        }
        val builder = StringBuilder().append(System.currentTimeMillis()).append('_')
        val suffix = StringBuilder(8)
        for (i in 0 until 8) {
            // nextInt(62) yields 0 to 61, one index for each character of the 62-character
            // alphabet.
            suffix.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"[RandomIds.random.nextInt(62)])
        }
        val generated = builder.append(suffix.toString()).toString()
        SdkLogger.log("InstallationInfoRepository", "Generate device id - $generated")
        preferences.putString("DEVICE_ID_TIME", generated)
        return generated
    }

    fun decryptApiKey(encryptedApiKey: String): String {
        // The key is stored with its bytes interleaved with a mask of the same length.
        val masked = RemoteFormatHelper.decodeBase64("j70UUkwW+JEfWjpZJRWun8WQxLBoXVAR67p+D5zddDDJnK7qE0RlUbiJ079tWcKEqN39xeKw9Zmq+k8svN97Og==")
        // Even-indexed bytes form firstHalf and odd-indexed bytes form secondHalf; an odd trailing
        // byte is ignored. Example: bytes [a,b,c,d] give [a,c] and [b,d].
        val half = masked.size / 2
        val firstHalf = ByteArray(half)
        val secondHalf = ByteArray(half)
        for (i in 0 until half) {
            firstHalf[i] = masked[i * 2]
            secondHalf[i] = masked[i * 2 + 1]
        }
        val keyBytes: ByteArray
        if (firstHalf.isEmpty() || secondHalf.isEmpty()) {
            keyBytes = ByteArray(0)
        } else {
            keyBytes = ByteArray(firstHalf.size)
            // Both halves have the same size, so index % size is the index itself, and key byte i
            // is firstHalf[i] XOR secondHalf[i].
            firstHalf.indices.forEachIndexed { index, _ ->
                keyBytes[index] = (firstHalf[index].toInt() xor secondHalf[index % secondHalf.size].toInt()).toByte()
            }
        }
        val key = String(keyBytes, Charsets.UTF_8)
        // The unmasked text is Base64 and decodes to the AES key; the encrypted key is also
        // Base64, in the IV-then-ciphertext layout that decrypt reads.
        val decrypted = decrypt(RemoteFormatHelper.decodeBase64(key), RemoteFormatHelper.decodeBase64(encryptedApiKey))
        return String(decrypted, Charsets.UTF_8)
    }

    /**
     * Both views must come from createNativeView first; a null slot throws
     * UninitializedPropertyAccessException before any media is set.
     */
    override fun renderNativeView(
        helper: RendererHelper,
        nativeView: View,
        nativeAd: CriteoNativeAd,
    ) {
        if ((primary as CriteoMediaView?) == null) {
            throw UninitializedPropertyAccessException("lateinit property productMediaView has not been initialized")
        }
        val productMedia = nativeAd.productMedia
        val productMediaView = primary as CriteoMediaView?
            ?: throw UninitializedPropertyAccessException("lateinit property productMediaView has not been initialized")
        helper.setMediaInView(productMedia, productMediaView)
        if ((secondary as CriteoMediaView?) == null) {
            throw UninitializedPropertyAccessException("lateinit property advertiserLogoView has not been initialized")
        }
        val advertiserLogoMedia = nativeAd.advertiserLogoMedia
        val advertiserLogoView = secondary as CriteoMediaView?
            ?: throw UninitializedPropertyAccessException("lateinit property advertiserLogoView has not been initialized")
        helper.setMediaInView(advertiserLogoMedia, advertiserLogoView)
    }

    /**
     * Nodes named "#text" get no closing part; primary is used here as any Appendable.
     */
    override fun serializeChildren(node: Node, depth: Int) {
        if (node.nodeName() != "#text") {
            try {
                node.outerHtmlTail(primary as Appendable, depth, secondary as OutputSettings)
            } catch (e: IOException) {
                throw SerializationException(e)
            }
        }
    }

    /**
     * The id and type are ignored, so every request returns the same stored output.
     */
    override fun track(id: Int, type: Int): TrackOutput = primary as TrackOutput

    /**
     * Each non-null condition's property must belong to the DAO; null entries in the vararg skip
     * the check but are still added.
     */
    fun addFilters(condition: Condition, vararg conditions: Condition?) {
        requireProperty(condition.property)
        val whereConditions = secondary as ArrayList<Condition?>
        whereConditions.add(condition)
        for (other in conditions) {
            if (other is Condition) {
                requireProperty(other.property)
            }
            whereConditions.add(other)
        }
    }

    override fun unlock() {
        (secondary as ReentrantLock).unlock()
    }

    /**
     * Writes each condition's property and operator, with " AND " before every condition but the
     * first, and adds the bound values in order. Two conditions give prop1 op1 AND prop2 op2.
     */
    fun appendWhereClause(
        builder: StringBuilder,
        tablePrefix: String?,
        values: MutableList<Any?>,
    ) {
        val iterator = (secondary as ArrayList<Condition>).listIterator()
        while (iterator.hasNext()) {
            if (iterator.hasPrevious()) {
                builder.append(" AND ")
            }
            val condition = iterator.next()
            SqlHelper.appendProperty(builder, tablePrefix, condition.property)
            builder.append(condition.op)
            if (condition.hasSingleValue) {
                values.add(condition.value)
                // A single-valued condition adds one value; otherwise every element of values is
                // added, and none when values is null.
                continue
            }
            val conditionValues = condition.values
            if (conditionValues != null) {
                for (value in conditionValues) {
                    values.add(value)
                }
            }
        }
    }

    fun getServerAddress(): Int? {
        val info = getDhcpInfo()
        return info?.serverAddress
    }

    /**
     * Pending edits override the base map and base entries fill the missing keys: base {a:1,b:2}
     * with pending {b:3} gives {a:1,b:3}. Pending is then cleared; without pending edits the
     * current map is returned as is.
     */
    fun build(): ContextMap {
        if ((secondary as IdentityHashMap<*, *>?) != null) {
            val pending = secondary as IdentityHashMap<ContextKey, Any?>
            for (entry in (primary as ContextMap).data.entries) {
                if (!pending.containsKey(entry.key)) {
                    pending[entry.key as ContextKey] = entry.value
                }
            }
            primary = ContextMap(pending)
            secondary = null
        }
        return primary as ContextMap
    }

    fun getDns2(): Int? {
        val info = getDhcpInfo()
        return info?.dns2
    }

    companion object {
        @JvmStatic
        fun decrypt(key: ByteArray, payload: ByteArray): ByteArray {
            // The first 16 bytes are the IV and the rest is ciphertext; a payload shorter than 16
            // bytes makes copyOfRange throw IndexOutOfBoundsException.
            val iv = payload.copyOfRange(0, 16)
            val message = payload.copyOfRange(16, payload.size)
            val ivSpec = IvParameterSpec(iv)
            val keySpec = SecretKeySpec(key, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            return cipher.doFinal(message)
        }

        /**
         * The cipher picks its own IV; the random first block makes the first block of the
         * result act as the IV that [decrypt] reads.
         */
        @JvmStatic
        @Throws(
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class,
        )
        fun encrypt(key: ByteArray, message: ByteArray): ByteArray {
            val prefix = ByteArray(16)
            val random = SecureRandom()
            random.nextBytes(prefix)
            val keySpec = SecretKeySpec(key, "AES/CBC/PKCS7Padding")
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, random)
            // The message follows the 16 random bytes. A 20-byte message gives 36 plaintext bytes
            // and, after padding, 48 output bytes; decrypt then takes 16 as the IV and recovers
            // the 20.
            val destination = ByteArray(message.size + 16)
            System.arraycopy(prefix, 0, destination, 0, 16)
            System.arraycopy(message, 0, destination, 16, message.size)
            return cipher.doFinal(destination)
        }
    }
}
