/*
 * Routes callbacks from many unrelated listener interfaces into one object that holds an untyped
 * target and an integer kind. Each method casts target to the one type it needs, so a target of
 * the wrong type fails with ClassCastException when that method is called. Where one method serves
 * several callers (item clicks, buffer recycling, task completion, database reset, expand
 * failure), kind picks the branch, and any unmatched value falls to the else branch. No state is
 * kept beyond these two constructor values.
 */
package app.callbacks

import analytics.WorldByCountryOpened
import analytics.WorldByGenreOpened

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log

import app.events.BroadcastHelper

import com.tordato.beldanex.R
import com.tordato.beldanex.screens.world.bycountry.WorldPlayablesByCountryFragment
import com.tordato.beldanex.screens.world.bygenre.WorldPlayablesByGenreFragment
import com.tordato.beldanex.screens.world.filterlist.WorldPlayablesFilterListFragment

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import java.io.IOException
import java.util.concurrent.ScheduledFuture

import layoutmode.LayoutModeListener

import net.pubnative.lite.sdk.DeviceInfo
import net.pubnative.lite.sdk.HyBid
import net.pubnative.lite.sdk.TopicManager
import net.pubnative.lite.sdk.api.RequestManager
import net.pubnative.lite.sdk.contentinfo.AdFeedbackActivity
import net.pubnative.lite.sdk.contentinfo.AdFeedbackView
import net.pubnative.lite.sdk.db.DBManager
import net.pubnative.lite.sdk.db.OnDatabaseResetListener
import net.pubnative.lite.sdk.models.AdRequest
import net.pubnative.lite.sdk.models.AdRequestFactory
import net.pubnative.lite.sdk.mraid.MRAIDView
import net.pubnative.lite.sdk.provider.TopicProvider
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId

import media.playlist.PlaylistParsers

import tracking.EventLogger

import worldlist.WorldListItem

class SwitchCallback(val target: Any, val kind: Int) : f1.d_2, id.f_2, HyBidAdvertisingId.Listener, OnDatabaseResetListener, TopicProvider.Callback, AdRequestFactory.Callback, MRAIDView.OnExpandCreativeFailListener, LayoutModeListener, md.c_2, Continuation<Any?, Any?>, OnCompleteListener<Any?> {

    override fun a(timeUs: Long): Long {
        val c = target as f1.q_2
        // Multiplying before dividing keeps precision. For example, timeUs = 2,000,000 with a
        // sample rate of 44,100 passes 88,200, with bounds 0 and sampleCount - 1. A very large
        // timeUs * sampleRate can overflow Long.
        return D0.u_2.k(timeUs * c.sampleRate / 1000000L, 0L, c.sampleCount - 1L)
    }

    /**
     * A null o fails the Boolean cast, so offloadEnabled is never set from a null.
     */
    override fun accept(o: Any?) {
        val b1 = o as Boolean
        val owner = target as r4.a_2
        owner.offloadEnabled = b1
    }

    /**
     * The request carries only the bytes, with its other fields null and t8.d_2.DEFAULT; target
     * must be both a t8.f_2 and a w8.q_2 or the cast fails.
     */
    fun uploadBytes(bytes: ByteArray) {
        val request = t8.a_2(null, bytes, t8.d_2.DEFAULT, null)
        ((target as t8.f_2) as w8.q_2).a(request, ra.h_2(7))
    }

    /**
     * Kind 11 opens the by-country list and any other kind opens the by-genre list. For kind 11
     * and an item with id 42 and name Jazz, the bundle holds argCountryId 42, argName Jazz and
     * argGenreId null.
     */
    fun onItemClicked(item: WorldListItem) {
        when (kind) {
            11 -> {
                val fragment = target as WorldPlayablesByCountryFragment
                val navController = o2.a_2.l(fragment)
                val app = com.facebook.appevents.AppAccessor.application()
                // The opening event is tracked only while launchCounter().count() is at most 1, so
                // later launches send nothing.
                if (app.launchCounter().count() <= 1) {
                    app.analyticsTracker().track(WorldByCountryOpened)
                }
                val countryId = item.id.toString()
                val name = item.name
                val bundle = Bundle()
                // The unused id key is still put as null, so the destination gets all three keys
                // on either path.
                bundle.putString("argGenreId", null)
                bundle.putString("argCountryId", countryId)
                bundle.putString("argName", name)
                navController.navigate(2131361884, bundle, null)
            }
            else -> {
                val fragment = target as WorldPlayablesByGenreFragment
                val navController = o2.a_2.l(fragment)
                val app = com.facebook.appevents.AppAccessor.application()
                if (app.launchCounter().count() <= 1) {
                    app.analyticsTracker().track(WorldByGenreOpened)
                }
                val genreId = item.id.toString()
                val name = item.name
                val bundle = Bundle()
                bundle.putString("argGenreId", genreId)
                bundle.putString("argCountryId", null)
                bundle.putString("argName", name)
                navController.navigate(2131361885, bundle, null)
            }
        }
    }

    override fun d(m1: sd.m) {
        ((target as eb.a_2).handler as hb.C_2).javaClass
    }

    /**
     * Runs when the user switches between grid and list: the adapter is updated if present, the
     * choice is saved as a preference, then broadcast and logged.
     */
    override fun onLayoutModeChanged(isGrid: Boolean) {
        val fragment = target as WorldPlayablesFilterListFragment
        val adapter = fragment.radiosAdapter
        // A null adapter skips only the view update; the preference, broadcast and log still
        // happen.
        if (adapter != null) {
            adapter.isGrid = isGrid
        }
        val application: Application = fragment.requireActivity().application
        val analyticsManager = fragment.analyticsManager
        // Writing the preference before the broadcast means a receiver that reads it sees the new
        // value.
        PlaylistParsers.putBooleanPref(application, R.string.pref_is_grid_layout, isGrid)
        BroadcastHelper.sendEvent(application, "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED")
        val trackers = analyticsManager.trackers
        if (isGrid) {
            nf.d_2.a.a("clickedListingGrid()")
            EventLogger.logEvent(null, "V2_CLICKED_LISTING_GRID", trackers)
        } else {
            nf.d_2.a.a("clickedListingList()")
            EventLogger.logEvent(null, "V2_CLICKED_LISTING_LIST", trackers)
        }
    }

    fun recycle(buffer: o9.h_2) {
        when (kind) {
            12 -> {
                val owner = target as G0.g_2
                // The count, the pool and the notify all need the owner.lock monitor. Calling notify
                // without holding it throws IllegalMonitorStateException.
                synchronized(owner.lock) {
                    // Clearing flags and data before pooling means the next taker starts from an
                    // empty buffer.
                    buffer.flags = 0
                    buffer.data = null
                    // Post-increment stores the buffer at the old count: with 3 free outputs it
                    // goes to index 3 and the count becomes 4. The array must have room for every
                    // buffer handed out.
                    val i = owner.availableOutputCount++
                    @Suppress("UNCHECKED_CAST")
                    (owner.availableOutputs as Array<o9.h_2?>)[i] = buffer
                    // Wake a waiting decoder thread once input is queued and an output buffer is free again.
                    if (!owner.queuedInputs.isEmpty() && owner.availableOutputCount > 0) {
                        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                        (owner.lock as java.lang.Object).notify()
                    }
                }
            }
            else -> {
                val outputBuffer = buffer as p9.h_2
                val owner = target as C1.h_2
                owner.javaClass
                outputBuffer.flags = 0
                outputBuffer.data = null
                owner.availableOutputs.add(outputBuffer)
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            // The task's result is not read, only its completion. Kind 19 completes a pending
            // source with null; any other kind cancels the future without interrupting a running
            // task.
            18 -> tb.s_2.a(target as Intent)
            19 -> (target as tb.u_2).b.trySetResult(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    override fun onDatabaseReset() {
        when (kind) {
            // Kind 5 passes target as an Application to HyBid.c; any other kind calls nukeTable on
            // the DBManager.
            5 -> HyBid.c(target as Application)
            else -> (target as DBManager).nukeTable()
        }
    }

    override fun onExpandFailed() {
        when (kind) {
            8 -> AdFeedbackActivity.a(target as AdFeedbackActivity)
            else -> AdFeedbackView.a(target as AdFeedbackView)
        }
    }

    /**
     * This callback and the next two hand their arguments to a static helper on the target's own
     * class and ignore kind.
     */
    override fun onHyBidAdvertisingIdFinish(advertisingId: String?, limitTracking: Boolean?) {
        DeviceInfo.a(target as DeviceInfo, advertisingId, limitTracking)
    }

    override fun onRequestCreated(request: AdRequest) {
        RequestManager.a(target as RequestManager, request)
    }

    override fun onResult(list: List<*>) {
        TopicManager.a(target as TopicManager, list)
    }

    /**
     * getResult rethrows an IOException failure of the task as it is. A registration_id is
     * returned first, else the unregistered value. If both are absent, error RST becomes
     * INSTANCE_ID_RESET, any other error string becomes the message, and no error at all logs the
     * bundle and throws SERVICE_NOT_AVAILABLE.
     */
    override fun then(task: Task<Any?>): Any? {
        val c = target as Ja.b_2
        c.javaClass
        val result = task.getResult(IOException::class.java) as Bundle?
        if (result == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        var registration_id = result.getString("registration_id")
        if (registration_id == null) {
            registration_id = result.getString("unregistered")
            if (registration_id == null) {
                val string = result.getString("error")
                if ("RST" == string) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (string != null) {
                    throw IOException(string)
                }
                // Passing a new Throwable puts the current stack trace into the warning.
                Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return registration_id
    }
}
