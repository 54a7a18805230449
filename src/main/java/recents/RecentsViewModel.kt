package recents

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.dao.UserSelectedEntity
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao.Properties
import dbaccess.DatabaseOpener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ListItem
import model.Station
import selections.EntityType
import selections.SelectionType
import shared.FavoritesManager
import stationstore.StoredStations

/**
 * The stations the user played lately (the user-selection table's recent radios), newest first,
 * and the favourite toggle of their rows.
 */
class RecentsViewModel(application: Application) : AndroidViewModel(application) {

    private val recentsData = MutableLiveData<List<Station>?>()

    /** Newest first; null while loading. */
    val recents: LiveData<List<Station>?> get() = recentsData

    fun load() {
        recentsData.value = null
        viewModelScope.launch {
            recentsData.value = withContext(Dispatchers.IO) { readRecents() }
        }
    }

    /** A row's heart was tapped: the station becomes a favourite, or stops being one. */
    suspend fun onFavoriteClicked(item: ListItem) {
        val station = item as? Station ?: return
        withContext(Dispatchers.Main) { FavoritesManager.toggleFavorite(station) }
    }

    private fun readRecents(): List<Station> {
        val helper = DatabaseOpener.open(getApplication())
        try {
            val session = helper.session
            val rows = session.userSelectedEntityDao.queryBuilder()
                .where(
                    Properties.Entity_type.eq(EntityType.RADIO.code),
                    Properties.Selection_type.eq(SelectionType.RECENT.code)
                )
                .orderDesc(Properties.Date)
                .list()
            // A recent whose station left the catalogue is skipped.
            return rows.mapNotNull { row -> (row as UserSelectedEntity).objectId?.let { StoredStations.find(session, it) } }
        } finally {
            helper.close()
        }
    }
}
