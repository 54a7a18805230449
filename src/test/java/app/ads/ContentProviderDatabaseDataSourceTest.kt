/*
 * Tests ContentProviderDatabaseDataSource through its separate constructors, each wrapping a
 * different collaborator, so every test builds its own instance and checks one behaviour on its
 * own. The database test is the longest. An in-memory SQLite table is exposed through a content
 * provider that Robolectric registers, and the data source reaches it only through the
 * application's ContentResolver. Each assertion in that test depends on the rows left by the steps
 * before it. The other tests share nothing but the application context.
 */
package app.ads

import accessaction.AccessibilityActionRef
import actor.ActorMessage
import android.content.ContentProvider
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import channel.MessageChannel
import com.criteo.publisher.CriteoInterstitial
import com.criteo.publisher.CriteoInterstitialAdListener
import compat.ProviderClientCompat
import connector.AnalyticsBridge
import datasource.JobResultsTable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import navigation.NextPageCommand
import navigationback.PreviousPageCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import provideruri.TableUriBuilder
import rollout.RolloutVariant
import viewaccess.ViewAccessibility
import weighting.WeightedEntry
import java.util.Random
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class ContentProviderDatabaseDataSourceTest {
    private val context = RuntimeEnvironment.getApplication()

    /** A provider over one in-memory job_results table. */
    class JobsProvider : ContentProvider() {
        // A null path makes SQLite open a private in-memory database, so the table lives only as
        // long as this provider instance and each test that registers the provider starts empty.
        private val db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE job_results (id INTEGER PRIMARY KEY, task_name TEXT, task_id INTEGER, time_in_millis INTEGER)")
        }
        override fun onCreate() = true
        // The first path segment of the incoming URI is used as the table name, so any URI the
        // data source builds must carry the table name there.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            db.query(uri.pathSegments[0], projection, selection, args, null, null, order)
        // The new row id is appended to the URI; SQLiteDatabase.insert returns -1 on failure,
        // which would produce a URI ending in -1 rather than an exception.
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            Uri.withAppendedPath(uri, db.insert(uri.pathSegments[0], null, values).toString())
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) =
            db.update(uri.pathSegments[0], values, selection, args)
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = db.delete(uri.pathSegments[0], selection, args)
        override fun getType(uri: Uri): String? = null
    }

    /**
     * The id column is left out so SQLite assigns it; on the empty table the three inserts below
     * get ids 1, 2 and 3 in call order, which the later assertions rely on.
     */
    private fun row(name: String, taskId: Long, time: Long) = ContentValues().apply {
        put("task_name", name); put("task_id", taskId); put("time_in_millis", time)
    }

    @Test
    fun jobResultsRoundTripThroughTheProvider() {
        // Registering the provider under this authority must happen before the data source runs a
        // query, or the resolver finds no provider to route to.
        Robolectric.buildContentProvider(JobsProvider::class.java).create("test.jobs")
        val table = JobResultsTable()
        // The authority handed to TableUriBuilder has to match the one registered above.
        val source = ContentProviderDatabaseDataSource(context.contentResolver, TableUriBuilder("test.jobs"), ProviderClientCompat(), null)
        source.insert(table, row("ping", 1, 100))
        source.insert(table, row("ping", 2, 200))
        source.insert(table, row("download", 3, 300))

        // Three rows hold only two names, so getTasks collapses the duplicate; the names are
        // sorted because the query's order is not asserted.
        assertEquals(listOf("download", "ping"), source.getTasks(table).map { it as String }.sorted())
        // Only the row with id 3 matches, so exactly one row is reported changed.
        assertEquals(1L, source.updateRecord(table, ContentValues().apply { put("task_name", "upload") }, 3))
        assertEquals("upload", (source.fetchById(table, 3) as Map<*, *>)["task_name"])
        // Rows have times 100, 200 and 300, and a cutoff of 150 removes only the first, so rows
        // with id 2 and 3 remain.
        assertEquals(1, source.trimOld(table, 150))
        // The value with an apostrophe checks that the values are bound or quoted without breaking
        // the statement; only the renamed row 3 matches, so one row goes.
        assertEquals(1, source.deleteByColumn(table, "task_name", listOf("upload", "it's")))
        // Empty column and value lists select every row, and only id 2 is left after the trim and
        // the delete.
        assertEquals(listOf(2L), source.queryRecords(table, emptyList(), emptyList()).map { (it as Map<*, *>)["id"] })
        assertEquals(1, source.deleteAll(table))
    }

    @Test
    fun bindingHoldsTheListViews() {
        // A null parent inflates the layout without attaching it anywhere.
        val binding = ContentProviderDatabaseDataSource.inflate(LayoutInflater.from(context), null)
        assertTrue(binding.settings is RecyclerView)
        assertTrue(binding.helper is TextView)
    }

    @Test
    fun appExceptionEventWaitsForItsCallback() {
        val logged = ArrayList<String>()
        lateinit var source: ContentProviderDatabaseDataSource
        // The bridge calls onEventLogged back synchronously from inside logAnalyticsEvent,
        // re-entering the source before that call returns; lateinit lets the lambda refer to the
        // instance built on the next line.
        val bridge = AnalyticsBridge { origin, name, params ->
            logged.add("$origin:$name")
            source.onEventLogged(params, name)
        }
        source = ContentProviderDatabaseDataSource(bridge, TimeUnit.MILLISECONDS, Any(), null)
        source.logAnalyticsEvent(Bundle())
        // Exactly one event reaches the bridge, so the callback does not set off a second log.
        assertEquals(listOf("clx:_ae"), logged)
        assertNull(source.helper)
    }

    @Test
    fun rolloutAssignmentNamesAllMissingProperties() {
        // Two of the four constructor arguments are null, and build() fails on them together
        // rather than on the first one it meets.
        val error = runCatching { ContentProviderDatabaseDataSource(RolloutVariant("r", "v"), null, "on", null).build() }.exceptionOrNull()
        // Both missing names appear after the prefix, separated by single spaces, in this order.
        assertEquals("Missing required properties: parameterKey templateVersion", error!!.message)
    }

    @Test
    fun loadedInterstitialTellsItsListener() {
        val interstitial = CriteoInterstitial("unit-1")
        var received: CriteoInterstitial? = null
        interstitial.listener = object : CriteoInterstitialAdListener {
            override fun onAdReceived(interstitial: CriteoInterstitial) { received = interstitial }
            override fun onAdFailedToReceive(code: Int) {}
        }
        // A load result of 1 is delivered through CallbackRunner as onAdReceived with the same
        // interstitial instance, not a copy.
        ContentProviderDatabaseDataSource(interstitial, null, adrunner.CallbackRunner(), adlog.PublisherLogger("Criteo")).onLoadResult(1)
        assertSame(interstitial, received)
    }

    @Test
    fun weightedPickKeepsToTheHeadPriorityAndIsRemembered() {
        // The exclusion map gives "blocked" a timestamp of Long.MAX_VALUE, which no current time
        // reaches, so it stays excluded for the whole test.
        val excluded = hashMapOf<Any?, Any?>("blocked" to Long.MAX_VALUE)
        val source = ContentProviderDatabaseDataSource(excluded, HashMap<Any?, Any?>(), HashMap<Any, WeightedEntry?>(), Random(7))
        // "low" has a larger middle value than "a" and "b", and "blocked" has the smallest but is
        // excluded, so only "a" and "b" are eligible; their last values serve as weights.
        val entries = listOf(WeightedEntry("low", 2, 100), WeightedEntry("a", 1, 1), WeightedEntry("b", 1, 3), WeightedEntry("blocked", 0, 9))
        // The seeded Random makes the pick repeatable from run to run, though the test accepts
        // either eligible key.
        val pick = source.selectWeighted(entries)!!
        assertTrue(pick.key in setOf("a", "b"))
        // The second call with the same list returns the very object picked first, so the choice
        // is remembered rather than drawn again.
        assertSame(pick, source.selectWeighted(entries))
    }

    @Test
    fun actorRunsMessagesInOrder() {
        val ran = ArrayList<Int>()
        // The Unconfined dispatcher runs each message on the calling thread at once, so the list
        // is complete by the assertion without any waiting.
        val source = ContentProviderDatabaseDataSource(CoroutineScope(Dispatchers.Unconfined), null, MessageChannel(), AtomicInteger())
        (1..3).forEach { n -> source.sendToChannel(ActorMessage { ran.add(n) }) }
        assertEquals(listOf(1, 2, 3), ran)
    }

    @Test
    fun firstPageOffersOnlyTheNextPageAction() {
        val pager = ViewPager2(context)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 3
        }
        // A fresh pager sits on page 0 of 3, so a next page exists but no previous one.
        ContentProviderDatabaseDataSource(NextPageCommand(pager), PreviousPageCommand(pager), null, pager).setupPagerAccessibility()
        // Only the page-right action is registered for the pager; page-left is absent because
        // there is no earlier page.
        assertEquals(setOf(AccessibilityActionRef(android.R.id.accessibilityActionPageRight).id), ViewAccessibility.registry[pager])
    }
}
