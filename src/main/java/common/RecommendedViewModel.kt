package common

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.dao.DaoSession
import app.dao.UserSelectedEntity
import app.events.BroadcastHelper
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao.Properties
import dbaccess.DatabaseOpener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Playable
import model.Radio
import selections.EntityType
import selections.SelectionType
import shared.FavoritesManager
import stationstore.StoredStations

/**
 * The home favourites list: the user's favourite stations, the stations played lately that are not
 * favourites yet (recommended while there are no favourites), and the station played last. All
 * three are read again whenever a favourite or recent changes.
 */
class RecommendedViewModel(application: Application) : AndroidViewModel(application) {

    private val favoritesData = MutableLiveData<List<Radio>?>()
    private val recommendedData = MutableLiveData<List<Radio>?>()
    private val lastSelectedData = MutableLiveData<Radio?>()

    /** The favourite stations in the user's order; null while loading. */
    val favorites: LiveData<List<Radio>?> get() = favoritesData

    /** Stations played lately that are no favourites, newest first; null while loading. */
    val recommended: LiveData<List<Radio>?> get() = recommendedData

    /** The station played last; null when none was played. */
    val last_selected_for_recommended_fav: LiveData<Radio?> get() = lastSelectedData

    private val changes = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = load()
    }

    init {
        BroadcastHelper.registerActions(application, changes, FavoritesManager.ACTION_USER_SELECTED_UPDATE)
        load()
    }

    /** A row's heart was tapped: the station becomes a favourite, or stops being one. */
    fun onFavoriteClicked(item: Playable) {
        FavoritesManager.toggleFavorite(item as? Radio ?: return)
    }

    private fun load() {
        viewModelScope.launch {
            val (favorites, recents) = withContext(Dispatchers.IO) { read() }
            // Recommended first: the favourites' observers fall back on it when there are none.
            recommendedData.value = recents.filter { recent -> favorites.none { it.id == recent.id } }
            favoritesData.value = favorites
            lastSelectedData.value = recents.firstOrNull()
        }
    }

    private fun read(): Pair<List<Radio>, List<Radio>> {
        val helper = DatabaseOpener.open(getApplication())
        try {
            val session = helper.session
            return Pair(
                // The reorder screen stores the first favourite with the highest position.
                stations(session, SelectionType.FAVORITE, Properties.Position, true),
                stations(session, SelectionType.RECENT, Properties.Date, true)
            )
        } finally {
            helper.close()
        }
    }

    // A selection whose station left the catalogue is skipped.
    private fun stations(session: DaoSession, type: SelectionType, order: org.greenrobot.greendao.Property, descending: Boolean): List<Radio> {
        val query = session.userSelectedEntityDao.queryBuilder()
            .where(Properties.Entity_type.eq(EntityType.RADIO.code), Properties.Selection_type.eq(type.code))
        if (descending) query.orderDesc(order) else query.orderAsc(order)
        return query.list().mapNotNull { row -> (row as UserSelectedEntity).objectId?.let { StoredStations.find(session, it) } }
    }

    override fun onCleared() {
        BroadcastHelper.unregisterReceiver(getApplication(), changes)
    }
}
