package analytics

/** One-time events of the first session: a world list (by country, by genre) was opened. */
sealed class WorldListOpened(val eventName: String)

object WorldByCountryOpened : WorldListOpened("FIRST_SESSION_WORLD_BY_COUNTRY_OPENED")

object WorldByGenreOpened : WorldListOpened("FIRST_SESSION_WORLD_BY_GENRE_OPENED")
