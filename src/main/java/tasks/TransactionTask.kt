package tasks

import app.dao.UserSelectedEntity

import storage.FavoritesStore

import userselected.Favorite

/**
 * Writes the reordered favourites, inside the transaction its caller holds on [session]'s database:
 * kind 16 deletes the rows whose ids are in [deleteIds], then stores each favourite's new position.
 * A favourite whose row is gone meanwhile is skipped.
 */
class TransactionTask(
    private val session: FavoritesStore.Session,
    private val deleteIds: List<*>,
    private val favorites: List<Favorite>,
    private val kind: Int,
) : Runnable {

    init {
        require(kind == SAVE_FAVORITES_ORDER) { "unknown kind $kind" }
    }

    override fun run() {
        val dao = session.daoSession.userSelectedEntityDao
        for (id in deleteIds) {
            dao.deleteByKey(id as Long)
        }
        for (favorite in favorites) {
            val row = dao.load(favorite.id) as UserSelectedEntity? ?: continue
            row.position = favorite.position
            dao.update(row)
        }
    }

    private companion object {
        const val SAVE_FAVORITES_ORDER = 16
    }
}
