/*
 * Keeps the set of favourite station ids as LiveData. While observed, it listens for the
 * user-selection update broadcast and reloads the ids from the database on an IO coroutine. Toggle
 * changes the set at once, writes the change in the background, then sends that broadcast, so each
 * active instance reloads from the table.
 */
package search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dao.UserSelectedEntity
import app.events.BroadcastHelper
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao.Properties
import dbaccess.DatabaseOpener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import androidx.lifecycle.LiveData
import model.Playable
import model.Radio
import selections.EntityType
import selections.SelectionType
import shared.FavoritesManager

/**
 * Ids of the user's favourite stations. Read from the user-selection table while observed and
 * again on every USER_SELECTED_UPDATE; [toggle] changes the table and announces it.
 */
class FavoriteRadios(context: Context) : LiveData<Set<Long>>(emptySet()) {
    private val appContext = context.applicationContext
    /**
     * With a SupervisorJob, one failing load or write does not cancel the scope, so later toggles
     * and reloads still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val selectionsChanged = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = reload()
    }

    override fun onActive() {
        BroadcastHelper.registerActions(appContext, selectionsChanged, FavoritesManager.ACTION_USER_SELECTED_UPDATE)
        // Reloads on becoming active, because broadcasts sent while inactive were not received.
        reload()
    }

    override fun onInactive() {
        BroadcastHelper.unregisterReceiver(appContext, selectionsChanged)
    }

    /** Adds the station to the favourites or takes it out; true when it became a favourite. */
    fun toggle(item: Playable): Boolean {
        // Any item that is not a Radio leaves both the set and the table untouched and gives
        // false.
        val radio = item as? Radio ?: return false
        val ids = value.orEmpty()
        val added = radio.id !in ids
        // Set on the caller's thread before the write, so observers see the change at once. A
        // LiveData value assignment needs the main thread.
        value = if (added) ids + radio.id else ids - radio.id
        scope.launch {
            val helper = DatabaseOpener.open(appContext)
            try {
                val dao = helper.session.userSelectedEntityDao
                if (added) FavoritesManager.add(dao, radio.id, EntityType.RADIO)
                else FavoritesManager.remove(dao, radio.id, EntityType.RADIO)
            } finally {
                // Closed even when the DAO call throws.
                helper.close()
            }
            // Reached only after the write succeeds. The reload it triggers replaces the set with
            // what the table holds.
            BroadcastHelper.sendEvent(appContext, FavoritesManager.ACTION_USER_SELECTED_UPDATE)
        }
        return added
    }

    private fun reload() {
        scope.launch {
            val helper = DatabaseOpener.open(appContext)
            val ids = try {
                // Rows with a null object id are dropped by mapNotNull.
                helper.session.userSelectedEntityDao.queryBuilder()
                    .where(
                        Properties.Entity_type.eq(EntityType.RADIO.code),
                        Properties.Selection_type.eq(SelectionType.FAVORITE.code)
                    )
                    .list().mapNotNull { (it as UserSelectedEntity).objectId }.toSet()
            } finally {
                helper.close()
            }
            // postValue, since this runs on an IO thread.
            postValue(ids)
        }
    }
}
