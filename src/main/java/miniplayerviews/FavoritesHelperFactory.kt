package miniplayerviews

import appbase.BaseApplication
import favorites.StationFavoritesRepository

/** Builds the mini player's favourites repository on first use (the lazy's initializer). */
object FavoritesHelperFactory : () -> StationFavoritesRepository {
    /** The initializer itself, under the name the mini player asks for. */
    val INSTANCE: FavoritesHelperFactory get() = this

    override fun invoke(): StationFavoritesRepository =
        StationFavoritesRepository(checkNotNull(BaseApplication.appContext) { "application not attached" })
}
