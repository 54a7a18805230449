/*
 * Stateless helpers grouped in one object with no fields: sRGB transfer functions and ARGB
 * blending, a byte trie encoder, Android view and resource lookups, emitter helpers, a font
 * metadata reader and a billing launcher. buildOptions sorts its inputs and removes entries it
 * drops, then hands the sorted list to buildByteTrie, which writes the trie into okio buffers as
 * big-endian ints. blendColors decodes its channels through srgbToLinear and encodes them again
 * through linearToSrgb. For any one observer, emitNext, emitError and emitComplete must all be
 * given the same AtomicInteger and the same errors holder. createLifecycleStateHolder registers
 * its store through observeLifecycle.
 */
package app.util3

import B7.s_2
import Bd.e_2
import okhttp3.TlsVersion
import Kd.g_2
import androidx.navigation.NavController
import Q1.c_2
import Ue.l
import Ue.t_2
import Vc.J_2
import ad.o_2
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.billing.BillingLaunchCoroutine
import app.billing.BillingManager
import app.billing.DeprecatedBillingCoroutine
import app.dispatch.ToastMessageTask
import app.jobs.store.FragmentLifecycleObserver
import app.jobs.store.JobResultStore
import app.state.StateSetter
import app.toast.ActivityToastTask
import com.android.billingclient.api.BillingClient
import com.facebook.internal.w_2
import fe.f_2
import fe.j_2
import fe.n_2
import kotlinx.coroutines.Dispatchers
import com.google.common.base.Preconditions
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import nf.d_2

object CommonUtils {

    /**
     * Standard sRGB encoding: linear slope 12.92 up to 0.0031308, then 1.055·f^(1/2.4) − 0.055.
     * Example: 0.5 gives 1.055·0.7492 − 0.055 ≈ 0.735.
     */
    fun linearToSrgb(f: Float): Float {
        return if (f <= 0.0031308f) f * 12.92f else (Math.pow(f.toDouble(), 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
    }

    /**
     * Inverse of linearToSrgb: a linear segment up to 0.04045, then ((f + 0.055)/1.055)^2.4.
     * Example: 0.5 gives 0.5261^2.4 ≈ 0.214.
     */
    fun srgbToLinear(f: Float): Float {
        return if (f <= 0.04045f) f / 12.92f else Math.pow(((f + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
    }

    // Writes one trie node (select or scan) for options[from until to] and recurses into its children.
    fun buildByteTrie(offset: Long, sink: okio.Buffer, byteIndex: Int, options: ArrayList<l>, from: Int, to: Int, values: ArrayList<Int>) {
        // Every node starts with two ints: a count and intValue. A positive count marks a select
        // node, followed by count bytes and then count next-ints. A count of −n marks a scan node,
        // followed by n bytes and then one next-int. A next-int ≥ 0 is a value from values. A
        // negative next-int is minus the int index of the child node. options[from until to] must
        // be sorted, with values aligned to it by index.
        var from = from
        // An empty range cannot produce a node, so it is rejected.
        require(from < to)
        // Every option in the range must have g() of at least byteIndex, because j(byteIndex) is
        // read from each one.
        for (index in from until to) {
            require(options[index].g() >= byteIndex)
        }
        var first = options[from]
        val last = options[to - 1]
        val intValue: Int
        // The option whose g() equals byteIndex becomes this node's intValue and is taken out of
        // the range. In any other case the node stores −1 there.
        if (byteIndex == first.g()) {
            intValue = values[from]
            from++
            first = options[from]
        } else {
            intValue = -1
        }
        // Differing bytes at byteIndex between the first and last option call for a select node.
        // Otherwise every option in the range shares that byte, and a scan node is used.
        if (first.j(byteIndex) != last.j(byteIndex)) {
            // Select node: one entry per distinct byte at this position.
            var selectChoiceCount = 1
            // Because the range is sorted, equal bytes sit next to each other. Each change between
            // neighbours adds one choice.
            for (index in from + 1 until to) {
                if (options[index - 1].j(byteIndex) != options[index].j(byteIndex)) {
                    selectChoiceCount++
                }
            }
            val size = sink.size
            val intSize = 4L
            // Child nodes start after this node's 2 header ints, its count bytes and its count
            // next-ints. Example: sink holds 8 bytes, offset is 0 and there are 3 choices, so
            // children start at int 2 + 0 + 2 + 6 = 10.
            val childNodesOffset = size / intSize + offset + 2 + selectChoiceCount.toLong() * 2
            sink.writeInt(selectChoiceCount)
            sink.writeInt(intValue)
            for (index in from until to) {
                val rangeByte = options[index].j(byteIndex)
                if (index == from || rangeByte != options[index - 1].j(byteIndex)) {
                    // The mask stores the byte as an unsigned value from 0 to 255.
                    sink.writeInt(255 and rangeByte.toInt())
                }
            }
            // Children are collected in a separate buffer so that this node's byte and pointer
            // lists are contiguous. They are appended after the pointers.
            val childNodes = okio.Buffer()
            var rangeStart = from
            while (rangeStart < to) {
                val rangeByte = options[rangeStart].j(byteIndex)
                val next = rangeStart + 1
                var index = next
                var rangeEnd = to
                while (index < to) {
                    if (rangeByte != options[index].j(byteIndex)) {
                        rangeEnd = index
                        break
                    }
                    index++
                }
                // If a byte group holds a single option that has g() equal to byteIndex + 1, its
                // value is written inline and no child node is made.
                if (next == rangeEnd && byteIndex + 1 == options[rangeStart].g()) {
                    sink.writeInt(values[rangeStart])
                } else {
                    val childSize = childNodes.size
                    // This is the child's absolute int index, negated so that a reader can tell it
                    // from a value. Example: the first child at index 10 is written as −10.
                    sink.writeInt((childSize / intSize + childNodesOffset).toInt() * -1)
                    // The recursion receives childNodesOffset as its base, so offsets inside
                    // childNodes become absolute trie positions.
                    buildByteTrie(childNodesOffset, childNodes, byteIndex + 1, options, rangeStart, rangeEnd, values)
                }
                rangeStart = rangeEnd
            }
            sink.writeAll(childNodes)
        } else {
            // Scan node: a run of bytes shared by every option in the range.
            val min = Math.min(first.g(), last.g())
            // Comparing only the first and last options is enough, because sorting puts every
            // option between them on the same shared run.
            var prefixLength = 0
            for (index in byteIndex until min) {
                if (first.j(index) != last.j(index)) {
                    break
                }
                prefixLength++
            }
            val size = sink.size
            val intSize = 4L
            // A scan node takes 2 header ints, prefixLength bytes and one next-int. For example,
            // with an empty sink, offset 0 and 3 shared bytes, the child starts at 6.
            val childNodesOffset = size / intSize + offset + 2 + prefixLength.toLong() + 1
            // The negated run length is what distinguishes a scan node from a select node.
            sink.writeInt(-prefixLength)
            sink.writeInt(intValue)
            for (index in byteIndex until byteIndex + prefixLength) {
                sink.writeInt(255 and first.j(index).toInt())
            }
            // When only one option remains, its run must reach byteIndex + prefixLength == g().
            // Its value then ends the node.
            if (from + 1 == to) {
                check(byteIndex + prefixLength == options[from].g())
                sink.writeInt(values[from])
            } else {
                val childNodes = okio.Buffer()
                // childNodes is still empty here, so the pointer written is just
                // −childNodesOffset.
                sink.writeInt((childNodes.size / intSize + childNodesOffset).toInt() * -1)
                buildByteTrie(childNodesOffset, childNodes, byteIndex + prefixLength, options, from, to, values)
                sink.writeAll(childNodes)
            }
        }
    }

    fun blendColors(fraction: Float, startColor: Int, endColor: Int): Int {
        // Three cases return an input unchanged: identical colors, a fraction ≤ 0 (the start
        // color) and a fraction ≥ 1 (the end color).
        if (startColor == endColor) {
            return startColor
        }
        if (fraction <= 0.0f) {
            return startColor
        }
        if (fraction >= 1.0f) {
            return endColor
        }
        // Alpha is scaled to 0–1 but not linearised. Only the red, green and blue channels pass
        // through srgbToLinear.
        val startAlpha = ((startColor shr 24) and 255).toFloat() / 255.0f
        val startRed = srgbToLinear((((startColor shr 16) and 255).toFloat() / 255.0f))
        val startGreen = srgbToLinear((((startColor shr 8) and 255).toFloat() / 255.0f))
        val startBlue = srgbToLinear(((startColor and 255).toFloat() / 255.0f))
        val endRed = srgbToLinear((((endColor shr 16) and 255).toFloat() / 255.0f))
        val endGreen = srgbToLinear((((endColor shr 8) and 255).toFloat() / 255.0f))
        val endBlue = srgbToLinear(((endColor and 255).toFloat() / 255.0f))
        // Each channel is combined by A0.a_2.c from the end value, the start value, the fraction
        // and the start value again.
        val alpha = A0.a_2.c(((endColor shr 24) and 255).toFloat() / 255.0f, startAlpha, fraction, startAlpha)
        val red = A0.a_2.c(endRed, startRed, fraction, startRed)
        val green = A0.a_2.c(endGreen, startGreen, fraction, startGreen)
        val blue = A0.a_2.c(endBlue, startBlue, fraction, startBlue)
        // Channels are re-encoded, scaled to 0–255, rounded and packed as ARGB. An alpha of 128 or
        // more makes the Int negative.
        return (Math.round(alpha * 255.0f) shl 24) or (Math.round(linearToSrgb(red) * 255.0f) shl 16) or (Math.round(linearToSrgb(green) * 255.0f) shl 8) or Math.round(linearToSrgb(blue) * 255.0f)
    }

    fun findNavController(view: View): NavController {
        // The lookup walks a sequence that starts at view and is built with c_2.parentView. The
        // match is cast to NavController and may be null.
        val parents: Sequence<Any?> = j_2.u(view, c_2.parentView)
        val navController = j_2.t(f_2(n_2(1, c_2.navControllerTag, parents), false, fe.l.isNull)) as NavController?
        if (navController != null) {
            return navController
        }
        // If nothing is found, a NavController error is raised rather than null being returned.
        throw IllegalStateException("View " + view + " does not have a NavController set")
    }

    fun tlsVersionFromJavaName(javaName: String): TlsVersion {
        // These are Java protocol names. "TLSv1" maps to TLS_1_0, and any other string throws
        // IllegalArgumentException.
        return when (javaName) {
            "TLSv1.3" -> TlsVersion.TLS_1_3
            "TLSv1.2" -> TlsVersion.TLS_1_2
            "TLSv1.1" -> TlsVersion.TLS_1_1
            "TLSv1" -> TlsVersion.TLS_1_0
            "SSLv3" -> TlsVersion.SSL_3_0
            else -> throw IllegalArgumentException("Unexpected TLS version: $javaName")
        }
    }

    fun findBillingResponseByCode(code: Int): com.facebook.internal.i_2 {
        val values = com.facebook.internal.i_2.values()
        // A linear scan returns the first enum value whose b equals code. An unmatched code gives
        // Unknown.
        for (value in values) {
            if (value.b == code) {
                return value
            }
        }
        return com.facebook.internal.i_2.Unknown
    }

    fun hashLong(value: Long): Int {
        // The high 32 bits are folded into the low 32 bits. Example: 0x1_0000_0001 gives 1 xor 1 =
        // 0.
        return (value xor (value ushr 32)).toInt()
    }

    fun getWidthDimensionPixels(context: Context): Int {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        // Width less than height counts as portrait. A square screen takes the landscape resource.
        val isPortrait = displayMetrics.widthPixels < displayMetrics.heightPixels
        val typedValue = TypedValue()
        // Separate dimension resources for portrait and landscape.
        context.resources.getValue(if (isPortrait) 2131165936 else 2131165935, typedValue, true)
        // Type 5 is TypedValue.TYPE_DIMENSION and type 6 is TYPE_FRACTION. Any other type returns
        // −2.
        return when (typedValue.type) {
            5 -> typedValue.getDimension(displayMetrics).toInt()
            6 -> {
                val widthPixels = displayMetrics.widthPixels
                // The screen width serves as both base and parent base, so "50%" and "50%p" both
                // resolve to half the width.
                typedValue.getFraction(widthPixels.toFloat(), widthPixels.toFloat()).toInt()
            }

            else -> -2
        }
    }

    fun maxOf(vararg values: Long): Long {
        val length = values.size
        // An empty vararg fails with IllegalArgumentException. A single value is returned as it
        // is.
        Preconditions.checkArgument(length > 0)
        var max = values[0]
        var index = 1
        while (index < values.size) {
            val value = values[index]
            if (value > max) {
                max = value
            }
            index++
        }
        return max
    }

    /** A property of [fragment] that holds its value only while the fragment's view exists. */
    fun <T : Any> autoCleared(fragment: Fragment): extensions.AutoClearedValue<T> = extensions.AutoClearedValue(fragment)

    /**
     * The observer is added to the fragment's own lifecycle, not to its view lifecycle.
     */
    fun observeLifecycle(fragment: Fragment, action: () -> Unit) {
        fragment.lifecycle.addObserver(FragmentLifecycleObserver(fragment, action))
    }

    fun buildOptions(vararg byteStrings: l): t_2 {
        // With no inputs, the trie is [0, −1]: a select node with zero choices and no value.
        if (byteStrings.size == 0) {
            val emptyOptions = arrayOf<l>()
            val trie = intArrayOf(0, -1)
            return t_2(emptyOptions, trie)
        }
        // A sorted copy is made, so the caller's array keeps its order for the result.
        val list: ArrayList<l> = ArrayList(g_2(byteStrings, false))
        if (list.size > 1) {
            Collections.sort(list)
        }
        // One −1 slot per input, so indexes can be written at any sorted position.
        val placeholders = ArrayList<Int>(byteStrings.size)
        for (byteString in byteStrings) {
            placeholders.add(-1)
        }
        val indexes: ArrayList<Int> = arrayListOf(*placeholders.toTypedArray())
        var callerIndex = 0
        // Each input is binary-searched in the sorted list to find its position there.
        for (byteString in byteStrings) {
            val nextIndex = callerIndex + 1
            var high = list.size
            val size = list.size
            if (high < 0) {
                throw IllegalArgumentException(o_2.h(high, "fromIndex (0) is greater than toIndex (", ")."))
            } else if (high > size) {
                throw IndexOutOfBoundsException(A0.a_2.g(high, size, "toIndex (", ") is greater than size (", ")."))
            } else {
                high--
                var low = 0
                var mid = 0
                while (true) {
                    if (low <= high) {
                        mid = (low + high) ushr 1
                        val comparison = compareValues(list[mid], byteString)
                        if (comparison < 0) {
                            low = mid + 1
                        } else if (comparison <= 0) {
                            break
                        } else {
                            high = mid - 1
                        }
                    } else {
                        mid = -(low + 1)
                        break
                    }
                }
                // indexes maps each sorted position to the caller's index. Example: inputs [b, a]
                // sort to [a, b], giving indexes [1, 0].
                indexes.set(mid, callerIndex)
                callerIndex = nextIndex
            }
        }
        // After sorting, only the first entry is checked, because the smallest entry is the one
        // that matches this message.
        require(list[0].g() > 0) { "the empty byte string is not a supported option" }

        // check duplicate
        var prefixIndex = 0
        // The scan stops at the first later entry that fails m against the current prefix.
        while (prefixIndex < list.size) {
            val prefix = list[prefixIndex]
            var index = prefixIndex + 1
            while (index < list.size) {
                val byteString = list[index]
                if (!byteString.m(prefix, prefix.g())) {
                    break
                }
                // An entry that passes m and has the same g() as the prefix is rejected as a
                // duplicate.
                require(byteString.g() != prefix.g()) { "duplicate option: $byteString" }
                // An entry the caller listed after the prefix is removed from list and from
                // indexes together, so the two stay aligned. The index stays put because the next
                // entry has shifted into its place.
                if (indexes[index] > indexes[prefixIndex]) {
                    list.removeAt(index)
                    indexes.removeAt(index)
                } else {
                    index++
                }
            }
            prefixIndex++
        }
        val sink = okio.Buffer()
        buildByteTrie(0L, sink, 0, list, 0, list.size, indexes)

        // Every node is written as 4-byte ints, so the buffer is read back one big-endian int per
        // slot.
        val trie = IntArray((sink.size / 4).toInt())
        var i = 0
        while (!sink.exhausted()) {
            trie[i] = sink.readInt()
            i++
        }
        // Options keep the caller's order, so the trie's values index into the copied array.
        return t_2(byteStrings.copyOf(), trie)
    }

    fun emitComplete(observer: id.o_2, counter: AtomicInteger, errors: Bd.c_2) {
        // Only the first caller to move the counter off 0 emits the terminal event, and any later
        // call is ignored. If an emitNext is still running, it sees the non-zero counter after its
        // decrement and delivers the terminal event itself.
        if (counter.getAndIncrement() == 0) {
            val error = e_2.b(errors)
            if (error != null) {
                observer.onError(error)
            } else {
                observer.onComplete()
            }
        }
    }

    fun emitError(observer: id.o_2, error: Throwable, counter: AtomicInteger, errors: Bd.c_2) {
        // An error e_2.a does not accept goes to w_2.Q instead of the observer. An accepted error
        // is emitted only if this call is the first to raise the counter.
        if (e_2.a(errors, error)) {
            if (counter.getAndIncrement() == 0) {
                observer.onError(e_2.b(errors))
                return
            }
            return
        }
        w_2.Q(error)
    }

    fun emitNext(observer: id.o_2, value: Any?, counter: AtomicInteger, errors: Bd.c_2) {
        // A value arriving while the counter is not 0 is dropped. Those are values that come after
        // a terminal event or during another emitNext.
        if (counter.get() == 0 && counter.compareAndSet(0, 1)) {
            observer.b(value)
            // A non-zero result means a terminal call arrived during delivery. This thread then
            // emits it from errors.
            if (counter.decrementAndGet() != 0) {
                val error = e_2.b(errors)
                if (error != null) {
                    observer.onError(error)
                } else {
                    observer.onComplete()
                }
            }
        }
    }

    /**
     * Reads an OpenType table directory from big-endian data: a 4-byte skip, the table count, a
     * 6-byte skip, then 16-byte records. It finds the meta table and, inside it, the listed data
     * tag. It returns a little-endian root and vtable position at that data. Every miss throws
     * IOException.
     */
    @Throws(IOException::class)
    fun readFontMetadata(mappedByteBuffer: MappedByteBuffer): m0.b_2 {
        // The duplicate has its own position and order, so the caller's buffer is not moved.
        val buffer = mappedByteBuffer.duplicate()
        buffer.order(ByteOrder.BIG_ENDIAN)
        (buffer as Buffer).position(buffer.position() + 4)
        val tableCount: Int = buffer.getShort().toInt() and 65535
        // A directory with more than 100 tables is rejected.
        if (tableCount <= 100) {
            (buffer as Buffer).position(buffer.position() + 6)
            var metaOffset = -1L
            var tableIndex = 0
            while (true) {
                if (tableIndex >= tableCount) {
                    break
                }
                // Each record is read as tag, a skipped int, offset and another skipped int.
                val tag = buffer.getInt()
                (buffer as Buffer).position(buffer.position() + 4)
                val offset = buffer.getInt()
                (buffer as Buffer).position(buffer.position() + 4)
                // "meta" table tag
                if (1835365473 == tag) {
                    // The mask reads the offset as unsigned 32-bit.
                    metaOffset = offset.toLong() and 4294967295L
                    break
                }
                tableIndex++
            }
            // The first move sets the position to metaOffset. The next one skips 12 header bytes
            // before the data-map count.
            if (metaOffset != -1L) {
                (buffer as Buffer).position(buffer.position() + (metaOffset - buffer.position()).toInt())
                (buffer as Buffer).position(buffer.position() + 12)
                val groupCount = buffer.getInt().toLong() and 4294967295L
                var groupIndex = 0
                while (groupIndex < groupCount) {
                    val tag = buffer.getInt()
                    // dataOffset is relative to the meta table, which is why metaOffset is added
                    // when seeking.
                    val dataOffset = buffer.getInt().toLong() and 4294967295L
                    buffer.getInt()
                    // "Emji" or "emji" data tag
                    if (1164798569 == tag || 1701669481 == tag) {
                        (buffer as Buffer).position((dataOffset + metaOffset).toInt())
                        val metadata = m0.b_2(3)
                        // From here on the data is read little-endian. The int at the current
                        // position is the offset to the root table.
                        buffer.order(ByteOrder.LITTLE_ENDIAN)
                        val rootOffset: Int = buffer.getInt(buffer.position())
                        val tablePosition = buffer.position() + rootOffset
                        metadata.buffer = buffer
                        metadata.tablePosition = tablePosition
                        // The vtable lies at the table position minus the signed int stored there,
                        // and its first short is the vtable size.
                        val vtableStart = tablePosition - buffer.getInt(tablePosition)
                        metadata.vtableStart = vtableStart
                        metadata.vtableSize = (metadata.buffer as ByteBuffer).getShort(vtableStart).toInt()
                        return metadata
                    }
                    groupIndex++
                }
                throw IOException("Cannot read metadata.")
            }
            throw IOException("Cannot read metadata.")
        }
        throw IOException("Cannot read metadata.")
    }

    fun clearRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
        // Slots fromIndex to toIndex − 1 are set to null. Nothing happens when fromIndex ≥
        // toIndex.
        for (index in fromIndex until toIndex) {
            array[index] = null
        }
    }

    fun launchBillingFlow(billingManager: BillingManager, activity: FragmentActivity) {
        // The flow only proceeds when a client exists and a() is true. Otherwise a toast is posted
        // on the main looper.
        val currentClient = billingManager.billingClient
        if (currentClient != null && currentClient.a()) {
            // billingClient is read again here, so a change since the first read reaches the toast
            // branch.
            if (billingManager.billingClient == null) {
                activity.runOnUiThread(ToastMessageTask(10, activity, "Billing client not initialized"))
            } else {
                val logger = d_2.a
                logger.a("Launching billing flow... for activity => " + activity.componentName)
                val billingClient = billingManager.billingClient
                    ?: throw UninitializedPropertyAccessException("billingClient")
                // Feature-support check; the billing library logs the outcome itself.
                val billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
                    .let { b3.g_2(it.responseCode, it.debugMessage) }

                // Code 0 (OK) goes on to the product details API. Code −2 (FEATURE_NOT_SUPPORTED)
                // falls back to the SKU flow, and any other code is only logged.
                val code: Int = billingResult.a
                if (code != -2) {
                    if (code != 0) {
                        logger.a(A0.a_2.k("Unable to launch purchase: ", billingResult.b))
                    } else {
                        logger.a("Using new billing API")
                        // The query names the single product "pro_upgrade" with type "inapp".
                        val productBuilder = E2.e_2(21, false)
                        productBuilder.c = "pro_upgrade"
                        productBuilder.d = "inapp"
                        val product = productBuilder.x()
                        val paramsBuilder = J_2(28, false)
                        paramsBuilder.M(s_2.n(product))
                        val params = b3.b_2(paramsBuilder)

                        // When coroutineScope is null, the launch is skipped without any message.
                        val scope = billingManager.coroutineScope
                        if (scope != null) {
                            coroutines.CoroutineLauncher.launch(
                                scope,
                                Dispatchers.IO,
                                null,
                                BillingLaunchCoroutine(billingManager, params, activity, null),
                                2
                            )
                        }
                    }
                } else {
                    logger.a("Using deprecated billing API")
                    // The deprecated path uses the same product id and type, wrapped in a SKU
                    // parameter list.
                    val productIds = s_2.n("pro_upgrade")
                    val productIdList = ArrayList(productIds)
                    val skuParams = b3.o_2(0)
                    skuParams.c = "inapp"
                    skuParams.d = productIdList

                    val scope = billingManager.coroutineScope
                    if (scope != null) {
                        coroutines.CoroutineLauncher.launch(
                            scope,
                            Dispatchers.IO,
                            null,
                            DeprecatedBillingCoroutine(billingManager, skuParams, activity, null),
                            2
                        )
                    }
                }
            }
        } else if ("Billing not initialized".length != 0) {
            Handler(Looper.getMainLooper()).post(ActivityToastTask(activity, "Billing not initialized", 0))
        }
    }

    /**
     * The store is returned right away. The StateSetter registered on the fragment's lifecycle is
     * what later writes into it.
     */
    fun createLifecycleStateHolder(fragment: Fragment): JobResultStore {
        val stateHolder = JobResultStore()
        observeLifecycle(fragment, StateSetter(stateHolder, 27))
        return stateHolder
    }
}
