package model

/** What a user list (favourites, recents) can hold and a media browser can show: a station, an episode or a podcast. */
interface BrowsableEntity
