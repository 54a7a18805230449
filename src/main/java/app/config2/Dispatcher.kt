/*
 * Adapts one object to many callback, factory and reader interfaces: each instance holds a kind
 * code and a target, and most methods cast target to the type they need, so calling a method while
 * target holds another type fails with ClassCastException. The constructors choose kind and
 * target, and only createDelegate and toString read kind. The companion reads NR fields from
 * telephony objects by writing them to a Parcel and stepping past earlier fields in order, and
 * getNrState chooses which registration entry to read that way. The other methods forward ad,
 * billing, profile, crash, routing and playback events to the target, or read bytes from a target
 * InputStream.
 */
package app.config2

import activityresult.ResultCallback

import analytics.ScreenTracker

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.UriMatcher
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import android.telephony.CellIdentity
import android.telephony.NetworkRegistrationInfo
import android.telephony.ServiceState
import android.util.Log

import androidx.media3.common.C
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import androidx.profileinstaller.ProfileInstallReceiver

import animation.AnimatableSource

import async.Cancelable
import coroutines.CoroutineLauncher
import async.DeferredValue
import async.JobState
import async.SuspendedContinuation

import bidding.BidListener
import bidding.BidRequest

import bidloaders.BidLoader

import bids.BidCache
import bids.BidTask

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProxyBillingActivityV2
import imageio.CoreSource.EndOfFileException
import com.criteo.publisher.advancednative.CriteoNativeAdListener
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.internal.play_billing.zze as zzb
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.tappx.a.b1
import com.tappx.a.m4_2
import com.vungle.ads.D_2
import com.vungle.ads.Q
import com.vungle.ads.VungleError
import com.vungle.mediation.VungleInterstitialAdapter

import compat.ParcelHelper

import component.AppComponent

import connection.ConnectionPoolState

import construction.Allocator
import construction.InstanceFactory

import continuation.Resumable

import crashes.CrashController
import crashes.TaskUtils
import crashes.UncaughtExceptionTask

import device.DeviceSpecs

import di.AppModule
import di.ModuleProvider

import encoding.Encoding

import factories.ProviderFactory

import fragments.FragmentEntry
import fragments.FragmentListener

import headers.HeaderBlock

import home.HomeActions

import homescreen.HomeController
import homescreen.HomeViewModel
import homescreen.OpenItemTask

import inject.Memoizer

import keyframes.KeyframeAnimation
import keyframes.MultiValueAnimation
import keyframes.SingleValueAnimation

import loading.LoaderFactory
import loading.LoaderRegistry
import loading.ResourceLoader
import loading.SourceLoader
import loading.UriSourceFactory
import loading.UriSourceLoader

import nativeads.NativeAdNotifier

import playback.MediaSourceState
import playback.TimeRange

import profiling.InstallResultCallback

import provision.ValueProvider

import routing.ProviderRecord
import routing.Route
import routing.RouteController
import routing.RouteDescriptor
import routing.RouterState

import screens.ScreenContext

import sdk.DatabaseTable
import sdk.ParcelReader
import sdk.ParcelWriter
import sdk.SdkLog

import settings.SettingsSource

import sources.ContentSource
import sources.DataSource

import imageio.CoreSource

import taskrunner.TaskScheduler

import tracing.Trace

import transport.ClientStream
import transport.TransportState

import util.TimeConversions

import values.App

import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class Dispatcher : BidListener, LoaderFactory, UriSourceFactory, CoreSource, FragmentListener,
    AnimatableSource, InstanceFactory, Q, OnCompleteListener<Any?>, HomeActions, ResultCallback,
    InstallResultCallback, NativeAdNotifier, b1.a {

    /**
     * Fixed at construction; createDelegate checks it for 2 and toString checks it for 10.
     */
    @JvmField
    val kind: Int

    /**
     * Set by a constructor or assigned later; each method expects its own type here, for example
     * an InputStream for the byte readers, a String authority for the URI helpers or a
     * VungleInterstitialAdapter for the ad callbacks.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null, so it must be assigned before any method that casts it is called.
     */
    constructor(kind: Int) {
        this.kind = kind;
    }



    companion object {

        // Reads the registration info parcel up to the NR state field.
        @JvmStatic
        fun parseNrState(info: NetworkRegistrationInfo): Int? {
            // The parcel is filled from the info by ParcelWriter and rewound to position 0 so the
            // reads start at its first field.
            val parcel = Parcel.obtain()
            ParcelWriter.write(info, parcel);
            parcel.setDataPosition(0)

            // Each read advances the data position past one field, so the count and order of these
            // reads must match how the info is written; one read too few or too many moves the int
            // returned at the end onto another field.
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            ParcelReader.readValue(parcel)
            val intClassLoader = java.lang.Integer::class.java.classLoader
            ParcelHelper.readList(parcel, ArrayList<Int?>(), intClassLoader)
            ParcelHelper.readTypedParcelable(parcel, CellIdentity::class.java.classLoader, CellIdentity::class.java)
            ParcelHelper.readParcelable(parcel, Any::class.java.classLoader)
            ParcelHelper.readParcelable(parcel, Any::class.java.classLoader)
            return parcel.readInt();
        }

        // Same as parseNrState; the flag reads one more int field before the rest.
        @JvmStatic
        fun parseNrStateWithFlag(info: NetworkRegistrationInfo, hasExtraField: Boolean): Int? {

            val parcel = Parcel.obtain()
            try {
                ParcelWriter.write(info, parcel);
                parcel.setDataPosition(0)

                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                // With hasExtraField true one more int is skipped here, so every later field is
                // read one int further on; getNrState tries false first and tries true only after
                // a failure.
                if (hasExtraField) {
                    parcel.readInt()
                }
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                ParcelReader.readValue(parcel)
                parcel.readList(ArrayList<Int?>(), java.lang.Integer::class.java.classLoader)
                parcel.readParcelable<Parcelable>(CellIdentity::class.java.classLoader)
                parcel.readParcelable<Parcelable>(Any::class.java.classLoader)
                parcel.readParcelable<Parcelable>(Any::class.java.classLoader)
                val nrState: Int? = parcel.readInt()
                // The string after the state is read, but its value is dropped.
                parcel.readString()
                return nrState
            } finally {
                // Recycled in finally, so the parcel goes back to the pool even when a read
                // throws.
                parcel.recycle()
            }
        }

        // Reads the service state parcel up to the NR frequency range field.
        @JvmStatic
        fun parseNrFrequencyRange(state: ServiceState?): Int? {
            var nrFrequencyRange: Int? = null
            // A null state returns null without logging anything.
            if (state == null) {
                return null
            }
            val parcel = Parcel.obtain()
            try {
                // The state is written with flags 1 and rewound, so the reads below walk its
                // fields from the start.
                state.writeToParcel(parcel, 1)
                parcel.setDataPosition(0)
                parcel.readInt()
                parcel.readInt()
                parcel.readString()
                parcel.readString()
                parcel.readString()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                parcel.readInt()
                val list = state.networkRegistrationInfoList
                // The registration list read from the parcel is added into the state's own list
                // while that list's monitor is held.
                synchronized(list) {
                    parcel.readList(list, NetworkRegistrationInfo::class.java.classLoader)
                }
                parcel.readInt()
                parcel.createIntArray()
                // The only assignment of the result: an exception before this line leaves it null,
                // while one thrown by the reads after it keeps the value already read, because the
                // catch only logs.
                nrFrequencyRange = parcel.readInt()
                parcel.readString()
                parcel.readString()
                ParcelReader.readValue(parcel)
                ParcelReader.readValue(parcel)
            } catch (e: Exception) {
                SdkLog.exception("ServiceStateParcelMapper", e)
            } finally {
                parcel.recycle()
            }
            // Reached on every non-null path, including after a caught exception.
            SdkLog.debug(
                "ServiceStateParcelMapper",
                "getNrFrequencyRange() with nrFrequencyRange = [$nrFrequencyRange]"
            )
            return nrFrequencyRange;
        }
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds the authority used by getContentUri and getTableName: the fixed prefix followed by
     * the package name.
     */
    constructor(application: Application) {
        this.kind = 21;
        this.target = ".com.connectivityassistant.sdk.storage.provider" +
            application.packageName
    }

    constructor(mContext: Context) {
        this.kind = 27;
        this.target = com.facebook.appevents.InternalAppEventsLogger(mContext, null);
    }

    /**
     * Kind 6 holds a ConnectionPoolState built with TaskScheduler.INSTANCE and minutes as its time
     * unit.
     */
    constructor() {
        this.kind = 6;
        val unit = TimeUnit.MINUTES
        this.target = ConnectionPoolState(TaskScheduler.INSTANCE, unit);
    }

    /**
     * Tracks the screen under the key "HOMETAB:RECENTS"; target must be a HomeController whose
     * screenTracker value is a ScreenTracker.
     */
    override fun showRecents(coordinatesWrapper: ScreenContext) {
        var key = String.format("HOMETAB:%s", "RECENTS")
        var sensorRegistry = (this.target as HomeController).screenTracker.value;
        (sensorRegistry as ScreenTracker).trackScreen(coordinatesWrapper, key);
    }

    /**
     * Launches an OpenItemTask in the view model's viewModelScope, so the work ends with that
     * scope; the two nulls and the 3 are passed to CoroutineLauncher.launch as given.
     */
    override fun openItem(coordinatesWrapper: ScreenContext) {
        val value = (this.target as HomeController).viewModel.value as HomeViewModel
        CoroutineLauncher.launch(value.viewModelScope, null, null, OpenItemTask(value, coordinatesWrapper, null), 3)
    }

    override fun a() {
        m4_2.a((this.target) as m4_2, true);
    }

    /**
     * Stores the task's loader in the cache's loaders map under the request key; a later load for
     * the same key replaces the earlier loader, and ConcurrentHashMap throws NullPointerException
     * on a null key or loader.
     */
    override fun onAdLoaded() {
        val task = (this.target) as BidTask
        val concurrentHashMap = (task.cache as BidCache).loaders as ConcurrentHashMap<Any?, Any?>
        val key = (task.request as BidRequest).key
        val bidLoader: BidLoader = task.loader as BidLoader
        concurrentHashMap.put(key, bidLoader)
    }

    /**
     * Turns the code into a name for the log, then hands the code to the receiver in every case;
     * code 9 and any unlisted value log an empty message, while code 7, for example, logs
     * "RESULT_IO_EXCEPTION".
     */
    override fun onInstallResult(resultCode: Int, response: Serializable?) {
        val resultName: String
        when (resultCode) {
            1 -> resultName = "RESULT_INSTALL_SUCCESS"
            2 -> resultName = "RESULT_ALREADY_INSTALLED"
            3 -> resultName = "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> resultName = "RESULT_NOT_WRITABLE"
            5 -> resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> resultName = "RESULT_IO_EXCEPTION"
            8 -> resultName = "RESULT_PARSE_EXCEPTION"
            10 -> resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> resultName = ""
        }
        // Only codes 6, 7 and 8 log at error level and pass response as a Throwable; every other
        // code logs at debug level without it.
        if (resultCode == 6 ||
            resultCode == 7 ||
            resultCode == 8
        ) {
            Log.e("ProfileInstaller", resultName, response as Throwable?)
        } else {
            Log.d("ProfileInstaller", resultName)
        }

        val receiver = this.target as ProfileInstallReceiver;
        receiver.setResultCode(resultCode);
    }

    /**
     * Forwards to onAdLoaded on the object k returns for the adapter and skips the call when k
     * returns null; k is called once for the check and again for the call, and the other ad
     * callbacks below follow the same pattern.
     */
    override fun onAdLoaded(d: D_2) {
        val factory = this.target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(factory) != null) {
            VungleInterstitialAdapter.k(factory)!!.onAdLoaded(factory)
        }
    }

    /**
     * Creates an instance of the Class held in target through Allocator; any Exception is wrapped
     * in a RuntimeException that names the class and keeps the original as its cause.
     */
    override fun construct(): Any {
        val clazz = target as Class<*>
        try {
            return Allocator.INSTANCE.newInstance(clazz)
        } catch (e: Exception) {
            throw RuntimeException(
                "Unable to create instance of " + clazz +
                        ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args" +
                        " constructor may fix this problem.", e
            )
        }
    }


    /**
     * Posts a d_2 built from the listener and the value 2 to the main thread runner of callbacks;
     * notifyNativeAdImpression does the same with 1.
     */
    override fun notifyNativeAdClicked() {
        val nativeLoader =
            this.target as com.criteo.publisher.advancednative.a_2
        run {
            val runner = nativeLoader.callbacks
            // When the listener is gone, nothing is posted.
            val listener: CriteoNativeAdListener? = nativeLoader.listenerRef.get()
            if (listener != null) {
                val runnable = com.criteo.publisher.advancednative.d_2(listener, 2)
                runner.mainThreadRunner.post(runnable)
            }
        }
    }

    /**
     * Sends the response code from zzf, with the intent's extras or null extras when the intent is
     * null, to the ResultReceiver in d, logs when the result code is not -1 or the response code
     * is not 0, then finishes the proxy.
     */
    override fun onActivityResult(p0: Any?) {
        val result = p0 as ActivityResult
        val proxy = target as ProxyBillingActivityV2
        val resultIntent: Intent? = result.data
        val code =
            zzb.zzf(resultIntent, "ProxyBillingActivityV2").responseCode
        // When d is null the send is skipped, but the log check and finish still run.
        val receiver: ResultReceiver? = proxy.d
        if (receiver != null) {
            receiver.send(code, if (resultIntent == null) null else resultIntent.extras)
        }
        val resultCode = result.resultCode
        if (resultCode != -1 || code != 0) {
            zzb.zzk(
                "ProxyBillingActivityV2",
                ("Alternative billing only dialog finished with resultCode "
                        + resultCode + " and billing's responseCode: " + code)
            )
        }
        proxy.finish()
    }

    /**
     * InputStream.read returns 0 to 255 or -1, so only -1 marks the end of the stream, and it
     * becomes EndOfFileException instead of a value.
     */
    @Throws(IOException::class)
    override fun readUnsignedByte(): Short {
        val stream = this.target as InputStream
        val ch1 = stream.read()
        if (ch1 == -1) {
            throw EndOfFileException()
        }
        return ch1.toShort()
    }

    /**
     * Big-endian: the first byte is the high byte, so bytes 0x01 then 0x02 give (1 shl 8) or 2 =
     * 258; the end of the stream on either byte throws from readUnsignedByte.
     */
    @Throws(IOException::class)
    override fun readUInt16(): Int {
        val ch1: Int = readUnsignedByte().toInt();
        val ch2: Int = readUnsignedByte().toInt();
        return (ch1 shl 8) or ch2;
    }

    fun getContentUri(
        databaseTable: DatabaseTable,
    ): Uri {
        return Uri.parse("content://" + (this.target as String) + "/" + databaseTable.name)
    }

    /**
     * Reverses getContentUri for the seven known tables: the matcher is rebuilt on every call, a
     * matching path returns its table name, and any other URI, including one with extra path
     * segments or another authority, returns null.
     */
    fun getTableName(uri: Uri): String? {
        val matcher = UriMatcher(-1)
        val authority = this.target as String
        matcher.addURI(authority, "broadcast_receivers", 0)
        matcher.addURI(authority, "job_results", 1)
        matcher.addURI(authority, "currently_running_tasks", 2)
        matcher.addURI(authority, "scheduled_tasks", 3)
        matcher.addURI(authority, "triggers", 4)
        matcher.addURI(authority, "key_value_data", 5)
        matcher.addURI(authority, "task_stats", 6)
        when (matcher.match(uri)) {
            0 -> return "broadcast_receivers"
            1 -> return "job_results"
            2 -> return "currently_running_tasks"
            3 -> return "scheduled_tasks"
            4 -> return "triggers"
            5 -> return "key_value_data"
            6 -> return "task_stats"
            else -> return null
        }
    }

    /**
     * Requires an AppModule in target and otherwise throws IllegalStateException naming that
     * class. The base, config and source providers must be assigned first because each
     * ProviderFactory below reads them from the component; base and config are memoized and source
     * is not, and the factories get 3, 4, 1 and 2 for repository, manager, service and client.
     */
    fun buildComponent(): AppComponent {
        val module = this.target as AppModule?
        if (module == null) {
            throw IllegalStateException(AppModule::class.java.canonicalName + " must be set")
        }
        val component = AppComponent()
        component.baseProvider = Memoizer.memoize(ModuleProvider(module, 0))
        val configProvider: ValueProvider = Memoizer.memoize(ModuleProvider(module, 2))
        component.configProvider = configProvider
        val sourceProvider = ModuleProvider(module, 1)
        component.sourceProvider = sourceProvider
        val baseProvider = component.baseProvider as ValueProvider
        component.repositoryProvider =
            Memoizer.memoize(ProviderFactory(baseProvider, configProvider, sourceProvider, 3))
        val baseProvider2 = component.baseProvider as ValueProvider
        val configProvider2 = component.configProvider as ValueProvider
        val sourceProvider2 = component.sourceProvider as ModuleProvider
        component.managerProvider =
            Memoizer.memoize(ProviderFactory(baseProvider2, configProvider2, sourceProvider2, 4))
        val baseProvider3 = component.baseProvider as ValueProvider
        val configProvider3 = component.configProvider as ValueProvider
        val sourceProvider3 = component.sourceProvider as ModuleProvider
        component.serviceProvider =
            Memoizer.memoize(ProviderFactory(baseProvider3, configProvider3, sourceProvider3, 1))
        val baseProvider4 = component.baseProvider as ValueProvider
        val configProvider4 = component.configProvider as ValueProvider
        val sourceProvider4 = component.sourceProvider as ModuleProvider
        component.clientProvider =
            Memoizer.memoize(ProviderFactory(baseProvider4, configProvider4, sourceProvider4, 2))
        return component
    }

    /**
     * Resumes the suspended continuation from the finished task: a cancelled task without an
     * exception cancels the continuation instead of resuming it, a successful task resumes with
     * task.result, and a failed task resumes with the value g returns for the exception.
     */
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        val continuation: Resumable = this.target as SuspendedContinuation
        val result: Any?
        if (exception == null) {
            if (task.isCanceled) {
                (continuation as Cancelable).cancel(null)
                return
            }
            result = task.result
        } else {
            result = com.google.common.util.concurrent.d_2.g(exception)
        }
        continuation.resumeWith(result)
    }

    /**
     * Only the first App decides: a static first entry gives a SingleValueAnimation with 1 and any
     * other gives a MultiValueAnimation; an empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    override fun buildLoaders(): KeyframeAnimation {
        val components = this.target as List<App>
        var appsFirst = components.get(0)
        if (appsFirst.isStatic()) return SingleValueAnimation(components, 1)
        return MultiValueAnimation(components)
    }

    /**
     * An empty list returns false without reading an element, because && stops after the size
     * check; a list of one static App returns true.
     */
    override fun hasSingleItem(): Boolean {
        val components = this.target as List<App>
        return (components.size == 1) && components.get(0).isStatic()
    }

    /**
     * Returns the target list itself, not a copy.
     */
    override fun getList(): List<Any?> {
        return this.target as List<Any?>;
    }

    /**
     * Impressions are ignored, and no listener is called.
     */
    override fun onAdImpression(d: D_2) {

    }

    override fun onAdLeftApplication(d: D_2) {
        val vungleInterstitialAdapter = this.target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.k(vungleInterstitialAdapter)!!.onAdLeftApplication(vungleInterstitialAdapter)
        }
    }

    override fun onAdClicked(d: D_2) {
        val vungleInterstitialAdapter = this.target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.k(vungleInterstitialAdapter)!!.onAdClicked(vungleInterstitialAdapter)
        }
    }

    override fun onIdle() {

    }

    override fun onDismissed() {

    }

    /**
     * The end of the ad reaches the listener as onAdClosed.
     */
    override fun onAdEnd(d: D_2) {
        val factory = this.target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(factory) != null) {
            VungleInterstitialAdapter.k(factory)!!.onAdClosed(factory)
        }
    }

    /**
     * The start of the ad reaches the listener as onAdOpened.
     */
    override fun onAdStart(d: D_2) {
        val factory = this.target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(factory) != null) {
            VungleInterstitialAdapter.k(factory)!!.onAdOpened(factory)
        }
    }

    /**
     * The error is converted once, and the same AdError goes to the log and to the listener.
     */
    override fun onAdFailedToLoad(d: D_2, adError: VungleError) {
        val error: AdError = VungleMediationAdapter.getAdError(adError)
        Log.w(VungleMediationAdapter.TAG, error.toString())
        val vungleInterstitialAdapter = this.target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.k(vungleInterstitialAdapter)!!.onAdFailedToLoad(vungleInterstitialAdapter, error)
        }
    }

    /**
     * A playback failure is only logged; unlike a load failure, nothing is forwarded.
     */
    override fun onAdFailedToPlay(d: D_2, adError: VungleError) {
        val error: AdError = VungleMediationAdapter.getAdError(adError)
        Log.w(VungleMediationAdapter.TAG, error.toString())
    }

    /**
     * Kind 2 needs a Context in target and returns a ResourceLoader; every other kind returns a
     * UriSourceLoader built with this instance.
     */
    override fun createDelegate(w0: LoaderRegistry): SourceLoader {
        when (this.kind) {
            2 -> return ResourceLoader(target as Context, 0);
            else -> return UriSourceLoader(this);
        }
    }

    /**
     * Needs a ContentResolver in target; the 0 is passed to ContentSource as given.
     */
    override fun queryUri(packageUri: Uri): DataSource {
        return ContentSource(this.target as ContentResolver, packageUri, 0);
    }

    override fun notifyNativeAdImpression() {
        val nativeLoader =
            this.target as com.criteo.publisher.advancednative.a_2
        run {
            val runner = nativeLoader.callbacks
            val listener: CriteoNativeAdListener? = nativeLoader.listenerRef.get()
            if (listener != null) {
                val runnable = com.criteo.publisher.advancednative.d_2(listener, 1)
                runner.mainThreadRunner.post(runnable)
            }
        }
    }

    /**
     * Only logs; nothing is forwarded to the target.
     */
    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Kind 10 appends the FragmentEntry held in target, and every other kind uses the default
     * Object text.
     */
    override fun toString(): String {
        when (this.kind) {
            10 -> return super.toString() + "{fragment=" + (this.target as FragmentEntry) + "}";
        }
        return super.toString();
    }

    /**
     * Reads the NR state from the first registration entry that passes the filter; later matching
     * entries are never tried, because the loop breaks after the first one even when both reads
     * fail. For example, if the first read throws, the target allows a retry and the second read
     * returns 3, the result is 3; with no matching entry, or with both reads failing, the result
     * is null.
     */
    fun getNrState(state: ServiceState?): Int? {
        var nrState: Int? = null
        if (state == null) {
            return null
        }
        for (info in state.networkRegistrationInfoList) {
            // Skips entries whose transportType is not 1 or whose domain lacks bit value 2.
            if (info.transportType != 1 || (info.domain and 2) == 0) {
                continue
            }
            try {
                nrState = parseNrStateWithFlag(info, false)
            } catch (e: Exception) {
                SdkLog.warn(
                    "ServiceStateParcelMapper",
                    "First method of getting NR STATE failed, but this can happen on some APIs. Trying the second method."
                )
                // The second read, which skips the extra int, runs only when the DeviceSpecs in
                // target allow it.
                if ((this.target as DeviceSpecs).supportsRetry()) {
                    try {
                        nrState = parseNrStateWithFlag(info, true)
                    } catch (e2: Exception) {
                        SdkLog.error("ServiceStateParcelMapper", "Second method of getting NR STATE failed!", e2)
                    }
                }
            }
            break
        }
        SdkLog.debug("ServiceStateParcelMapper", "getNrState() with nrState = [$nrState]")
        return nrState
    }

    /**
     * Synchronizes on the controller, so uncaught exceptions are handled one at a time. It submits
     * an UncaughtExceptionTask stamped with the current time to the background worker and blocks
     * until TaskUtils.await returns. A timeout or any other Exception is logged and not rethrown.
     */
    fun handleUncaughtException(settingsDataProvider: SettingsSource, thread: Thread, ex: Throwable) {
        val controller = this.target as CrashController;
        synchronized(controller, {

            val arg = "Handling uncaught exception \"" + ex + "\" from thread " + thread.name
            val tag = "FirebaseCrashlytics"
            // The debug line is written only when the tag is loggable at DEBUG.
            if (Log.isLoggable(tag, Log.DEBUG)) {
                Log.d(tag, arg, null)
            }
            val timestampMillis = System.currentTimeMillis()
            val task = UncaughtExceptionTask(controller, timestampMillis, ex, thread, settingsDataProvider)
            val crashTask = controller.backgroundWorker.submitTask(task)
            try {
                TaskUtils.await(crashTask)
            } catch (unused: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (error: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", error)
            }
        })
    }

    /**
     * Reads into buff from index 0 until i bytes arrive or the stream ends, so buff must hold at
     * least i bytes. For example, i = 10 with 4 bytes left returns 4, no bytes left throws
     * EndOfFileException, and i = 0 returns 0 without reading, since ch stays 0.
     */
    @Throws(IOException::class)
    fun readFully(i: Int, buff: ByteArray): Int {
        var total = 0
        var ch = 0
        while (total < i) {
            ch = (this.target as InputStream).read(buff, total, i - total)
            if (ch == -1) break
            total += ch
        }
        if (total == 0 && ch == -1) {
            throw EndOfFileException()
        }
        return total
    }

    /**
     * A negative n returns 0. InputStream.skip may skip nothing before the end, so a zero or
     * negative result falls back to reading one byte, which counts as 1 skipped or ends the loop
     * at the end of the stream; n = 5 with 3 bytes left returns 3.
     */
    @Throws(IOException::class)
    override fun skip(n: Long): Long {
        if (n < 0) {
            return 0;
        }
        var toSkip: Long = n;
        while (toSkip > 0) {
            var b = this.target as InputStream;
            var skipped = b.skip(toSkip)
            if (skipped <= 0) {
                if (b.read() == -1) {
                    break;
                } else {
                    skipped = 1;
                }
            }
            toSkip -= skipped;
        }
        return n - toSkip;
    }

    /**
     * Writes the headers for the stream's method path under the transport state's lock. A payload
     * sets useGet and goes Base64-encoded into the query, so method a/b with a payload gives
     * /a/b?<base64>, and without a payload the path stays /a/b.
     */
    fun sendRequest(packet: HeaderBlock, payload: ByteArray?) {
        Trace.startTask()
        try {
            val stream = this.target as ClientStream
            var path = "/" + stream.method.fullName
            if (payload != null) {
                stream.useGet = true
                path = path + "?" + Encoding.BASE64.encode(payload)
            }
            synchronized(stream.transportState.lock) {
                TransportState.writeHeaders(stream.transportState, packet, path)
            }
        } catch (throwable: Throwable) {
            // If reading the trace implementation also fails, that failure is attached as
            // suppressed and the original throwable is rethrown.
            try {
                // Closing the trace task checks that a trace implementation is set.
                Trace.impl.javaClass
            } catch (suppressed: Throwable) {
                throwable.addSuppressed(suppressed)
            }
            throw throwable
        }
        Trace.impl.javaClass
    }

    /**
     * Chooses by controller identity. For the pending controller with a descriptor, a Route is
     * built from the pending transfer's provider with a unique id, and unless it is the selected
     * route the transfer is reported with 3 and the pending state is cleared. Otherwise, for the
     * selected controller, the selected route takes the descriptor when present and its members
     * are updated from routes.
     */
    fun onRoutesChanged(controller: RouteController?, descriptor: RouteDescriptor?, routes: ArrayList<Any?>?) {
        val router = this.target as RouterState
        if (controller === router.pendingController && descriptor != null) {
            val provider: ProviderRecord = router.pendingTransfer.provider
            val id = descriptor.id
            val uniqueId = router.assignUniqueId(provider, id)
            val route = Route(provider, id, uniqueId, false)
            route.applyDescriptor(descriptor)
            // This compares by identity against a freshly built Route, and returning here leaves
            // the pending transfer and pending controller set.
            if (router.selectedRoute === route) {
                return
            }
            router.notifyTransfer(router, route, router.pendingController, 3, router.pendingTransfer, routes)
            router.pendingTransfer = null
            router.pendingController = null
        } else if (controller === router.selectedController) {
            if (descriptor != null) {
                router.updateRoute(router.selectedRoute, descriptor)
            }
            router.selectedRoute.updateMembers(routes)
        }
    }

    /**
     * refresh runs after the flag is cleared, so it sees the new value.
     */
    fun clearSeekable() {
        val source = this.target as MediaSourceState
        source.isSeekable = false
        source.refresh()
    }

    /**
     * Completes the deferred with billingResult and the list, which may be null, wrapped in a
     * SkuDetailsResult.
     */
    fun onSkuDetailsResult(billingResult: BillingResult, list: ArrayList<Any?>?) {
        val deferred = this.target as DeferredValue
        val result = SkuDetailsResult(billingResult, list)
        (deferred as JobState).complete(result)
    }

    fun updateTimeline(range: TimeRange) {
        val start = range.start
        val end = range.end
        // The duration is end minus start passed through TimeConversions.convert; for example,
        // start 1000 and end 6000 converts 5000.
        val duration = TimeConversions.convert(end - start)
        val source = this.target as MediaSourceState
        source.duration = duration
        // An end of C.TIME_UNSET marks the source as live and not
        // seekable. Any other end makes it seekable and not live.
        source.isSeekable = end != C.TIME_UNSET
        source.isLive = end == C.TIME_UNSET
        // Every field is set before refresh, which runs last, and the placeholder flag is cleared
        // on every update.
        source.isPlaceholder = false
        source.refresh()
    }
}
