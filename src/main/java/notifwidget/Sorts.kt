package notifwidget

/** Which stations fill one slot of the notification widget; [value] is the config word. */
object RecentSort {
    const val value = "recent"
}

object TopSort {
    const val value = "top"
}

object FavoriteSort {
    const val value = "favorite"
}

object RecommendedSort {
    const val value = "recommended"
}

/** A fixed station, by id. */
data class IdSort(val id: Long)
