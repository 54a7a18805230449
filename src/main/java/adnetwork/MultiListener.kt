/*
 * Inside each interface method, the variant chooses the branch that runs. Most branches cast their
 * arguments to the type they expect or forward them unchanged to a static helper. BannerAdLoader
 * uses variant 1 as an AppHarbr block listener, and the one-argument apply builds a variant 9
 * instance as its zip combiner.
 */
package adnetwork

import android.content.Context

import checks.Preconditions
import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.listeners.AHListener
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.tappx.a.E3
import components.ComponentLookup
import factories.InstanceFactory
import flags.FlagModifier
import flags.FlagSet
import functions.BiMapper
import functions.Condition
import functions.Mapper
import logging.AppLog
import mappers.StreamMapper
import operators.SingleItemStream
import operators.TimedStream
import operators.ZipStream
import platform.ContextValueExtractor
import reactive.BufferedSource
import reactive.EventStream
import results.ResultHolder
import schedulers.SchedulerPool
import tasks.TaskRunnable

import java.util.concurrent.TimeUnit

import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.api.SDKConfigAPiClient

import p.haeg.w.ai
import p.haeg.w.fp
import p.haeg.w.i8_2
import p.haeg.w.j8_2
import p.haeg.w.n2_2
import p.haeg.w.qm
import p.haeg.w.w7_2
import p.haeg.w.y3_2

/**
 * Shared implementation of many small callbacks; [variant] selects the behaviour.
 */
class MultiListener(
    val variant: Int,
) : SessionCallback, AHListener, ContextValueExtractor, TaskRunnable,
    SDKConfigAPiClient.AtomConfigListener, Condition<Any?>, Mapper<Any?, Any?>,
    BiMapper<Any?, Any?, Any?>, i8_2, y3_2.a_2,
    p.haeg.w.u_2.b_2, p.haeg.w.u_2.a_2, p.haeg.w.u_2.c_2, FlagModifier,
    InstanceFactory {

    override fun a(value: Long): Long =
        p.haeg.w.u_2.a(value)

    /**
     * Every variant ignores t and returns u cast to Int?, so a u that is not an Int throws
     * ClassCastException. This is the two-argument method of the variant 9 combiner built below.
     */
    override fun apply(
        t: Any?,
        u: Any?,
    ): Any? = when (variant) {
        else -> u as Int?
    }

    override fun a(e: InterruptedException) {
        p.haeg.w.u_2.a(e)
    }

    /**
     * Variant 6 limits the stream with a 15-second TimedStream on the default scheduler. Every
     * other variant zips the stream with a SingleItemStream through an E3 that wraps a variant 9
     * instance, then maps the result with a StreamMapper. Both branches throw if t is not an
     * EventStream.
     */
    override fun apply(t: Any?): Any? = when (variant) {
        6 -> {
            val source = t as EventStream
            val unit = TimeUnit.SECONDS
            val scheduler = SchedulerPool.DEFAULT
            Preconditions.requireNonNull(unit, "unit is null")
            Preconditions.requireNonNull(scheduler, "scheduler is null")
            TimedStream(source, 15L, unit, scheduler)
        }
        else -> {
            val source = t as EventStream
            if (0L + 1 > Int.MAX_VALUE) {
                throw IllegalArgumentException("Integer overflow")
            }
            val counter = SingleItemStream()
            val combiner = MultiListener(9)
            val zipper = E3(combiner, 9)
            val bufferSize = BufferedSource.bufferSize
            val sources = arrayOf<EventStream>(source, counter)
            Preconditions.requirePositive(bufferSize, "bufferSize")
            ZipStream(sources, zipper, bufferSize).mapWith(StreamMapper())
        }
    }

    /**
     * Variants 10, 11 and 16 cast value to k_2? before passing it on, so a value of another type
     * throws; every other variant passes it to w7_2 unchanged.
     */
    override fun a(
        event: j8_2,
        name: String,
        value: Any?,
    ) {
        when (variant) {
            10 -> ai.b(event, name, value as p.haeg.w.k_2?)
            11 -> fp.a(event, name, value as p.haeg.w.k_2?)
            16 -> qm.a(event, name, value as p.haeg.w.k_2?)
            else -> w7_2.a(event, name, value)
        }
    }

    override fun a(
        state: p.haeg.w.s_2,
    ) {
        when (variant) {
            17 -> p.haeg.w.u_2.a(state)
            else -> p.haeg.w.v_2.a(state)
        }
    }

    /**
     * Flags are only ever set to true and never cleared: 22 sets secondary and tertiary, 23 sets
     * only tertiary, and every other variant sets primary.
     */
    override fun applyFlags(value: FlagSet) {
        when (variant) {
            22 -> {
                value.secondary = true
                value.tertiary = true
            }
            23 -> value.tertiary = true
            else -> value.primary = true
        }
    }

    /**
     * Every variant finishes the session whatever the result and the flag say.
     */
    override fun finishSession(
        session: Session,
        result: SessionResult,
        flag: Boolean,
    ) {
        session.finish()
    }

    /**
     * Variants 27 and 28 return the target or minimum SDK as text, or an empty string when
     * applicationInfo is null. Other variants test the features in the order shown and the first
     * match wins: a device that reports both television and embedded gives "tv", and one that
     * reports none gives an empty string.
     */
    override fun deviceType(context: Context): String = when (variant) {
        27 -> context.applicationInfo?.targetSdkVersion?.toString().orEmpty()
        28 -> context.applicationInfo?.minSdkVersion?.toString().orEmpty()
        else -> when {
            context.packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
            context.packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
            context.packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
            context.packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
            else -> ""
        }
    }

    override fun installationId(container: ComponentLookup): Any? =
        FirebaseInstallations.getInstance(container.get(FirebaseApp::class.java))

    /**
     * Every variant logs the block. joinToString separates the reasons with ", ", and a null array
     * leaves reasonString null, which the template prints as "null".
     */
    override fun onAdBlocked(
        networkId: Any?,
        adUnitId: String?,
        format: AdFormat?,
        reason: Array<AdBlockReason>?,
    ) {
        val reasonString = reason?.joinToString()
        when (variant) {
            else -> {
                AppLog.shared.log("AppHarbr - onAdBlocked for: $adUnitId, reason: $reasonString")
            }
        }
    }

    override fun onAtomValueFetched(isEnabled: Boolean?) {
        HyBid.a(isEnabled)
    }

    override fun run() {
        when (variant) {
            12 -> fp.h()
            13 -> fp.i()
            14 -> fp.j()
            else -> n2_2.t()
        }
    }

    /**
     * Variant 5 accepts a non-empty string and variant 7 a result whose status is missing or not
     * successful. Every other variant accepts only true; a null or non-Boolean t throws on the
     * cast.
     */
    override fun test(t: Any?): Boolean = when (variant) {
        5 -> !(t as String?).isNullOrEmpty()
        7 -> (t as ResultHolder).status?.isSuccessful() != true
        else -> (t as Boolean) == true
    }
}
