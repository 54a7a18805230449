package favorites

import app.dao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao.Properties
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import model.Radio
import selections.EntityType
import selections.SelectionType

object FavoriteChecks {
    /** Whether the podcast is among the user's favourites; no podcast is no favourite. */
    @JvmStatic
    fun isFavorite(session: DaoSession, podcast: Podcast?): Boolean {
        podcast ?: return false
        return session.userSelectedEntityDao.queryBuilder()
            .where(
                Properties.Object_id.eq(podcast.id),
                Properties.Entity_type.eq(EntityType.PODCAST.code),
                Properties.Selection_type.eq(SelectionType.FAVORITE.code)
            )
            .count() > 0
    }

    /** Whether the station is among the user's favourites; no station is no favourite. */
    @JvmStatic
    fun isFavorite(session: DaoSession, radio: Radio?): Boolean {
        radio ?: return false
        return session.userSelectedEntityDao.queryBuilder()
            .where(
                Properties.Object_id.eq(radio.id),
                Properties.Entity_type.eq(EntityType.RADIO.code),
                Properties.Selection_type.eq(SelectionType.FAVORITE.code)
            )
            .count() > 0
    }
}
