/*
 * Tests the suggestions alarm path on the app's database: stations and user selections are written
 * through the DAO session. Then either the alarm receiver runs end to end or the suggestions use
 * case runs directly. The first test hands the receiver a pending result so it can go async, and
 * waits on that result's future while draining the main looper. The second builds the use case
 * from the favourite and recent providers and checks it shows nothing when there are too few
 * stations. DatabaseOpener.current is read before the helper is opened and put back after the
 * helper closes.
 */
package com.tordato.beldanex.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.dao.DaoSession
import app.dao.Radio
import app.dao.UserSelectedEntity
import app.billing.DelegatingHandler
import com.tordato.beldanex.BeldaNexApplication
import com.tordato.beldanex.notifications.recentcontent.RecentContentAlarmReceiver
import dbaccess.DatabaseOpener
import executors.MainThreadExecutor
import kotlinx.coroutines.runBlocking
import notification.SuggestionsNotifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBroadcastPendingResult
import selections.EntityType
import selections.SelectionType
import suggestions.FavoriteSuggestionsProvider
import suggestions.RecentSuggestionsProvider
import usecase.ShowSuggestionsUseCase

@RunWith(RobolectricTestRunner::class)
class RecentContentAlarmReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val current = DatabaseOpener.current
    private val helper = DatabaseOpener.open(app)
    private val session: DaoSession = helper.session

    @Before
    fun clear() {
        // Selections are deleted before radios, so every test starts from empty tables.
        session.userSelectedEntityDao.deleteAll()
        session.radioDao.deleteAll()
    }

    @After
    fun close() {
        helper.close()
        DatabaseOpener.current = current
    }

    private fun select(stationId: Long, type: SelectionType, order: Int) {
        // A station already stored is kept, so the same station can be selected more than once, as
        // a favourite and as a recent.
        if (session.radioDao.load(stationId) == null) {
            session.radioDao.insert(Radio().apply { id = stationId; name = "Station $stationId"; imageUrl = "" })
        }
        session.userSelectedEntityDao.insert(UserSelectedEntity().apply {
            objectId = stationId
            entityType = EntityType.RADIO.code
            selectionType = type.code
            position = order
            // Zero-padded so the text sorts like the number: order 3 becomes 00003, which sorts
            // before 00012.
            date = String.format("%05d", order)
        })
    }

    @Test
    fun theAlarmPostsTheSuggestions() {
        // Four different favourite stations, at positions 1 to 4.
        for (id in 1L..4L) select(id, SelectionType.FAVORITE, id.toInt())
        val receiver = RecentContentAlarmReceiver()
        // What the host hands a receiver that goes async (Robolectric keeps its factory package-private).
        val create = ShadowBroadcastPendingResult::class.java.getDeclaredMethod(
            "create", Int::class.java, String::class.java, android.os.Bundle::class.java, Boolean::class.java
        ).apply { isAccessible = true }
        // Result code 0, no data or extras, not ordered.
        val pending = create.invoke(null, 0, null, null, false) as android.content.BroadcastReceiver.PendingResult
        // The receiver needs a pending result to go async inside onReceive.
        receiver.setPendingResult(pending)

        receiver.onReceive(app, Intent("com.tordato.recentcontent.ACTION_SHOW_SUGGESTIONS"))
        // The work runs off the main thread and hops to it; it ends with the broadcast's finish.
        val done = Shadow.extract<ShadowBroadcastPendingResult>(pending).future
        // Bounded to 10 s, so a receiver that never finishes fails the assertion instead of
        // hanging the run.
        val end = System.currentTimeMillis() + 10_000
        while (!done.isDone && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Exactly one active notification, and it has the suggestions id 1110.
        assertEquals(listOf(1110), shadowOf(notifications).activeNotifications.map { it.id })
    }

    @Test
    fun fewerThanFourDifferentStationsShowNothing() {
        for (id in 1L..3L) select(id, SelectionType.FAVORITE, id.toInt())
        // Station 2 is selected again as a recent: four selections, but only three different
        // stations.
        select(2L, SelectionType.RECENT, 9)
        val repository = (app as BeldaNexApplication).contentRepository
        // The providers share one handler that delegates to MainThreadExecutor.
        val handler = DelegatingHandler(MainThreadExecutor)
        val useCase = ShowSuggestionsUseCase(
            SuggestionsNotifier(),
            FavoriteSuggestionsProvider(repository, handler),
            RecentSuggestionsProvider(repository, handler)
        )
        // execute returns false when it shows nothing, and no notification is posted.
        assertFalse(runBlocking { useCase.execute() })
        assertEquals(0, shadowOf(notifications).allNotifications.size)
    }
}
