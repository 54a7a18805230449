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
    fun isFavorite(session: DaoSession, podcast: Podcast?): Boolean =
        podcast != null && isFavorite(session, podcast.id, EntityType.PODCAST)

    /** Whether the station is among the user's favourites; no station is no favourite. */
    @JvmStatic
    fun isFavorite(session: DaoSession, radio: Radio?): Boolean =
        radio != null && isFavorite(session, radio.id, EntityType.RADIO)

    fun isFavorite(session: DaoSession, objectId: Long, entityType: EntityType): Boolean =
        session.userSelectedEntityDao.queryBuilder()
            .where(
                Properties.Object_id.eq(objectId),
                Properties.Entity_type.eq(entityType.code),
                Properties.Selection_type.eq(SelectionType.FAVORITE.code)
            )
            .count() > 0
}
