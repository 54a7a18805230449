package model

import app.dao.Country
import app.dao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOCountryDao

/** The country the user's lists are for: its catalogue row when the country table has it. */
class UserCountry(@JvmField val country: Country) {
    companion object {
        /** Null only without a [code]; a country not stored yet still carries its code. */
        @JvmStatic
        fun from(session: DaoSession, code: String?): UserCountry? {
            if (code.isNullOrBlank()) return null
            val stored = session.countryDao.queryBuilder()
                .where(GDAOCountryDao.Properties.Code.eq(code))
                .limit(1)
                .list()
                .firstOrNull() as Country?
            return UserCountry(stored ?: Country().also { it.code = code })
        }
    }
}
