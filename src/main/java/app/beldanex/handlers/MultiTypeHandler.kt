/*
 * MultiTypeHandler implements many unrelated callback interfaces in one class. Which role an
 * instance plays depends on what its `target` holds, and `type` picks the branch inside the HTTP
 * callbacks. The single-int constructor creates a fresh container as the target. The multimap
 * methods (putAll, putAllValues, putAllImpl) fill a backing map that build() turns into a frozen
 * multimap. notifyListeners and removeListener share a copy-on-write listener list. Every method
 * casts `target` to the type it expects, so calling a method meant for another role fails with a
 * cast or null exception.
 */
package app.beldanex.handlers

import actionbar.ToolbarMenuHost

import analytics.AnalyticsEvents

import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout

import appstate.AppSession

import coroutines.CoroutineLauncher as Launcher
import async.PendingContinuation

import bandwidth.ListenerEntry

import callbacks.HandlerCallback

import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.base.customviews.MainActivityDynamicHeader
import com.tordato.beldanex.screens.world.WorldPlayablesFragment
import com.facebook.appevents.AppAccessor
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.common.util.concurrent.d_2

import completion.CompletionListener

import events.BundleEventListener

import eventsink.EventsSink

import futures.CallFuture

import http.HttpCall
import http.HttpCallback
import http.HttpResponse
import http.InvocationInfo

import insets.InsetsListener
import viewcompat.WindowInsetsCompat as WindowInsetsSnapshot

import itemclicks.PlayableClickListener

import java.io.IOException
import java.nio.channels.FileChannel
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.KotlinNullPointerException

import logging.Logger as LogTree

import mapbuilding.MapBuilder

import app.media.PlayableItem

import androidx.appcompat.view.menu.MenuBuilder.Callback as MenuCallback
import menu.MenuBuilder as MenuModel

import multimap.EmptyFrozenListMultimap
import multimap.EntryChecks
import multimap.FrozenList
import multimap.FrozenListMultimap
import multimap.MultimapBackingMap
import multimap.MultimapEntrySet

import org.chromium.net.c_2

import retrofit2.HttpException

import services.ServiceLocator

import state.DispatcherProvider
import state.StateHolder
import state.StateUpdateBlock

class MultiTypeHandler : InsetsListener, PlayableClickListener, HttpCallback, MenuCallback,
    BundleEventListener, c_2, HandlerCallback, CompletionListener {

    /**
     * In onResponse and onFailure, 4 means the target is a PendingContinuation; any other value
     * means it is a CallFuture.
     */
    @JvmField
    val type: Int
    /**
     * Mutable and untyped, so its runtime type must match whichever method is invoked next.
     */
    @JvmField
    var target: Any?

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    constructor(type: Int) {
        this.type = type
        // Example: type 8 gives an empty MultimapBackingMap for build() and putAllImpl, and type
        // 14 gives the listener list used by notifyListeners and removeListener.
        target = when (type) {
            2 -> null
            8 -> MultimapBackingMap.create()
            14 -> CopyOnWriteArrayList<ListenerEntry>()
            else -> ConcurrentHashMap<Any, Any>()
        }
    }

    /**
     * Both are set only by the layout constructor; on instances from the other constructors,
     * reading them throws UninitializedPropertyAccessException.
     */
    lateinit var root: RelativeLayout
    lateinit var tmwActivityHeader: MainActivityDynamicHeader

    /**
     * Stores the header twice, as `target` and as tmwActivityHeader, and fixes type to 13.
     */
    constructor(layout: RelativeLayout, dynamicHeader: MainActivityDynamicHeader) {
        type = 13
        target = dynamicHeader
        root = layout
        tmwActivityHeader = dynamicHeader
    }

    @Throws(IOException::class)
    override fun a(): FileChannel {
        val descriptor = target as ParcelFileDescriptor
        if (descriptor.getStatSize() == -1L) {
            descriptor.close()
            throw IllegalArgumentException("Not a file: $descriptor")
        }
        return ParcelFileDescriptor.AutoCloseInputStream(descriptor).channel
    }

    /**
     * Each entry not yet released gets the sample posted to its own handler, so delivery happens
     * later on that handler's thread, not inside this call.
     */
    fun notifyListeners(elapsed: Int, bytes: Long, bitrate: Long) {
        for (entry in target as CopyOnWriteArrayList<ListenerEntry>) {
            if (!entry.released) {
                entry.handler.post { entry.listener.onBandwidthSample(elapsed, bytes, bitrate) }
            }
        }
    }

    /**
     * Keys whose value collection is empty are dropped, and size counts values, not keys. Example:
     * {a=[1,2], b=[]} gives a map holding only a, with size 2. An empty backing map returns the
     * shared EMPTY instance.
     */
    fun build(): FrozenListMultimap {
        val entries = (target as MultimapBackingMap).entries
        val result: FrozenListMultimap
        if (entries.isEmpty()) {
            result = EmptyFrozenListMultimap.EMPTY
        } else {
            val entrySet = entries as MultimapEntrySet
            val builder = MapBuilder(entrySet.backingMap.size)
            var size = 0
            for (entry in entrySet) {
                val key = entry.key
                val collection = FrozenList.copyOf(entry.value as Collection<*>)
                if (!collection.isEmpty()) {
                    builder.put(key, collection)
                    size = collection.size + size
                }
            }
            result = FrozenListMultimap(builder.build(), size)
        }
        return result
    }

    /**
     * Only left, top and right insets reach the helper; the insets are returned unconsumed so
     * other listeners still see them.
     */
    override fun onApplyInsets(view: View, insets: WindowInsetsSnapshot): WindowInsetsSnapshot {
        val left = insets.leftInset()
        val helper = target as InsetsPaddingHelper
        helper.leftInset = left
        helper.topInset = insets.topInset()
        helper.rightInset = insets.rightInset()
        helper.applyInsets()
        return insets
    }

    override fun onComplete() {
    }

    /**
     * Returning false reports the item as not handled by this callback.
     */
    override fun onMenuItemSelected(menu: MenuModel, menuItem: MenuItem): Boolean {
        return false
    }

    /**
     * Gives each new key an ArrayList, so values keep insertion order and duplicates are kept.
     */
    fun newList(): MutableCollection<Any?> {
        return ArrayList()
    }

    /**
     * Only event code 2 is acted on. Bundle.getString yields null when "events" is absent, and
     * that null is passed on as is.
     */
    override fun onEvent(i: Int, bundle: Bundle) {
        if (i == 2) {
            val events = bundle.getString("events")
            (target as EventsSink).handleEvents(events)
        }
    }

    /**
     * Returns at once; StateUpdateBlock runs later on the background dispatcher inside the
     * target's scope.
     */
    fun updateState(firstFlag: Boolean, secondFlag: Boolean) {
        val dispatcher = DispatcherProvider.background
        val scope = target as StateHolder
        // The trailing mask marks which optional launch arguments take their defaults
        Launcher.launch(scope, dispatcher, null, StateUpdateBlock(scope, firstFlag, secondFlag, null), 2)
    }

    /**
     * Returns this so calls can be chained.
     */
    fun putAll(values: Iterable<*>, key: Any?): MultiTypeHandler {
        putAllImpl(values, key)
        return this
    }

    /**
     * With type 4, a successful response with a null body is turned into a
     * KotlinNullPointerException. Its message names the interface method taken from the request's
     * InvocationInfo tag. Non-success statuses become an HttpException, and both failures pass
     * through d_2.g before resuming the continuation.
     */
    override fun onResponse(call: HttpCall, response: retrofit2.Response<Any?>) {
        when (type) {
            4 -> {
                val successful = response.raw().isSuccessful
                val continuation = target as PendingContinuation
                if (successful) {
                    val body = response.body()
                    if (body == null) {
                        val request = call.request()
                        // If the request carries no InvocationInfo tag, the exception is thrown
                        // out of onResponse instead of resuming the continuation.
                        val invocation = InvocationInfo::class.java.cast(request.tag(InvocationInfo::class.java))
                            ?: throw KotlinNullPointerException()
                        val method = invocation.method()
                        val declaringClass = method.declaringClass
                        val message = "Response from " + declaringClass.name + "." + method.name +
                            " was null but response body type was declared as non-null"
                        continuation.resumeWith(d_2.g(KotlinNullPointerException(message)))
                    } else {
                        continuation.resumeWith(body)
                    }
                } else {
                    continuation.resumeWith(d_2.g(HttpException(response)))
                }
            }
            else -> {
                // Unlike the type 4 branch, a successful null body is handed to the future
                // unchanged.
                val successful = response.raw().isSuccessful
                val future = target as CallFuture
                if (successful) {
                    future.u(response.body())
                } else {
                    future.v(retrofit2.adapter.guava.HttpException(response))
                }
            }
        }
    }

    /**
     * The varargs are spread into a list and stored under [key].
     */
    fun putAllValues(key: String, vararg values: Any?) {
        putAllImpl(Arrays.asList(*values), key)
    }

    /**
     * Uses the same type split as onResponse, so an instance must be built with the same type for
     * both callbacks.
     */
    override fun onFailure(call: HttpCall, e: Throwable) {
        when (type) {
            4 -> {
                val failure = d_2.g(e)
                (target as PendingContinuation).resumeWith(failure)
            }
            else -> {
                (target as CallFuture).v(e)
            }
        }
    }

    /**
     * For an existing key, values are appended in place. For a new key, a list is created only
     * when values is non-empty, so no empty entry is ever stored. Example: putAll([1,2], "k") on
     * an empty map stores k=[1,2], and a later putAll([3], "k") makes it [1,2,3]. If
     * checkEntryNotNull throws partway through an existing key, the values already appended stay.
     */
    fun putAllImpl(values: Iterable<*>, key: Any?): MultiTypeHandler {
        val map = target as MultimapBackingMap
        val collection = map.get(key) as MutableCollection<Any?>?
        if (collection != null) {
            for (value in values) {
                EntryChecks.checkEntryNotNull(key, value)
                collection.add(value)
            }
            return this
        }
        val iterator = values.iterator()
        if (!iterator.hasNext()) {
            return this
        }
        val newCollection = newList()
        while (iterator.hasNext()) {
            val value = iterator.next()
            EntryChecks.checkEntryNotNull(key, value)
            newCollection.add(value)
        }
        map.put(key, newCollection)
        return this
    }

    /**
     * Matches by identity. Setting released first makes notifyListeners skip the entry. Removing
     * inside the loop works because CopyOnWriteArrayList iterates over a snapshot.
     */
    fun removeListener(collector: AnalyticsCollector) {
        val listeners = target as CopyOnWriteArrayList<ListenerEntry>
        for (entry in listeners) {
            if (entry.listener === collector) {
                entry.released = true
                listeners.remove(entry)
            }
        }
    }

    /**
     * An open overflow menu closes the panel. Otherwise the menu is reported open only when
     * onPreparePanel agrees.
     */
    override fun onMenuModeChange(menu: MenuModel) {
        val host = target as ToolbarMenuHost
        val overflowShowing = host.decorToolbar.toolbar.isOverflowMenuShowing()
        val callback = host.windowCallback
        // 108 is the support action bar window feature, 0 the options panel
        if (overflowShowing) {
            callback.onPanelClosed(108, menu)
        } else if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }

    /**
     * The first-click event is logged at most once: only while the session count is 1 or less and
     * the flag is unset, and the flag is set before logging. Playback starts on every click.
     */
    override fun onPlayableClick(item: PlayableItem) {
        val fragment = target as WorldPlayablesFragment
        AppSession.current
        val firstClickState = AppAccessor.application().e()
        if (firstClickState.getSessionCount() <= 1 && !firstClickState.isFirstClickTracked()) {
            firstClickState.markFirstClickTracked()
            val analyticsHelper = fragment.eventTracker
            LogTree.root.log("firstSessionFirstClickInLegacyStations()")
            AnalyticsEvents.logEvent(null, "FIRST_CLICK_PLAY_ITEM_WORLD_RADIOS", analyticsHelper.analytics)
        }
        fragment.playbackViewModel.value.play(item, null)
    }

    /**
     * Observers are notified only when toggleFavorite returns true.
     */
    override fun onFavoriteClick(item: PlayableItem) {
        val fragment = target as WorldPlayablesFragment
        if (fragment.favoritesViewModel.value.repository.toggleFavorite(item)) {
            BeldaNexApplication.instance
            ServiceLocator.getInstance().getFavoritesNotifier().notifyChanged()
        }
    }
}
