package app.navigation

/**
 * Navigation target that plays a radio station, identified either by its ID or by its website slug.
 *
 * @param eitherRadioID ID of the station. May be `null`.
 *
 * @param eitherWebsiteSlug Website slug of the station. May be `null`.
 *
 * @param addFavorite Whether the station should also be added as a favorite.
 */
internal data class PlayRadio(
    val eitherRadioID: Long?,
    val eitherWebsiteSlug: String?,
    val addFavorite: Boolean,
) : NavigationTarget {

    /**
     * @param eitherRadioID ID of the station.
     *
     * @param addFavorite Whether the station should also be added as a favorite.
     */
    internal constructor(
        eitherRadioID: Long,
        addFavorite: Boolean,
    ) : this(
        eitherRadioID = eitherRadioID,
        eitherWebsiteSlug = null,
        addFavorite = addFavorite,
    )
}
