/*
 * Holds LiveData for a favorites screen and writes a reordered favorites list to storage.
 * persistOrder renumbers each item's position and runs a TransactionTask with the deleted ids
 * inside one database transaction, then broadcasts an update. saveJob holds a launched save job,
 * which onCleared cancels.
 */
package app.favorites

import android.database.sqlite.SQLiteDatabase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.events.BroadcastHelper

import kotlinx.coroutines.Job

import storage.FavoritesStore

import tasks.TransactionTask

import uistate.UiState

import userselected.Favorite

class FavoritesViewModel : ViewModel() {
    var saveJob: Job? = null
    val repository: Lazy<Any> = lazy(StoreFactory)
    val favoritesData = MutableLiveData<UiState>()
    val selectionData = MutableLiveData<SaveResult>()
    val favorites = favoritesData
    val selection = selectionData

    companion object {
        @JvmStatic
        fun persistOrder(viewModel: FavoritesViewModel, deletedIds: List<*>, favorites: List<Favorite>) {
            // For three items, i is 2, so positions run 2, 1, 0 from first to last; an empty list
            // gives no items.
            val i = favorites.size - 1
            // The first item in the list gets the highest position value.
            val reordered = favorites.mapIndexed { index, item ->
                Favorite(item.selectable, item.id, i - index, item.userType)
            }
            (viewModel.repository.value as FavoritesStore).javaClass
            val context = com.facebook.appevents.AppAccessor.application()
            val daoSession = FavoritesStore.session()
            val task = TransactionTask(daoSession, deletedIds, reordered, 16)
            val database = daoSession.database
            (database.db as SQLiteDatabase).beginTransaction()
            // If task.run throws, setTransactionSuccessful is skipped, endTransaction in finally
            // rolls the work back, and no broadcast is sent.
            try {
                task.run()
                (database.db as SQLiteDatabase).setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
            BroadcastHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
        }
    }

    public override fun onCleared() {
        val job = saveJob
        job?.cancel(null)
        saveJob = null
    }
}
