package repository

import api.ApiProvider
import android.database.sqlite.SQLiteException
import android.util.Log
import app.beldanex.BaseRadioApplication
import app.dao.DaoSession
import app.dao.RadioGenre
import app.dao.Stream
import com.garlano.mytuner.dataprovider.api.ApiSettings
import com.garlano.mytuner.dataprovider.api.ItemsPage
import com.garlano.mytuner.dataprovider.db.greendao.GDAORadioGenreDao
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import model.PodcastEpisode
import model.Radio
import java.io.IOException

/**
 * Stations and podcasts for the list screens. Stations fetched are also kept in the radio and
 * stream tables once a session is given, so a station picked from a list can be played and found
 * again offline. Lists come back empty when the backend can't be reached.
 */
object PlayablesRepository {
    const val PAGE_SIZE = 20

    @JvmStatic
    var api: ApiProvider = ApiProvider.instance

    /**
     * Where fetched stations are stored: the application's long-lived database unless set, never a
     * helper that a short read opens and closes; null stores nothing.
     */
    @JvmStatic
    var session: (() -> DaoSession?)? = { BaseRadioApplication.instance?.database?.session }

    fun stationsByCountry(country: String = ApiSettings.countryCode, page: Int = 0): List<Radio> =
        stations { api.stations(country, null, null, page, PAGE_SIZE) }

    fun stationsByGenre(genreId: Long, country: String? = ApiSettings.countryCode, page: Int = 0): List<Radio> =
        stations { api.stations(country, genreId, null, page, PAGE_SIZE) }

    fun stationsByRegion(regionId: Long, page: Int = 0): List<Radio> =
        stations { api.stations(null, null, regionId, page, PAGE_SIZE) }

    /** The first page of a country's stations; null (not empty) when the backend can't be reached. */
    fun getPlayables(country: String): List<Radio>? =
        try {
            api.stations(country, null, null, 0, PAGE_SIZE).items.also(::store)
        } catch (e: IOException) {
            null
        }

    /** Nearest first. */
    fun stationsNear(lat: Double, lon: Double, limit: Int = PAGE_SIZE): List<Radio> =
        try {
            api.nearMe(lat, lon, limit).also(::store)
        } catch (e: IOException) {
            emptyList()
        }

    fun podcasts(country: String? = ApiSettings.countryCode, page: Int = 0): List<Podcast> =
        try {
            api.podcasts(country, page, PAGE_SIZE).items
        } catch (e: IOException) {
            emptyList()
        }

    fun episodes(podcastId: Long, page: Int = 0): List<PodcastEpisode> =
        try {
            api.episodes(podcastId, page, PAGE_SIZE).items
        } catch (e: IOException) {
            emptyList()
        }

    private fun stations(fetch: () -> ItemsPage<Radio>): List<Radio> =
        try {
            fetch().items.also(::store)
        } catch (e: IOException) {
            emptyList()
        }

    private fun store(radios: List<Radio>) {
        val daoSession = session?.invoke() ?: return
        try {
            storeIn(daoSession, radios)
        } catch (e: SQLiteException) {
            // Storing only keeps a copy; the list is shown either way.
            Log.w("PlayablesRepository", "stations not stored", e)
        }
    }

    private fun storeIn(daoSession: DaoSession, radios: List<Radio>) {
        daoSession.database.beginTransaction()
        try {
            for (radio in radios) {
                daoSession.radioDao.insertOrReplace(radio.toEntity())
                for (stream in radio.streams) {
                    daoSession.streamDao.insertOrReplace(Stream().also {
                        it.id = stream.id
                        it.url = stream.url
                        it.rank = stream.rank
                        it.quality = stream.quality
                        it.radio = radio.id
                    })
                }
                // The link table has no key: the radio's old links go before the new ones.
                daoSession.radioGenreDao.queryBuilder()
                    .where(GDAORadioGenreDao.Properties.Radio.eq(radio.id))
                    .buildDelete().executeDeleteWithoutDetachingEntities()
                for (genre in radio.details.genres) {
                    daoSession.radioGenreDao.insertOrReplace(RadioGenre().also {
                        it.radio = radio.id
                        it.genre = genre
                    })
                }
            }
            daoSession.database.setTransactionSuccessful()
        } finally {
            daoSession.database.endTransaction()
        }
    }

    private fun Radio.toEntity() = app.dao.Radio().also {
        it.id = id
        it.name = details.name
        it.imageUrl = imageURL
        it.hidden = false
        it.status = "active"
    }
}
