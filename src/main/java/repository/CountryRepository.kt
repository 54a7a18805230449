package repository

import api.ApiProvider
import app.dao.Country
import app.dao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao
import entities.CountryEntry
import java.io.IOException

/** Countries for the pickers: fetched from the backend and kept in the country table. */
class CountryRepository(@JvmField val source: Source) {

    class Source(private val api: ApiProvider, private val session: () -> DaoSession) {

        /** Fresh list stored in the database; the stored one when the backend can't be reached. */
        fun load(): List<CountryEntry> {
            val dao = session().countryDao
            return try {
                val countries = api.countries()
                dao.insertOrReplaceInTx(countries.map { it.toEntity() })
                countries
            } catch (e: IOException) {
                dao.queryBuilder().orderAsc(GDAOCountryDao.Properties.Name).list().map { (it as Country).toEntry() }
            }
        }
    }
}

private fun CountryEntry.toEntity() = Country().also {
    it.id = id
    it.name = name
    it.code = code
    it.flag_url = flagUrl
    it.show_in_list = showInList
    it.use_states = useStates
}

private fun Country.toEntry() = CountryEntry().also {
    it.id = id ?: 0
    it.name = name
    it.code = code
    it.flagUrl = flag_url
    it.showInList = show_in_list == true
    it.useStates = use_states == true
}
