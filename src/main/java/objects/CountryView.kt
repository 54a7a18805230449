package objects

import app.dao.Country

/** A catalogue country as the pickers list it. */
class CountryView(val country: Country) {
    companion object {
        @JvmStatic
        fun fromEntities(entities: List<Any?>): List<CountryView> = entities.filterIsInstance<Country>().map { CountryView(it) }
    }
}
