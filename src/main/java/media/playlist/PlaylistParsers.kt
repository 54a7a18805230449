/*
 * Combines a kotlinx.serialization encoder base with a companion of unrelated Android helpers. The
 * encoder writes every structure, collection and inline value into the same instance. Each element
 * write calls encodeElementIndex first and then the matching primitive method. Int, byte, short
 * and long are left abstract, and the other primitives throw unless a subclass overrides them. The
 * companion covers awaiting a Play Services Task, permission checks that combine runtime grants
 * with app-op modes, SharedPreferences access keyed by string resources, playlist format detection
 * from the start of fetched content, reflective Glide module loading, layout suppression and
 * validation of a purchase bundle.
 */
package media.playlist

import asx.AsxPlaylistParser
import protocol.BaseDataSource
import app.telephony.IoUtils
import listeners.ContinuationListener
import app.dispatch2.MediaParser
import pls.PlaylistParser
import protocol.ProtocolResolver
import reference.ReferencePlaylistParser
import rss.RssPlaylistParser
import urllist.UrlListParser

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import androidx.preference.PreferenceManager

import com.bumptech.glide.module.GlideModule
import com.google.android.gms.internal.play_billing.zze as zzb
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.MoreExecutors

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException
import java.net.URL
import java.nio.Buffer
import java.nio.CharBuffer
import java.util.concurrent.CancellationException
import java.util.regex.Pattern

abstract class PlaylistParsers: Encoder, CompositeEncoder {
    /**
     * collectionSize is ignored, so a collection opens exactly like a structure: it returns this
     * instance and writes no size or framing.
     */
    override fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder =
        beginStructure(descriptor)
    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder = this
    /**
     * The serializer drives the encoding and calls back into the begin, element and end methods of
     * this same object.
     */
    override fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T) =
        serializer.serialize(this, value)

    // -----------------------------------------------------------------
    // Primitive value encoding -- should be implemented by specific format
    // -----------------------------------------------------------------
    abstract override fun encodeInt(value: Int)
    abstract override fun encodeByte(value: Byte)
    abstract override fun encodeShort(value: Short)
    abstract override fun encodeLong(value: Long)
    /**
     * Float, double, boolean, char, string and enum all go to encodeNonSerializable, which throws
     * by default. A subclass must override these methods, or encodeNonSerializable, to accept
     * them. An enum arrives as its ordinal, boxed as an Int.
     */
    override fun encodeFloat(value: Float) = encodeNonSerializable(value)
    override fun encodeDouble(value: Double) = encodeNonSerializable(value)
    override fun encodeBoolean(value: Boolean) = encodeNonSerializable(value)
    override fun encodeChar(value: Char) = encodeNonSerializable(value)
    override fun encodeString(value: String) = encodeNonSerializable(value)
    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) =
        encodeNonSerializable(index)

    /**
     * An inline value is written as its underlying value, with no wrapper around it.
     */
    override fun encodeInline(descriptor: SerialDescriptor): Encoder = this

    /**
     * There is nothing to close, because beginStructure opened nothing.
     */
    override fun endStructure(descriptor: SerialDescriptor) {}
    /**
     * Returning true means every property with a default value is still written.
     */
    override fun shouldEncodeElementDefault(descriptor: SerialDescriptor, index: Int): Boolean = true

    /**
     * Every element method below keeps the same order: index first, then value. A format that
     * writes field tags therefore overrides encodeElementIndex, and each tag lands just before its
     * value.
     */
    override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        encodeElementIndex(descriptor, index); encodeChar(value)
    }

    override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        encodeElementIndex(descriptor, index); encodeInt(value)
    }

    override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        encodeElementIndex(descriptor, index); encodeBoolean(value)
    }

    override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        encodeElementIndex(descriptor, index); encodeLong(value)
    }

    override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        encodeElementIndex(descriptor, index); encodeByte(value)
    }

    override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        encodeElementIndex(descriptor, index); encodeShort(value)
    }

    override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        encodeElementIndex(descriptor, index); encodeDouble(value)
    }

    override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        encodeElementIndex(descriptor, index); encodeFloat(value)
    }

    override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        encodeElementIndex(descriptor, index); encodeString(value)
    }

    override fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder {
        // The inline encoder gets the element's own descriptor, not the enclosing structure's
        // descriptor.
        encodeElementIndex(descriptor, index); return encodeInline(descriptor.getElementDescriptor(index))
    }

    override fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T
    ) {
        encodeElementIndex(descriptor, index); encodeSerializableValue(serializer, value)
    }

    override fun <T : Any> encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T?
    ) {
        // Under the library's default, a null value for a non-nullable descriptor reaches
        // encodeNull below, which throws unless overridden.
        encodeElementIndex(descriptor, index); encodeNullableSerializableValue(serializer, value)
    }

    /**
     * Called before encoding each element of a structure -- [descriptor] describes a structure,
     * [index] is the index of the corresponding element.
     * Does nothing by default.
     */
    open fun encodeElementIndex(descriptor: SerialDescriptor, index: Int) {}

    /**
     * Throws for every value this encoder cannot encode.
     * Format encoder may override this function with its own implementation of raw object encoding if needed.
     */
    open fun encodeNonSerializable(value: Any) {
        // The message names the runtime classes of both the value and the encoder, so the failing
        // subclass is visible in the error.
        throw SerializationException("Non-serializable ${value::class} is not supported by ${this::class} encoder")
    }

    override fun encodeNull(): Unit =
        throw SerializationException("'null' is not supported by default")

    abstract fun getMarginStart(it: ViewGroup.MarginLayoutParams) : Int

    abstract fun getAlphaFor(value: Int): Float

    abstract fun getPaddingStart() : Int

    abstract fun getMaxLines() : Int

    abstract fun getPaddingTop() : Int

    abstract fun getPaddingBottom() : Int

    abstract fun getViewGravity(v : View?) : Int

    abstract fun getBehaviorState(it: CoordinatorLayout): Int

    abstract fun getPaddingEnd() : Int

    abstract fun isScaleValid(scale : Float) : Boolean

    abstract fun isViewVisible(v : View?) : Boolean

    abstract fun isPointInRange(x : Float, y : Float) : Boolean

    abstract fun setViewAlpha(v : View?, alpha : Float) : Boolean

    abstract fun setMarginsAndPadding(it: ViewGroup.MarginLayoutParams, marginStart: Int, paddingStart: Int)

    companion object {

        // This flag is shared process-wide through the companion. suppressLayout sets it to false
        // after the first NoSuchMethodError, and from then on calls below Q skip the attempt
        // entirely.
        var reflectionAvailable : Boolean = true

        // If the task has already completed, this returns or throws without suspending. Otherwise
        // the coroutine suspends until the completion listener fires.
        suspend fun <T> await(wrapped: Task<T>)  : T {
            // Fast path; check if the task is already completed.
            if (wrapped.isComplete) {
                // Propagate the exception which cause this task to fail, or obtain the result.
                wrapped.exception?.also { throw it }
                // The exception is checked before cancellation, so a task that failed surfaces its
                // own exception rather than a CancellationException.
                return if (wrapped.isCanceled) throw CancellationException("Task $wrapped was cancelled normally.") else wrapped.result
            } else { // Slow path; suspend
                // directExecutor runs the listener on whatever thread completes the task, with no
                // extra hop.
                return suspendCancellableCoroutine<T> { cont ->
                    wrapped.addOnCompleteListener(MoreExecutors.directExecutor(), ContinuationListener(cont, 14))
                }
            }
        }

        fun checkCallingPermission(context : Context, permission : String) : Int{
            // The package name is known only when the Binder caller is this same process.
            // Otherwise null is passed, and checkAppOpPermission resolves the package from the
            // uid.
            return checkAppOpPermission(context = context, permission = permission, pid = Binder.getCallingPid(), uid = Binder.getCallingUid(), packageName = if (Binder.getCallingPid() == Process.myPid()) context.getPackageName() else null)
        }

        // There are two gates, the runtime permission and then the app-op mode. The result is
        // PERMISSION_DENIED (-1), PERMISSION_GRANTED (0) or -2.
        fun checkAppOpPermission(context : Context, permission : String, pid : Int, uid : Int, packageName : String?) : Int{
            if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
                return PackageManager.PERMISSION_DENIED
            }
            // When no op is returned for the permission, the runtime check alone decides and the
            // result is a grant.
            val op = J.m.d(permission)
                ?: return PackageManager.PERMISSION_GRANTED
            // A null package name falls back to the first package listed for the uid. For example,
            // a uid shared by packages [a, b] is checked as a. A uid with no packages is denied.
            val resolvedPackageName = packageName ?: run {
                val packageNames = context.getPackageManager().getPackagesForUid(uid)
                if (packageNames == null || packageNames.size <= 0) {
                    return PackageManager.PERMISSION_DENIED
                }
                packageNames[0]
            }
            val appOpsMode =
                if (Process.myUid() == uid && context.getPackageName().equals(resolvedPackageName)){
                    // The app checks a permission of its own package.
                    if (Build.VERSION.SDK_INT >= 29) {
                        val appOpsManager = J.n_2.c(context)
                        var mode = J.n_2.a(appOpsManager, op, Binder.getCallingUid(), resolvedPackageName)
                        if (mode == AppOpsManager.MODE_ALLOWED) {
                            // Check the op once more for this app's own op package.
                            mode = J.n_2.a(appOpsManager, op, uid, J.n_2.b(context))
                        }
                        mode
                    } else {
                        // Client version is below Q.
                        J.m.c(J.m.a(context, AppOpsManager::class.java), op, resolvedPackageName)
                    }
                } else {
                    // Other callers take the same path as the pre-Q self check.
                    J.m.c(J.m.a(context, AppOpsManager::class.java), op, resolvedPackageName)
                }
            // -2: denied by the app op
            return if (appOpsMode != AppOpsManager.MODE_ALLOWED) -2 else PackageManager.PERMISSION_GRANTED
        }

        fun checkOwnPermission(context : Context, permission : String) : Int{
            // Because the process's own uid and package name are passed, this always takes the
            // self branch of checkAppOpPermission.
            return checkAppOpPermission(context = context, permission = permission, pid = Process.myPid(), uid = Process.myUid(), packageName = context.getPackageName())
        }

        // A null argument is skipped. Only IOException is swallowed; any other exception from
        // close propagates to the caller.
        fun closeQuietly(closeable : F0.f_2?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                    // ignored
                }
            }
        }

        fun fadeOutGroupViews(group : Group, constraintLayout : ConstraintLayout, delay : Long = 0L) {
            // Views are looked up in constraintLayout by the ids the group references.
            val views : List<View> = group.referencedIds.map { constraintLayout.getViewById(it) }
            // An empty group produces null, so nothing is animated.
            views.takeUnless { it.isEmpty() }?.forEachIndexed { _, view ->
                views.lastIndex
                view.alpha = 1F
                // Each view snaps to alpha 1 and then fades to 0 over 300 ms after the same delay,
                // so all views fade together. Each view becomes GONE when its own animation ends.
                view.animate().alpha(0F).setDuration(300L).setStartDelay(delay).withEndAction { view.visibility = View.GONE }
            }
        }

        fun getPrefBoolean(context : Context, rcStringResId : Int, rcDefaultValue : Boolean) : Boolean{
            // The key is the resolved text of the string resource, not the resource id. Renaming
            // the string therefore orphans the stored value.
            val value = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.resources.getString(rcStringResId), rcDefaultValue)
            return value
        }

        /** Stores [value] under the key named by the string resource. */
        fun putBooleanPref(context : Context, rcStringResId : Int, value : Boolean) {
            // This has the same effect as setPrefBoolean. apply() updates memory at once and
            // writes to disk asynchronously.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(context.resources.getString(rcStringResId), value).apply()
        }

        fun getPrefLong(context : Context, rcStringResId : Int, rcLongDefaultValue : Long) : Long{
            return PreferenceManager.getDefaultSharedPreferences(context).getLong(context.resources.getString(rcStringResId), rcLongDefaultValue)
        }

        fun getPrefString(context : Context, rcStringResId : Int, rcDefaultValue : String?) : String?{
            return PreferenceManager.getDefaultSharedPreferences(context).getString(context.resources.getString(rcStringResId), rcDefaultValue)
        }

        fun setPrefBoolean(context : Context, rcStringResId : Int, value : Boolean) {
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putBoolean(context.resources.getString(rcStringResId), value)
            editor.apply()
        }

        fun setPrefInt(context : Context, rcStringResId : Int, value : Int) {
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putInt(context.resources.getString(rcStringResId), value)
            editor.apply()
        }

        fun setPrefLong(context : Context, rcStringResId : Int, value : Long) {
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putLong(context.resources.getString(rcStringResId), value)
            editor.apply()
        }

        fun setPrefString(context : Context, rcStringResId : Int, value : String?) {
            // A null value returns without writing, so the previously stored string is kept rather
            // than removed.
            if (value == null) {
                return
            }
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putString(context.resources.getString(rcStringResId), value)
            editor.apply()
        }

        /**
         * Fetches [location], following redirects up to five levels deep, and picks a parser
         * from the first part of the content.
         */
        fun getParser(depth : Int, location : String) : MediaParser? {
            // urlCount counts the lines that consist only of a URL. It is used only by the
            // URL-list branch.
            var urlCount = 0
            var parser : MediaParser? = null
            var stream : InputStream? = null
            var source : BaseDataSource? = null
            var reader : BufferedReader? = null
            // The resources are declared outside the try so that finally can release whatever was
            // opened before a failure.
            try {
                val url = URL(location)
                source = ProtocolResolver.createDataSource(url.protocol)
                source.url = url
                source.open()
                val redirectLocation = source.getRedirectLocation()
                if (redirectLocation != null && !redirectLocation.isEmpty()) {
                    // Starting at depth 0, redirects found at depths 0 through 4 are followed. A
                    // sixth redirect, found at depth 5, yields null. The finally block of each
                    // call releases its own source.
                    parser = if (depth < 5) getParser(depth + 1, redirectLocation) else null
                } else {
                    stream = source.getInputStream()
                    if (stream != null) {
                        reader = BufferedReader(InputStreamReader(stream), 1000)
                        val buffer = CharBuffer.allocate(1000)
                        val builder = StringBuilder()
                        // Only about the first 1000 characters are read
                        while (reader.read(buffer) > 0 && builder.length < 1000) {
                            // flip() limits the buffer to the characters just read, and
                            // append(Object) takes the buffer's toString, which covers exactly
                            // those characters. clear() then resets the buffer for the next read.
                            builder.append((buffer as Buffer).flip())
                            (buffer as Buffer).clear()
                        }
                        val content = builder.toString()
                        Log.e("b", "content: " + content)
                        // The first match wins, in this order: asx element, [reference] line,
                        // [playlist] line, smil element, then URL list or RSS. Content with both
                        // [reference] and [playlist] therefore gets the reference parser.
                        if (E2.f_2.i(content).select("asx").size > 0) {
                            parser = AsxPlaylistParser()
                        } else if (isReferencePlaylist(content)) {
                            parser = ReferencePlaylistParser(0)
                        } else if (isPlaylistText(content)) {
                            parser = PlaylistParser()
                        } else if (E2.f_2.i(content).select("smil").size > 0) {
                            parser = ReferencePlaylistParser(1)
                        } else if (E2.f_2.i(content).select("rss").size <= 0) {
                            val matcher = Pattern.compile("^(\\s*)(http|https|mms|mmsh|mmst|mmsu|rtsp|rtmp)://(([A-Z0-9]([A-Z0-9-_]{0,61}[A-Z0-9])?\\.)+([A-Z]{2,6}\\.?|[A-Z0-9-_]{2,}\\.?)|localhost|\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}|\\[?[A-F0-9]*:[A-F0-9:]+\\]?)(:\\d+)?(/?|[/?]\\S+)(\\s*)$",
                                Pattern.CASE_INSENSITIVE or Pattern.MULTILINE).matcher(content)
                            while (matcher.find()) {
                                urlCount++
                            }
                            // A single matching line is enough to pick the URL-list parser.
                            if (urlCount > 0) {
                                parser = UrlListParser()
                            } else {
                                Log.e(PlaylistParsers::class.java.name, "no url found, returning null parser")
                                parser = null
                            }
                        } else {
                            parser = RssPlaylistParser()
                        }
                    }
                }
            } catch (e: IOException) {
                // MalformedURLException is an IOException, so a bad location also lands here and
                // returns null, unless a parser was already assigned.
                e.printStackTrace()
            } finally {
                IoUtils.closeInputStream(stream)
                IoUtils.closeReader(reader)
                BaseDataSource.release(source)
            }
            return parser
        }

        /**
         * Checks if the specified content has a "[reference]" line.
         */
        fun isReferencePlaylist(content : String) : Boolean {
            // Splitting uses the platform line separator as a regex. trim with it <= ' ' strips
            // control characters too, so a trailing carriage return does not block the match. The
            // match is case-insensitive, so "[REFERENCE]" counts.
            val lines = content.split(System.getProperty("line.separator").toRegex())
            for (line in lines) {
                if (line.trim { it <= ' ' }.equals("[reference]", ignoreCase = true)) {
                    return true
                }
            }
            return false
        }

        /**
         * Checks if the specified content is a plain text playlist
         *
         * @param content the content to check
         * @return true if the specified content has a "[playlist]" line
         */
        fun isPlaylistText(content : String) : Boolean {
            // The split and trim rules are the same as in isReferencePlaylist. Only the marker
            // text differs.
            val lines = content.split(System.getProperty("line.separator").toRegex())
            for (line in lines) {
                if (line.trim { it <= ' ' }.equals("[playlist]", ignoreCase = true)) {
                    return true
                }
            }
            return false
        }

        fun instantiateGlideModule(className : String) : GlideModule {
            val contentClass = try {
                // A missing class becomes an IllegalArgumentException, and every reflective
                // failure after that becomes a RuntimeException via throwModuleError.
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }
            val res : Any? = try {
                // The class must have a no-argument constructor that getDeclaredConstructor can
                // find.
                contentClass.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                throwModuleError(contentClass, e)
            } catch (e: IllegalAccessException) {
                throwModuleError(contentClass, e)
            } catch (e: NoSuchMethodException) {
                throwModuleError(contentClass, e)
            } catch (e: InvocationTargetException) {
                throwModuleError(contentClass, e)
            }
            // A class that loads and instantiates but does not implement GlideModule still fails
            // here.
            if (res !is GlideModule) {
                throw RuntimeException("Expected instanceof GlideModule, but found: " + res)
            }
            return res
        }

        fun layoutInflaterFrom(viewGroup : ViewGroup) : LayoutInflater{
            return LayoutInflater.from(viewGroup.getContext())
        }

        fun suppressLayout(viewGroup : ViewGroup, suppress : Boolean) {
            // On Q and above the call is made directly. Below Q it is attempted only while
            // reflectionAvailable is true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                adnetwork.LayoutSuppression.suppressLayout(viewGroup, suppress)
            } else if (reflectionAvailable) {
                try {
                    adnetwork.LayoutSuppression.suppressLayout(viewGroup, suppress)
                } catch (e : NoSuchMethodError) {
                    // After the first failure the flag stays false, and later pre-Q calls do
                    // nothing.
                    reflectionAvailable = false
                }
            }
        }

        fun localeFromConfiguration(configuration : Configuration) : LocaleListCompat{
            return ConfigurationCompat.getLocales(configuration)
        }

        // The Nothing return type lets each catch branch in instantiateGlideModule be used as an
        // expression without a value.
        fun throwModuleError(contentClass : Class<*>, e : ReflectiveOperationException) : Nothing{
            throw RuntimeException("Unable to instantiate GlideModule implementation for $contentClass", e)
        }

        fun parsePurchaseBundle(bundle : Bundle?, tag : String) : Fa.m{
            // Every returned result carries this same 8 as its third argument, whichever check
            // ended the call.
            val BILLING_MANAGER_RESULT_LIST_QUERY_ERROR = 8
            val errorResult = b3.w_2.j
            // The checks run in order: null bundle, nonzero response code, missing keys, then each
            // null list. The first failure logs through the billing logger and returns with its
            // own distinct second argument.
            if (bundle == null) {
                zzb.zzk("BillingClient", tag + " got null owned items list")
                return Fa.m(errorResult, 54, BILLING_MANAGER_RESULT_LIST_QUERY_ERROR)
            } else {
                val responseCode = zzb.zzb(bundle, "BillingClient")
                val debugMessage = zzb.zzh(bundle, "BillingClient")
                val builder = b3.g_2.a()
                builder.b = responseCode
                builder.c = debugMessage
                // This result, which carries the bundle's response code and debug message, is
                // returned only on the nonzero-code path. Every other failure returns errorResult.
                val result = builder.a()
                if (responseCode != 0) {
                    zzb.zzk("BillingClient", tag + " failed. Response code: " + responseCode)
                    return Fa.m(result, 23, BILLING_MANAGER_RESULT_LIST_QUERY_ERROR)
                } else if (!bundle.containsKey("INAPP_PURCHASE_ITEM_LIST") || !bundle.containsKey("INAPP_PURCHASE_DATA_LIST") || !bundle.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                    zzb.zzk("BillingClient", "Bundle returned from " + tag + " doesn't contain required fields.")
                    return Fa.m(errorResult, 55, BILLING_MANAGER_RESULT_LIST_QUERY_ERROR)
                } else {
                    val ownedSkus = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")
                    val purchaseDataList = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST")
                    val signatureList = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST")
                    if (ownedSkus == null) {
                        zzb.zzk("BillingClient", "Bundle returned from " + tag + " contains null SKUs list.")
                        return Fa.m(errorResult, 56, BILLING_MANAGER_RESULT_LIST_QUERY_ERROR)
                    } else if (purchaseDataList == null) {
                        zzb.zzk("BillingClient", "Bundle returned from " + tag + " contains null purchases list.")
                        return Fa.m(errorResult, 57, BILLING_MANAGER_RESULT_LIST_QUERY_ERROR)
                    } else if (signatureList == null) {
                        zzb.zzk("BillingClient", "Bundle returned from " + tag + " contains null signatures list.")
                        return Fa.m(errorResult, 58, BILLING_MANAGER_RESULT_LIST_QUERY_ERROR)
                    } else {
                        // Reaching here requires all three lists to be present and non-null. Their
                        // contents are not read in this method.
                        return Fa.m(b3.w_2.k, 1, BILLING_MANAGER_RESULT_LIST_QUERY_ERROR)
                    }
                }
            }
        }
    }

}
