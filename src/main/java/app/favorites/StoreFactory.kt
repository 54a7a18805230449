/*
 * Supplies a new FavoritesStore on each call, for FavoritesViewModel's lazy repository.
 */
package app.favorites

import storage.FavoritesStore

object StoreFactory : () -> Any {
    override fun invoke(): Any = FavoritesStore()
}
