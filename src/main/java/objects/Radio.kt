package objects

import app.dao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioDao
import database.DatabaseHelper

/**
 * A catalogue radio as the settings show and play it: its name, logo and media id. Lookups by
 * id, by country (the provider) and in catalogue order leave hidden radios out.
 */
class Radio(val entity: app.dao.Radio) {

    class Details(val displayName: String)

    val details: Details get() = Details(entity.name.orEmpty())

    /** The id the playback service knows the radio by. */
    val mediaID: String get() = "radio/${entity.id}"

    fun getRadioId(): Long = entity.id ?: 0L

    fun getObjectId(): Long = getRadioId()

    fun getTitle(): String = entity.name.orEmpty()

    fun getImageURL(): String = entity.imageUrl.orEmpty()

    companion object {
        @JvmStatic
        fun findById(session: DaoSession, id: Int): Radio? = findById(session, id.toLong())

        @JvmStatic
        fun findById(database: DatabaseHelper, id: Long): Radio? = findById(database.session, id)

        @JvmStatic
        fun findById(session: DaoSession, id: Long): Radio? =
            (session.radioDao.load(id) as app.dao.Radio?)?.let { Radio(it) }

        /** Up to [limit] visible radios of the country [countryId], in catalogue order. */
        @JvmStatic
        fun findByCategory(database: DatabaseHelper, countryId: Long, limit: Int): List<Radio> =
            database.session.radioDao.queryBuilder()
                .where(GDAORadioDao.Properties.Country.eq(countryId))
                .whereOr(GDAORadioDao.Properties.Hidden.isNull(), GDAORadioDao.Properties.Hidden.eq(false))
                .orderAsc(GDAORadioDao.Properties.Ord)
                .limit(limit)
                .list()
                .map { Radio(it as app.dao.Radio) }

        /** The first [limit] visible radios of the whole catalogue. */
        @JvmStatic
        fun findDefaults(database: DatabaseHelper, limit: Int): List<Radio> = findDefaults(database.session, limit)

        @JvmStatic
        fun findDefaults(session: DaoSession, limit: Int): List<Radio> =
            session.radioDao.queryBuilder()
                .whereOr(GDAORadioDao.Properties.Hidden.isNull(), GDAORadioDao.Properties.Hidden.eq(false))
                .orderAsc(GDAORadioDao.Properties.Ord)
                .limit(limit)
                .list()
                .map { Radio(it as app.dao.Radio) }
    }
}
