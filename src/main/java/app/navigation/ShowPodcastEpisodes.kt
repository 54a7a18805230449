package app.navigation

/**
 * Navigation target that shows the episodes of a podcast, identified either by its ID or by its website slug.
 *
 * @param eitherPodcastID ID of the podcast. May be `null`.
 *
 * @param eitherWebsiteSlug Website slug of the podcast. May be `null`.
 *
 * @param addFavorite Whether the podcast should also be added as a favorite.
 */
internal data class ShowPodcastEpisodes(
    val eitherPodcastID: Long?,
    val eitherWebsiteSlug: String?,
    val addFavorite: Boolean,
) : NavigationTarget {

    /**
     * @param eitherPodcastID ID of the podcast.
     *
     * @param addFavorite Whether the podcast should also be added as a favorite.
     */
    internal constructor(
        eitherPodcastID: Long,
        addFavorite: Boolean,
    ) : this(
        eitherPodcastID = eitherPodcastID,
        eitherWebsiteSlug = null,
        addFavorite = addFavorite,
    )
}
