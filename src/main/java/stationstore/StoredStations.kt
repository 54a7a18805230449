package stationstore

import app.dao.DaoSession
import app.dao.Stream
import com.garlano.mytuner.dataprovider.db.greendao.GDAOStreamDao
import model.Radio
import model.RadioStream

/**
 * Stations kept in the catalogue tables (every station a list showed is stored there), rebuilt
 * with their streams so they can be played again from an id alone: a link, a notification.
 */
object StoredStations {
    @JvmStatic
    fun find(session: DaoSession, id: Long): Radio? {
        val stored = session.radioDao.load(id) as app.dao.Radio? ?: return null
        val streams = session.streamDao.queryBuilder()
            .where(GDAOStreamDao.Properties.Radio.eq(id))
            .list()
            .map { row ->
                val stream = row as Stream
                RadioStream().also {
                    it.id = stream.id ?: 0
                    it.url = stream.url
                    it.rank = stream.rank ?: 0
                    it.quality = stream.quality ?: 0
                }
            }
        return Radio().also {
            it.id = id
            it.details.name = stored.name
            it.imageURL = stored.imageUrl
            it.streams = streams
        }
    }
}
