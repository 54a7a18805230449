package country

/** The country the lists are shown for (two-letter code). */
class CountryStore(val code: String)
