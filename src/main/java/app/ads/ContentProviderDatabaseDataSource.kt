/*
 * Wraps Android content-provider access behind table-level query, insert, update, delete and trim
 * calls, and also hosts several unrelated helpers that share the same four untyped slots. Each
 * database call builds a URI through the TableUriBuilder in uriBuilder and wraps its work in an
 * action object. runWithProvider then acquires a provider client, runs the action, frees the
 * client, and turns any failure into null. The other methods read the same slots under other
 * types: expiry maps, views, a latch, a channel, a Random or a selection cache. An instance only
 * works with the methods whose casts match how its slots were filled.
 */
package app.ads

import ranking.RadioRankComparator
import compat.ProviderClientCompat

import adconfig.EventSerializer

import rollout.RolloutVariant
import rollout.RolloutAssignment

import collectionutil.CollectionUtils
import collectionutil.ArraysHelper
import collectionutil.EmptyLists

import providerquery.QueryAction

import providerupdate.UpdateAction

import datasource.DeleteAction
import datasource.FetchAction
import datasource.SqlValueFormat
import datasource.DatabaseTable
import datasource.JobResultsTable
import datasource.TextBuilders
import datasource.QueryRecordsAction
import datasource.DatabaseDataSource
import datasource.TaskRowCollector
import datasource.DataSourceLog
import datasource.NamedTable

import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.criteo.publisher.CriteoInterstitial
import com.criteo.publisher.logging.LogMessage
import com.criteo.publisher.r_2

import kotlinx.coroutines.CoroutineScope
import coroutines.CoroutineLauncher

import channel.ChannelClosed
import channel.ChannelFailure
import channel.ChannelResults
import channel.MessageChannel

import kotlin.jvm.internal.Ref.ObjectRef

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.channels.ClosedSendChannelException

import accessaction.AccessibilityActionRef
import actor.ActorMessage
import actor.ConsumeMessagesBlock
import adlog.PublisherLogger
import adrunner.CallbackRunner
import analytics.AnalyticsEventLogger
import analytics.AnalyticsEventReceiver
import connector.AnalyticsBridge
import crashlog.CrashLogger
import iterables.IterableUtils
import navigation.NextPageCommand
import navigationback.PreviousPageCommand
import pager.PagerCallback
import pager.PagerRecyclerView
import providerdelete.DeleteAllAction
import providerinsert.InsertAction
import providertrim.TrimAction
import provideruri.TableUriBuilder
import stringhelper.StringHelpers
import support.Capability
import viewaccess.ViewAccessibility
import viewlookup.ViewFinder
import weighting.WeightedEntry

/**
 * The four slots have no fixed type. The database methods expect a ContentResolver, a
 * TableUriBuilder and a ProviderClientCompat, while other methods read the same slots as maps,
 * views, loggers, channels or pagers.
 */
class ContentProviderDatabaseDataSource(
    var contentResolver: Any?,
    var uriBuilder: Any?,
    var settings: Any?,
    var helper: Any?
) : AnalyticsEventReceiver, AnalyticsEventLogger, DatabaseDataSource, Capability {

    /**
     * Leaves all four slots null, so any method that casts a slot to a non-null type throws until
     * that slot is assigned.
     */
    constructor() : this(null, null, null, null)

    /** Built by [inflate]: the screen's root layout. */
    val rootView: Any? get() = contentResolver

    /** Built by [inflate]: the screen's list. */
    val rvList: Any? get() = settings

    companion object {
        @JvmStatic
        fun buildInClause(columnName: String, items: List<*>): String {
            // Only the first element decides the format, so an empty list throws
            // IndexOutOfBoundsException. String items go through SqlValueFormat.forStrings, and
            // other item types get no formatter.
            return if (items[0] is String) {
                CollectionUtils.joinToString(items, null, columnName + " IN (", ")", SqlValueFormat.forStrings, 25)
            } else {
                CollectionUtils.joinToString(items, null, columnName + " IN (", ")", null, 57)
            }
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ContentProviderDatabaseDataSource {
            // Each required child is looked up in turn while id tracks the one being checked, so
            // on failure the exception names the first missing view.
            val v = inflater.inflate(R.layout.fragment_db, parent, false)
            var id = R.id.loadingProgress
            val progressBar = ViewFinder.findChildViewById(R.id.loadingProgress, v) as ProgressBar?
            if (progressBar != null) {
                id = R.id.placesLists
                val recyclerView = ViewFinder.findChildViewById(R.id.placesLists, v) as RecyclerView?
                if (recyclerView != null) {
                    id = R.id.placesStatus
                    val textView = ViewFinder.findChildViewById(R.id.placesStatus, v) as TextView?
                    if (textView != null) {
                        // The slots are filled with the root layout, progress bar, list and status
                        // text, in that order, which is why rootView and rvList read
                        // contentResolver and settings.
                        return ContentProviderDatabaseDataSource(v as RelativeLayout, progressBar, recyclerView, textView)
                    }
                }
            }

            val missingId = v.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        @JvmStatic
        fun removeExpired(map: MutableMap<Any?, Any?>, currentTime: Long) {
            val expiredKeys : MutableList<Any?> = ArrayList()
            // Values are treated as Long expiry times, and an entry expires when its time is at or
            // before currentTime. Keys are collected first and removed afterwards, because
            // removing them inside the loop would throw ConcurrentModificationException.
            for (entry in map) if (entry.value as Long <= currentTime) expiredKeys.add(entry.key)
            for (key in expiredKeys) map.remove(key)
        }
    }

    fun runWithProvider(
        contentResolver: ContentResolver,
        uri: Uri,
        action: (ContentProviderClient?) -> Any?
    ): Any? {
        try {
            // The client is freed in the finally block even when the action throws. Any exception,
            // including one from acquiring the client, is logged and becomes a null result, which
            // the callers turn into 0, null or an empty list.
            val contentProvider = contentResolver.acquireContentProviderClient(uri)
            try {
                return action.invoke(contentProvider)
            } finally {
                // The ProviderClientCompat in settings decides whether close() or the older
                // release() call frees the client.
                if ((settings as ProviderClientCompat).canClose()) contentProvider?.close()
                else contentProvider?.release()
            }
        } catch (e: Exception) {
            DataSourceLog.error("ContentProviderDatabaseDataSource", e)
            return null
        }
    }

    override fun getTasks(jobTable: JobResultsTable): ArrayList<Any?> {
        val data = ArrayList<Any?>()
        // Selects DISTINCT task_name with no WHERE clause: both column lists are empty, so
        // buildSelection returns null.
        queryItems(jobTable, "task_name", EmptyLists.EMPTY, EmptyLists.EMPTY, TaskRowCollector(jobTable, data, 3))
        return data
    }

    // Joins with AND when the column names differ, with OR when they are all the same
    fun buildSelection(columnName: List<String>, columnValues: List<String>): String? {
        // Returns null, which means an unfiltered query, when either list is empty. Example: [a,
        // b] gives "a = ? AND b = ?", while [a, a] gives "a = ? OR a = ?". The placeholders are
        // bound from columnValues in order.
        if (columnName.isNotEmpty() && columnValues.isNotEmpty()) {
            val isList = columnName.any { x -> x != CollectionUtils.first(columnName) }
            var selection: StringBuilder = StringBuilder()
            var lastIndex = -1
            for (name in columnName) {
                if (++lastIndex < 0) ArraysHelper.throwIndexOverflow()
                selection.append(name + " = ?")
                // The separator is appended after every name except the last one.
                if (lastIndex >= columnName.size - 1) continue
                if (isList) selection.append(" AND ")
                else selection.append(" OR ")
            }
            return selection.toString()
        }

        return null
    }

    fun queryItems(
        jobTable: JobResultsTable,
        s: String,
        databaseTable: List<String>,
        columnValues: List<String>,
        rowHandler: (ContentProviderClient?) -> Any?
    ) {
        val data: ArrayList<*> = ArrayList<Any>()
        val uri: Uri = (uriBuilder as TableUriBuilder).uriFor(jobTable)
        // The projection is a single DISTINCT column, so each row that rowHandler sees carries one
        // distinct value of column s.
        val projection: Array<out String?> = ArrayList<String?>(EventSerializer.singletonList("DISTINCT " + s)).toTypedArray()
        val selection: String? = buildSelection(databaseTable, columnValues)
        val selectionArgs: Array<out String?> = ArrayList<String?>(columnValues).toTypedArray()
        val query = QueryAction(uri, projection, selection, selectionArgs, rowHandler, 1)
        runWithProvider(contentResolver as ContentResolver, uri, query)
    }

    override fun getTasksById(jobTable: JobResultsTable, idList: List<String>, values: List<String>): ArrayList<Any?> {
        val data: ArrayList<Any?> = ArrayList<Any?>()
        queryItems(jobTable, "task_id", idList, values, TaskRowCollector(jobTable, data, 2))
        return data
    }

    fun filterUnsentRecords(list: List<WeightedEntry>): ArrayList<WeightedEntry> {
        // Both caches map keys to expiry times on the elapsed-realtime clock. They are pruned
        // first so that only exclusions that are still active remain.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val cachedSapDelta = contentResolver as HashMap<Any?, Any?>
        removeExpired(cachedSapDelta, elapsedRealtime)
        val bucketsCacheMap = uriBuilder as HashMap<Any?, Any?>
        removeExpired(bucketsCacheMap, elapsedRealtime)
        val result = ArrayList<WeightedEntry>()
        for ((_, entry) in list.withIndex()) {
            // An entry passes only if its key is absent from the first cache and its priority is
            // absent from the second. The input order is kept.
            if (!cachedSapDelta.containsKey(entry.key) && !bucketsCacheMap.containsKey(entry.priority))
                result.add(entry)
        }
        return result
    }

    override fun deleteByIds(databaseTable: DatabaseTable, idList: List<String>): Int {
        // Returning early for an empty list skips the provider call and keeps buildInClause from
        // reading a first element that does not exist.
        if (idList.isEmpty()) {
            return 0
        }
        val uri = (uriBuilder as TableUriBuilder).uriFor(databaseTable)
        val selection = buildInClause("id", idList)
        val delete = DeleteAction(uri, selection, 0)
        val deletedRows = runWithProvider(contentResolver as ContentResolver, uri, delete) as Int?
        DataSourceLog.debug("ContentProviderDatabaseDataSource", TextBuilders.start("Delete items by id from ").append(databaseTable.tableName()).append(" deleted rows: ").append(deletedRows).toString())
        // A null result, which comes from a failed provider call, is reported as 0 deleted rows.
        return deletedRows ?: 0
    }

    override fun onEventLogged(bundle: Bundle, eventName: String) {
        // Acts only while logAnalyticsEvent has a latch installed in helper. When helper is null
        // the event is ignored, and only the _ae event releases the waiting thread.
        val latch = helper as CountDownLatch? ?: return
        if ("_ae" == eventName) {
            latch.countDown()
        }
    }

    fun build(): RolloutAssignment {
        // Every null slot appends its property name before any cast runs, so one exception lists
        // all missing properties. For example, with two missing the message reads "Missing
        // required properties: parameterKey templateVersion".
        var str = ""
        if (contentResolver as RolloutVariant? == null) str += " rolloutVariant"
        if (uriBuilder as String? == null) str += " parameterKey"
        if (settings as String? == null) str = StringHelpers.concat(str, " parameterValue")
        if (helper as Long? == null) str = StringHelpers.concat(str, " templateVersion")
        if (str.isNotEmpty()) throw IllegalStateException("Missing required properties:$str")
        val contentResolver = contentResolver as RolloutVariant
        val uriBuilder = uriBuilder as String
        val settings = settings as String
        return RolloutAssignment(contentResolver, uriBuilder, settings, helper as Long)
    }

    override fun deleteByColumn(databaseTable: DatabaseTable, columnName: String, itemName: List<String>): Int {
        if (itemName.isEmpty()) {
            return 0
        }
        val uri = (uriBuilder as TableUriBuilder).uriFor(databaseTable)
        val selection = buildInClause(columnName, itemName)
        val delete = DeleteAction(uri, selection, 1)
        val deletedRows = runWithProvider(contentResolver as ContentResolver, uri, delete) as Int?
        DataSourceLog.debug("ContentProviderDatabaseDataSource", StringHelpers.builderOf("Delete items by column name: ", columnName, " from ").append(databaseTable.tableName()).append(". deleted rows: ").append(deletedRows).toString())
        return deletedRows ?: 0
    }

    override fun updateRecord(databaseTable: DatabaseTable, contentValues: ContentValues, id: Long): Long {
        val uri = (uriBuilder as TableUriBuilder).uriFor(databaseTable)
        // The row id is passed as a selection argument, and UpdateAction supplies the clause it
        // binds to.
        val selectionArgs = arrayOf(id.toString())
        val update = UpdateAction(uri, contentValues, selectionArgs, 1)
        // A null result from a failed provider call becomes 0.
        val rowsUpdates = runWithProvider(contentResolver as ContentResolver, uri, update) as Long?
        return rowsUpdates ?: 0L
    }

    fun onLoadResult(code: Int) {
        StringHelpers.checkParameter(code, "code")
        val logger = helper as PublisherLogger
        val placement = contentResolver as CriteoInterstitial?
        if (code == 1) {
            val message = LogMessage(message = StringBuilder("Interstitial(")
                .append(placement?.let { r_2.a(it) })
                .append(") is loaded").toString())
            logger.log(message)
        } else if (code == 2 || code == 3) {
            val message = LogMessage(message = StringBuilder("Interstitial(")
                .append(placement?.let { r_2.a(it) })
                .append(") failed to load").toString())
            logger.log(message)
        }
        val task = LoadResultTask(this , code)
        (settings as CallbackRunner).execute(task)
    }

    override fun queryRecords(databaseTable: DatabaseTable, columnName: List<String>, columnValues: List<String>): ArrayList<Any?> {
        val data = ArrayList<Any?>()
        val uri = (uriBuilder as TableUriBuilder).uriFor(databaseTable)
        val selection = buildSelection(columnName, columnValues)
        val selectionArgs = ArrayList<String>(columnValues).toTypedArray()
        // The action fills data with rows read for databaseTable. When buildSelection returns
        // null, the query is unfiltered.
        val query = QueryRecordsAction(uri, selection, selectionArgs, this, databaseTable, data)
        runWithProvider(contentResolver as ContentResolver, uri, query)
        return data
    }
    override fun deleteAll(table: NamedTable): Int {
        val uri = (uriBuilder as TableUriBuilder).uriFor(table)
        DataSourceLog.debug("ContentProviderDatabaseDataSource", "Delete all items uri: $uri")
        val deleteAll = DeleteAllAction(uri, 11)
        val deletedRows = runWithProvider(contentResolver as ContentResolver, uri, deleteAll) as Int?
        DataSourceLog.debug("ContentProviderDatabaseDataSource", TextBuilders.start("Delete all items from ").append(table.name).append(". deleted rows: ").append(deletedRows).toString())
        return deletedRows ?: 0
    }

    fun sendToChannel(message: ActorMessage) {
        val result = (settings as MessageChannel).trySend(message)
        // A closed channel rethrows its close cause, or throws a ClosedSendChannelException if it
        // closed without one. Any other failed send becomes an IllegalStateException.
        if (result is ChannelClosed) throw (ChannelResults.exceptionOf(result) ?: ClosedSendChannelException("Channel was closed normally"))
        if (result is ChannelFailure) throw IllegalStateException("Check failed.")
        // Only the increment that moves the counter from 0 launches ConsumeMessagesBlock in the
        // scope held by contentResolver. Sends made while the count is above zero start nothing
        // new.
        if ((helper as AtomicInteger).getAndIncrement() == 0) {
            val block = ConsumeMessagesBlock(this, null)
            CoroutineLauncher.launch(contentResolver as CoroutineScope, null, null, block, 3)
        }
    }

    override fun insert(databaseTable: DatabaseTable, contentValues: ContentValues) {
        val uri = (uriBuilder as TableUriBuilder).uriFor(databaseTable)
        val insert = InsertAction(9, uri, contentValues)
        runWithProvider(contentResolver as ContentResolver, uri, insert)
    }

    override fun fetchById(databaseTable: DatabaseTable, id: Long): Any? {
        val uri = (uriBuilder as TableUriBuilder).uriFor(databaseTable)
        // FetchAction stores the found record in the ObjectRef. It stays null when no row matches
        // or the provider call fails.
        val found = ObjectRef<Any?>()
        val fetch = FetchAction(uri, id, found, databaseTable)
        runWithProvider(contentResolver as ContentResolver, uri, fetch)
        return found.element
    }

    override fun trimOld(jobTable: JobResultsTable, timeInMillis: Long): Int {
        val uri = (uriBuilder as TableUriBuilder).uriFor(jobTable)
        // The cutoff is passed to TrimAction, and the log below reports the rows removed from
        // job_results by time_in_millis.
        val trim = TrimAction(uri, timeInMillis, 1)
        val deletedRows = runWithProvider(contentResolver as ContentResolver, uri, trim) as Int?
        DataSourceLog.debug("ContentProviderDatabaseDataSource", TextBuilders.start("Trim database, trimmed items by column name: time_in_millis from ").append("job_results").append(". trimmed rows: ").append(deletedRows).toString())
        return deletedRows ?: 0
    }

    override fun logAnalyticsEvent(bundle: Bundle) {
        // Locking on settings serializes calls, so at most one latch sits in helper at a time
        // while onEventLogged counts it down from the listener.
        synchronized(settings!!) {
            val logger = CrashLogger.instance
            logger.debug("Logging event _ae to Firebase Analytics with params $bundle")
            // The latch is created before the event is logged, so a callback that arrives at once
            // is not missed.
            helper = CountDownLatch(1)
            (contentResolver as AnalyticsBridge).logAnalyticsEvent(bundle)
            logger.debug("Awaiting app exception callback from Analytics...")
            try {
                // Waits at most 500 units of the TimeUnit stored in uriBuilder. A timeout is
                // logged as a warning and the method carries on, and an interrupt is logged as an
                // error.
                if ((helper as CountDownLatch).await(500, uriBuilder as TimeUnit)) {
                    logger.debug("App exception callback received from Analytics listener.")
                } else {
                    logger.warn(null, "Timeout exceeded while awaiting app exception callback from Analytics listener.")
                }
            } catch (e: InterruptedException) {
                Log.e("FirebaseCrashlytics", "Interrupted while awaiting app exception callback from Analytics listener.", null as Throwable?)
            }

            // Cleared so that _ae events arriving outside a wait are ignored by onEventLogged.
            helper = null
        }
    }

    fun setupAccessibility(k: PagerRecyclerView) {
        val registry = ViewAccessibility.registry
        // The value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so the recycler view itself is not
        // reported to accessibility services.
        k.setImportantForAccessibility(2)
        settings = PagerCallback(this , 1)
        val viewPager = helper as ViewPager2
        // A pager left at auto (0) is set to yes (1), so the pager itself is reported.
        if (viewPager.importantForAccessibility == 0) {
            viewPager.setImportantForAccessibility(1)
        }
    }

    fun selectWeighted(list: List<WeightedEntry>): WeightedEntry? {
        // Filter out entries whose key or priority is still excluded
        val availableBuckets = filterUnsentRecords(list)
        // Zero or one remaining entry is returned directly, as null when there is none, with no
        // sort and no random draw.
        if (availableBuckets.size < 2) {
            return IterableUtils.elementOr(availableBuckets, null) as WeightedEntry?
        }
        Collections.sort(availableBuckets, RadioRankComparator(11))
        // Collect the head entries that share the first entry's priority
        val samePriorityPairs : MutableList<Pair<String, Int>> = ArrayList()
        val headPriority = availableBuckets[0].priority
        var index = 0
        // Stops at the first entry whose priority differs from the head. If only one entry has the
        // head priority, that entry is returned without touching the cache.
        while (index < availableBuckets.size) {
            val bucket = availableBuckets[index]
            if (headPriority == bucket.priority) {
                samePriorityPairs.add(Pair(bucket.key, bucket.weight))
                index++
                continue
            }
            // Return first bucket if it is the only head node
            if (samePriorityPairs.size == 1) return availableBuckets[0]
            break
        }

        // Check if this set has been previously cached (found previously)
        val selectedWeightedMap = settings as HashMap<Any, WeightedEntry?>
        // The cache key is the list of (key, weight) pairs for the tied head entries. The same tie
        // keeps returning the winner first drawn for it for as long as the map keeps that entry.
        var cachedSelectedBucket : WeightedEntry? = selectedWeightedMap.get(samePriorityPairs)
        if (cachedSelectedBucket != null) return cachedSelectedBucket

        // Select a valid weighted output based on individual bucket probabilities

        // Create array of only head node buckets and compute total probability
        val samePriorityBuckets = availableBuckets.subList(0, samePriorityPairs.size)
        // A total weight of 0 makes nextInt throw IllegalArgumentException, because nextInt needs
        // a positive bound.
        var totalWeight = 0
        for (b in samePriorityBuckets) totalWeight += b.weight
        // Select a weighted random node index
        val target = (helper as Random).nextInt(totalWeight)
        // Iterate over buckets to select the winner
        var accWeight = 0
        // Picks the first bucket whose running weight exceeds target. Example: weights 3, 1, 6
        // give a total of 10; target 0–2 picks the first, 3 picks the second, and 4–9 picks the
        // third, so each bucket wins with probability weight/total.
        cachedSelectedBucket = samePriorityBuckets.firstOrNull { b ->
            accWeight += b.weight
            accWeight > target
        } ?: IterableUtils.fallbackElement(samePriorityBuckets) as WeightedEntry

        selectedWeightedMap.put(samePriorityPairs, cachedSelectedBucket)
        return cachedSelectedBucket
    }

    fun setupPagerAccessibility() {
        var directionState : Int
        var forwardActionId : Int
        val viewPager = helper as ViewPager2
        // All four page actions are removed first, so after the early returns below (no adapter,
        // no items, user input disabled) the pager exposes none of them.
        ViewAccessibility.removeAction(android.R.id.accessibilityActionPageLeft, viewPager)
        ViewAccessibility.notifyStateChanged(0, viewPager)
        ViewAccessibility.removeAction(android.R.id.accessibilityActionPageRight, viewPager)
        ViewAccessibility.notifyStateChanged(0, viewPager)
        ViewAccessibility.removeAction(android.R.id.accessibilityActionPageUp , viewPager)
        ViewAccessibility.notifyStateChanged(0, viewPager)
        ViewAccessibility.removeAction(android.R.id.accessibilityActionPageDown, viewPager)
        ViewAccessibility.notifyStateChanged(0, viewPager)
        if (viewPager.adapter == null) {
            return
        } else {
            val count = viewPager.adapter!!.itemCount
            if (count == 0) {
                return
            } else if (!viewPager.isUserInputEnabled) {
                return
            } else {
                val orientation = viewPager.orientation
                val recordClickableAction = this.uriBuilder as PreviousPageCommand
                val slideClickableAction = this.contentResolver as NextPageCommand
                if (orientation === 0) {
                    val layoutManager = (viewPager.getChildAt(0) as RecyclerView).layoutManager!!
                    // With a right-to-left layout (direction 1) the forward action is page-left
                    // and the back action is page-right. A left-to-right layout uses the reverse.
                    if (layoutManager.layoutDirection == 1) {
                        directionState = 1
                    } else {
                        directionState = 0
                    }

                    if (directionState != 0) {
                        forwardActionId = android.R.id.accessibilityActionPageLeft
                    } else {
                        forwardActionId = android.R.id.accessibilityActionPageRight
                    }

                    // directionState is reused from here on to hold the backward action id.
                    if (directionState != 0) {
                        directionState = android.R.id.accessibilityActionPageRight
                    } else {
                        directionState = android.R.id.accessibilityActionPageLeft
                    }

                    // Forward is offered only when a later page exists, and back only when the
                    // pager is past the first page. For example, with 3 items on item 0 only
                    // forward is added.
                    if (viewPager.currentItem < count - 1) {
                        ViewAccessibility.replaceAction(viewPager, AccessibilityActionRef(forwardActionId), slideClickableAction)
                    }

                    if (viewPager.currentItem > 0) {
                        ViewAccessibility.replaceAction(viewPager, AccessibilityActionRef(directionState), recordClickableAction)
                    }
                } else {
                    // Vertical pagers use page-down for forward and page-up for back, whatever the
                    // layout direction.
                    if (viewPager.currentItem < count - 1) {
                        ViewAccessibility.replaceAction(viewPager, AccessibilityActionRef(android.R.id.accessibilityActionPageDown), slideClickableAction)
                    }

                    if (viewPager.currentItem > 0) {
                        ViewAccessibility.replaceAction(viewPager, AccessibilityActionRef(android.R.id.accessibilityActionPageUp), recordClickableAction)
                    }
                }
            }
        }
    }
}
